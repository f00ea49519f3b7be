/*
 * Declares the one accessor through which callers obtain the application's CommonApi instance.
 */
package com.velretix.jingyu.di.component;

import com.velretix.jingyu.http.api.CommonApi;

/**
 * Application容器配置
 */
public interface AppComponent {

    CommonApi getCommonApi();
}
