/*
 * Holds a single user count as a plain int with a getter and setter, defaulting to 0.
 */
package com.velretix.jingyu.business.main.pojo;

/**
 * 用户人数
 */
public class UserCountData {

    private int userCount;

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
