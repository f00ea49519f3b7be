/*
 * Carries the home screen's housing-fund summary: balance, continuous months and the last payment
 * and update times. The field types match MainView's showBalance(double), showContinueMonths(int)
 * and showDepositInfo(String, String). The two times stay as strings, as received, and are never
 * parsed here.
 */
package com.velretix.jingyu.business.main.pojo;

/**
 * 主界面的公积金实体类
 */

public class HpfInfoData {
    /**
     * 余额
     */
    private double balance;
    /**
     * 连续月份
     */
    private int continueMonth;
    /**
     * 最近缴存的时间
     */
    private String lastPamentDate;
    /**
     * 最近更新的时间
     */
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


    /**
     * The two date strings are quoted in the output, while the numbers are not.
     */
    @Override
    public String toString() {
        return "HpfInfoData{" +
                "balance=" + balance +
                ", continueMonth=" + continueMonth +
                ", lastPamentDate='" + lastPamentDate + '\'' +
                ", lastUpdateDate='" + lastUpdateDate + '\'' +
                '}';
    }
}
