/*
 * Mutable holder for one balance, a count of months and two dates kept as raw strings. It has a
 * getter and setter per field and no other logic. Unset fields keep Java defaults: 0 for the
 * numbers and null for the dates.
 */
package com.velretix.jingyu.business.hpf.hpfdetail.pojo;

public class HpfDetailData {
    private double balance;
    private int continueMonth;
    private String lastPamentDate;
    private String lastUpdateDate;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getContinueMonth() {
        return continueMonth;
    }

    public void setContinueMonth(int continueMonth) {
        this.continueMonth = continueMonth;
    }

    public String getLastPamentDate() {
        return lastPamentDate;
    }

    public void setLastPamentDate(String lastPamentDate) {
        this.lastPamentDate = lastPamentDate;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }
}
