package com.velretix.jingyu.business.main.pojo;

/**
 * Description: 查询公积金中心需要提交的信息
 */

public class GetHpfCenterData {

}
