/*
 * Holds the user id and token returned by a successful login, both as strings.
 */
package com.velretix.jingyu.business.login.pojo;

/**
 * 登录返回的信息
 */
public class LoginData {

    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
