package com.velretix.jingyu.business.hpf.hpflogin.pojo;

/**
 * 补充输入提交的结果，有返回即为通过
 */
public class CheckHpfStuta {

}
