/*
 * The returned Transformer, applied with compose, subscribes the source on the io scheduler and
 * delivers its items and terminal events on the Android main thread.
 */
package com.velretix.jingyu.http.schedulers;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 请求在io线程执行，结果回到主线程
 */
public final class SchedulerTransformer {

    public static <T> Observable.Transformer<T, T> getTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
