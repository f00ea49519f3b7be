/*
 * Pairs a submit number with a user key as two plain string fields, with no logic.
 */
package com.velretix.jingyu.business.main.pojo;

public class RefreshDataBean {
    private String submitNo;
    private String userKey;

    public String getSubmitNo() {
        return submitNo;
    }

    public void setSubmitNo(String submitNo) {
        this.submitNo = submitNo;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
