/*
 * Wraps any request failure as a checked exception. The display message is the cause's message,
 * which may be null.
 */
package com.velretix.jingyu.http.exception;

/**
 * 请求出错时交给订阅者的错误
 */
public class ApiError extends Exception {

    public ApiError(Throwable throwable) {
        super(throwable);
    }

    /**
     * 可显示给用户的错误信息
     */
    public String getDisplayMessage() {
        return getCause().getMessage();
    }
}
