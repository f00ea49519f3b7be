/*
 * Adds shared parameters to each request. On every call, user_id from the stored LoginData and the
 * DeviceInfo JSON (as system) are put into bodyParams. The interceptor's extra headers, raw
 * headers and query parameters are then applied as well. For POST requests with a form or
 * multipart body, the body parameters are placed ahead of the original fields in a rebuilt body.
 * Other bodies and methods get only the header and query changes. The maps are instance state that
 * is reused from call to call.
 */
package com.velretix.jingyu.http.interceptor;

import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.business.login.pojo.LoginData;
import com.velretix.jingyu.util.StringUtils;
import com.velretix.jingyu.http.DeviceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

public final class RequestParamsInterceptor implements Interceptor {
    /**
     * Each entry must read "Name: value". An entry with no colon makes intercept throw
     * IllegalArgumentException.
     */
    List<String> rawHeaders = new ArrayList();
    Map<String, String> headers = new HashMap();
    Map<String, String> bodyParams = new HashMap();
    Map<String, String> queryParams = new HashMap();

    /**
     * The constructor is private, so instances come from this holder.
     */
    public static final class Holder {
        public RequestParamsInterceptor instance = new RequestParamsInterceptor();
    }

    /**
     * Returns null when the map is empty, but intercept calls it only with a non-empty map, so the
     * request is never replaced by null there. Otherwise each entry is appended to the URL, for
     * example ".../api/x" with {page=1} becomes ".../api/x?page=1". A key that is already present
     * is added again rather than replaced.
     */
    private static Request addQueryParams(HttpUrl.Builder builder, Request.Builder requestBuilder, Map<String, String> map) {
        if (map.size() <= 0) {
            return null;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        requestBuilder.url(builder.build());
        return requestBuilder.build();
    }

    private RequestParamsInterceptor() {
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        LoginData loginData = JingYuApplication.loginPrefs.getObject(LoginData.class);
        // Overwritten on each call, so the values follow the current login and device info.
        // user_id is empty when no one is logged in.
        this.bodyParams.put("user_id", (loginData == null || StringUtils.isEmpty(loginData.getUserId())) ? "" : String.valueOf(loginData.getUserId()));
        this.bodyParams.put("system", DeviceInfo.getInstance().toJsonString());
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        Headers.Builder headersBuilder = request.headers().newBuilder();
        if (this.headers.size() > 0) {
            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                headersBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        if (this.rawHeaders.size() > 0) {
            for (String header : this.rawHeaders) {
                // Splits at the first colon: "X-A: b:c" gives the name "X-A" and the value " b:c".
                // Only the name is trimmed.
                int colon = header.indexOf(":");
                if (colon != -1) {
                    headersBuilder.add(header.substring(0, colon).trim(), header.substring(colon + 1));
                } else {
                    throw new IllegalArgumentException("Unexpected header: " + header);
                }
            }
            requestBuilder.headers(headersBuilder.build());
        }
        if (this.queryParams.size() > 0) {
            request = addQueryParams(request.url().newBuilder(), requestBuilder, this.queryParams);
        }
        if (this.bodyParams != null && this.bodyParams.size() > 0 && request.method().equals("POST")) {
            if (request.body() instanceof FormBody) {
                // bodyParams go first and the original fields after them. For example, a login
                // body mobile=m&code=c becomes user_id and system (in HashMap order), then mobile
                // and code. A field with the same name as a body parameter is kept next to it, not
                // replaced.
                FormBody.Builder formBuilder = new FormBody.Builder();
                if (this.bodyParams.size() > 0) {
                    for (Map.Entry<String, String> entry : this.bodyParams.entrySet()) {
                        formBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
                FormBody formBody = (FormBody) request.body();
                int size = formBody.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        formBuilder.add(formBody.name(i), formBody.value(i));
                    }
                }
                requestBuilder.method("POST", formBuilder.build());
                request = requestBuilder.build();
            } else if (request.body() instanceof MultipartBody) {
                // Multipart bodies get the same order. The new body has the multipart/form-data
                // type whatever subtype the original had.
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> entry : this.bodyParams.entrySet()) {
                    multipartBuilder.addPart(MultipartBody.Part.createFormData(entry.getKey(), entry.getValue()));
                }
                List<MultipartBody.Part> parts = ((MultipartBody) request.body()).parts();
                if (parts != null && parts.size() > 0) {
                    for (MultipartBody.Part part : parts) {
                        multipartBuilder.addPart(part);
                    }
                }
                requestBuilder.method("POST", multipartBuilder.build());
                request = requestBuilder.build();
            }
        }
        return chain.proceed(request);
    }
}
