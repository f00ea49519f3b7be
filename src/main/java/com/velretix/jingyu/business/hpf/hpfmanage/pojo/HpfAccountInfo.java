/*
 * Describes a linked housing fund account by its login id, holder name, identity card number and
 * last update time, all kept as plain strings as received.
 */
package com.velretix.jingyu.business.hpf.hpfmanage.pojo;

/**
 * 公积金账户
 */
public class HpfAccountInfo {

    private String loginId;
    private String name;
    private String idCard;
    /**
     * Stored as text, so ordering accounts by it needs parsing.
     */
    private String updateTime;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
