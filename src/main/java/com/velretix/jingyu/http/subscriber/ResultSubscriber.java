/*
 * Splits each BaseBean response into success or failure by its code and brackets the request with
 * loading callbacks: showLoading when the subscription starts, and hideLoading on completion or
 * error. Any thrown error is wrapped in ApiError and passed to handleApiError.
 */
package com.velretix.jingyu.http.subscriber;

import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.http.exception.ApiError;

import rx.Subscriber;

/**
 * 接口结果的订阅者，返回码 "0" 为成功
 */
public abstract class ResultSubscriber<T> extends Subscriber<BaseBean<T>> {

    @Override
    public void onStart() {
        showLoading();
    }

    @Override
    public void onNext(BaseBean<T> result) {
        // Comparing from the constant's side sends a null code to onFailure without throwing.
        if ("0".equals(result.getCode())) {
            onSuccess(result.getData());
        } else {
            onFailure(result.getCode(), result.getMessage());
        }
    }

    @Override
    public void onCompleted() {
        hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        handleApiError(new ApiError(e));
    }

    public abstract void showLoading();

    public abstract void hideLoading();

    public abstract void onSuccess(T data);

    public abstract void onFailure(String code, String message);

    public abstract void handleApiError(ApiError error);
}
