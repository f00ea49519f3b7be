/*
 * Holds an image code, a region id and a session token as plain fields, with no checks. regionId
 * is an int here, while the model's loadHpfCode takes its region id as a string.
 */
package com.velretix.jingyu.business.main.pojo;

/**
 * 公积金查询人登录的验证码的实体类
 */
public class HpfLoginCode {

    private String codeImageBase64;
    private int regionId;
    private String sessionToken;

    public void setCodeImageBase64(String codeImageBase64) {
        this.codeImageBase64 = codeImageBase64;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getCodeImageBase64() {
        return codeImageBase64;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
