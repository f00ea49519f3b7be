/*
 * Rewrites the headers of every outgoing request. It adds a JSON Content-Type first, then the
 * request's own headers, then Authorization with the token from the stored LoginData.
 */
package com.velretix.jingyu.http.interceptor;

import android.text.TextUtils;

import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.business.login.pojo.LoginData;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthHeaderInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Headers headers = request.headers();
        Headers.Builder builder = new Headers.Builder();
        builder.add("Content-Type", "application/json;charset=UTF-8");
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            builder.add(headers.name(i), headers.value(i));
        }
        LoginData loginData = JingYuApplication.loginPrefs.getObject(LoginData.class);
        String token = (loginData == null || TextUtils.isEmpty(loginData.getToken())) ? "" : loginData.getToken();
        // With no stored login or an empty token, the header is still sent, with an empty value.
        // An Authorization header already on the request is kept, so both are sent.
        builder.add("Authorization", token);
        Request newRequest = request.newBuilder().headers(builder.build()).build();
        return chain.proceed(newRequest);
    }
}
