/*
 * Presenter base that holds the view, the model and one Rx CompositeSubscription. Everything added
 * through addSubscription is cancelled together by unsubscribe, which detachView also calls.
 */
package com.velretix.jingyu.base.mvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * <br>
 * Description : 负责ui与数据处理中间层基类
 * <p/>
 */

public class BasePresenter<T extends BaseView, M extends Model> implements
        Presenter {

    public M model;
    public T view;
    protected CompositeSubscription subscriptions;

    @Override
    public final void attachView(Object view) {
        // Unchecked cast; a view of the wrong type only fails later, when view is first used.
        this.view = (T) view;
    }

    public final void attachView(T view) {
        this.view = view;
    }

    @Override
    public final void detachView() {
        this.view = null;
        unsubscribe();
    }

    @Override
    public final void unsubscribe() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            // Setting the field to null lets addSubscription start a new composite, since an
            // unsubscribed CompositeSubscription immediately unsubscribes anything added to it.
            subscriptions = null;
        }
    }

    public final void addSubscription(Subscription subs) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subs);
    }

}
