/*
 * Carries a single flag telling whether the SMS verification code was sent.
 */
package com.velretix.jingyu.business.login.pojo;

/**
 * 发送短信验证码的结果
 */
public class SendSmsData {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
