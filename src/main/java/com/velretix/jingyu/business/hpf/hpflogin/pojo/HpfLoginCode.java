/*
 * Plain holder for a login code step: a region id, a session token, a needCheckCode flag kept as
 * text, and a captcha image as a base64 string. Accessors only store and return the fields.
 */
package com.velretix.jingyu.business.hpf.hpflogin.pojo;

public class HpfLoginCode {
    private String regionId;
    private String sessionToken;
    /**
     * A String rather than a boolean, so callers must compare its text.
     */
    private String needCheckCode;
    private String codeImageBase64;

    public String getCodeImageBase64() {
        return codeImageBase64;
    }

    public void setCodeImageBase64(String codeImageBase64) {
        this.codeImageBase64 = codeImageBase64;
    }

    public String getNeedCheckCode() {
        return needCheckCode;
    }

    public void setNeedCheckCode(String needCheckCode) {
        this.needCheckCode = needCheckCode;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

}
