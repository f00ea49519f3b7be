/*
 * Downloads a file through Retrofit while reporting bytes read. The constructor builds an OkHttp
 * client whose interceptor wraps each response body in a ProgressResponseBody tied to the given
 * listener. It then creates CommonApi against baseUrl with RxJava call adapters. download fetches
 * the URL on the io scheduler, streams the body into the file in the map step, and delivers the
 * File or the error to the subscriber on the main thread. Progress callbacks fire on the thread
 * that reads the body, not on the main thread.
 */
package com.velretix.jingyu.http.download.network;

import com.velretix.jingyu.http.api.CommonApi;
import com.velretix.jingyu.http.download.network.progress.ProgressListener;
import com.velretix.jingyu.http.download.network.progress.ProgressResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 文件下载，通过ProgressListener报告进度
 */
public class DownloadClient {
    private CommonApi commonApi;

    public DownloadClient(String baseUrl, final ProgressListener listener) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The body is wrapped after proceed returns, so progress is counted while
                        // writeFile reads it, not while the request is made.
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), listener))
                                .build();
                    }
                })
                .build();
        commonApi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(CommonApi.class);
    }

    /**
     * 下载url到file，完成后在主线程通知subscriber
     */
    public Subscription download(String url, final File file, Subscriber subscriber) {
        return commonApi.download(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, File>() {
                    @Override
                    public File call(ResponseBody body) {
                        try {
                            // The copy runs inside map, on the io thread, before observeOn hands
                            // the result to the main thread.
                            writeFile(body.byteStream(), file);
                        } catch (IOException e) {
                            // Func1.call cannot throw a checked IOException, so it is wrapped as
                            // an unchecked exception and reaches the subscriber's onError.
                            throw Exceptions.propagate(e);
                        }
                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private static void writeFile(InputStream inputStream, File file) throws IOException {
        // The file path must include a parent directory. The result of mkdirs is not checked, so a
        // directory that cannot be created surfaces as the FileOutputStream exception.
        file.getParentFile().mkdirs();
        // An existing file is truncated and overwritten from the start.
        OutputStream outputStream = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } finally {
            inputStream.close();
            outputStream.close();
        }
    }
}
