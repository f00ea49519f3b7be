/*
 * Plain holder pairing a submission number with a user key, both strings exposed through getters
 * and setters.
 */
package com.velretix.jingyu.business.hpf.hpflogin.pojo;

public class HpfSubmitData {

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
