/*
 * Holds the application and builds the app's HTTP API. provideCommonApi assembles an OkHttp client
 * with fixed timeouts, an SSL socket factory and three interceptors. It then builds a Retrofit
 * instance on the base URL from resources that returns RxJava calls and parses bodies through
 * layered Gson converters. The static method reads the application through
 * JingYuApplication.getInstance() rather than the stored field, so that instance must exist before
 * the first call.
 */
package com.velretix.jingyu.di.module;

import android.content.pm.ApplicationInfo;

import com.velretix.jingyu.R;
import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.http.api.CommonApi;
import com.velretix.jingyu.http.factory.HttpInitializer;
import com.velretix.jingyu.http.factory.ResponseBufferingConverterFactory;
import com.velretix.jingyu.http.factory.SafeGsonConverterFactory;
import com.velretix.jingyu.http.factory.SslContextFactory;
import com.velretix.jingyu.http.interceptor.AuthHeaderInterceptor;
import com.velretix.jingyu.http.interceptor.RequestParamsInterceptor;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Application模块类
 */
public class AppModule {
    JingYuApplication application;

    public AppModule(JingYuApplication application) {
        this.application = application;
    }

    static CommonApi provideCommonApi() {
        // Runs before any client or Retrofit object is created.
        HttpInitializer.init();
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(JingYuApplication.getInstance().getString(R.string.base_url));
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Bodies carry credentials and session data, so only a debuggable build logs them
        boolean debuggable = (JingYuApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        loggingInterceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        RequestParamsInterceptor requestParamsInterceptor = new RequestParamsInterceptor.Holder().instance;

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        //超时时间均为16秒
        okHttpClientBuilder.connectTimeout(16000L, TimeUnit.MILLISECONDS);
        // Only connect and read timeouts are set; the write timeout keeps the OkHttp default.
        okHttpClientBuilder = okHttpClientBuilder.readTimeout(16000L, TimeUnit.MILLISECONDS);

        SSLSocketFactory sslSocketFactory = SslContextFactory.createSslSocketFactory();
        okHttpClientBuilder.sslSocketFactory(sslSocketFactory);

        // OkHttp runs application interceptors in the order added. The logger therefore sees each
        // request before the parameter and auth interceptors change it, and their changes do not
        // appear in the log.
        OkHttpClient okHttpClient = okHttpClientBuilder.addInterceptor(loggingInterceptor)
                .addInterceptor(requestParamsInterceptor)
                .addInterceptor(new AuthHeaderInterceptor())
                .build();

        // The converter chain nests: the buffering factory wraps the safe factory, which wraps
        // plain Gson. RxJavaCallAdapterFactory lets CommonApi methods return Observables.
        return builder.client(okHttpClient).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new ResponseBufferingConverterFactory(new SafeGsonConverterFactory(GsonConverterFactory.create())))

                .build().create(CommonApi.class);
    }
}
