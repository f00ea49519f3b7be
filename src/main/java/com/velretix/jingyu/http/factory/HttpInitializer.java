/*
 * init has an empty body, so calling it has no effect.
 */
package com.velretix.jingyu.http.factory;

/**
 * 网络请求初始化，在创建接口之前调用
 */
public final class HttpInitializer {

    public static void init() {
        // 目前没有需要预先设置的内容
    }
}
