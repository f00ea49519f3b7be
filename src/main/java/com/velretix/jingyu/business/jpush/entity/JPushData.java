/*
 * Holds the data attached to a push message: an integer type that selects where the app opens,
 * plus subType, redirectUrl and extraParams kept as raw strings.
 */
package com.velretix.jingyu.business.jpush.entity;

/**
 * 推送附带的数据
 */
public class JPushData {

    /**
     * 1：首页；2：H5；其他：启动应用
     */
    private int type;
    private String subType;
    private String redirectUrl;
    private String extraParams;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * extraParams stays an unparsed string, so readers must decode it themselves.
     */
    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }
}
