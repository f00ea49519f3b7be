/*
 * Plain holder for a region's login setup: help tips, a base64 captcha image, the region id in the
 * field regionld, a session token, supplement text, and the login types offered, each a LoginTypes
 * with its own field list. Accessors store and return references unchanged, including the caller's
 * list.
 */
package com.velretix.jingyu.business.hpf.hpflogin.pojo;

import java.util.List;

public class HpfLoginData {
    private String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    private String codeImageBase64;
    private String regionld;
    private String sessionToken;
    private String supplement;
    /**
     * Stays null until setLoginTypes is called; nothing in this class fills it.
     */
    private List<LoginTypes> loginTypes;

    public String getCodeImageBase64() {
        return codeImageBase64;
    }

    public void setCodeImageBase64(String codeImageBase64) {
        this.codeImageBase64 = codeImageBase64;
    }

    public List<LoginTypes> getLoginTypes() {
        return loginTypes;
    }

    public void setLoginTypes(List<LoginTypes> loginTypes) {
        this.loginTypes = loginTypes;
    }

    public String getRegionld() {
        return regionld;
    }

    public void setRegionld(String regionld) {
        this.regionld = regionld;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getSupplement() {
        return supplement;
    }

    public void setSupplement(String supplement) {
        this.supplement = supplement;
    }

}
