/*
 * Wraps every API response in a code, a message and a typed payload. CitySearchModel, for
 * instance, receives BaseBean<CitySearchBean>, so the payload type is fixed per request.
 */
package com.velretix.jingyu.business.main.pojo;

/**
 * 接口返回的通用实体类
 */
public class BaseBean<T> {

    /**
     * 返回码
     */
    private String code;
    /**
     * 返回信息
     */
    private String message;
    /**
     * 返回数据
     */
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
