/*
 * Holds the user's mobile number, which MyActivity shows as the user line while signed in.
 */
package com.velretix.jingyu.business.main.pojo;

/**
 * 用户信息
 */
public class UserInfo {

    /**
     * 手机号
     */
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
