package com.velretix.jingyu.business.messagelist.presenter;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.base.mvp.BasePresenter;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.business.messagelist.contract.MessageListContract;
import com.velretix.jingyu.business.messagelist.model.MessageListRepositoryImpl;
import com.velretix.jingyu.business.messagelist.pojo.DataBean;
import com.velretix.jingyu.http.exception.ApiError;
import com.velretix.jingyu.http.subscriber.ResultSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public final class MessageListPresenterImpl extends BasePresenter<MessageListContract.MessageListView,
         MessageListContract.MessageListRepository> implements MessageListContract.MessageListPresenter{

    /**
     * Must be set before loadMessages is called, or fetchMessages throws a NullPointerException.
     * The component sets it.
     */
    public MessageListRepositoryImpl repository;

    public final void loadMessages(int offset, int pageSize) {
        final Observable<BaseBean<DataBean>> observable;
        observable = repository.fetchMessages(offset, pageSize);

        addSubscription(observable.subscribe(new ResultSubscriber<DataBean>() {


            @Override
            public final void onSuccess(DataBean result) {
                // A page shorter than 20 is taken as the last page. This 20 has to match pageSize
                // in the activity. A full final page allows one more request, which comes back
                // empty.
                if (result.getItems().size() < 20) {
                    view.disableLoadMore();
                }
                view.showMessages(result.getItems());
            }


            @Override
            public final void onFailure(String resultCode, String resultMsg) {
                view.showToast(resultMsg);
                if (offset == 0) loadCachedMessages();
                view.disableLoadMore();
            }


            @Override
            public final void handleApiError(ApiError error) {
                // Network errors show a fixed message and then fall back to the cache the same way
                // as other failures: only for the first page, so a failed load-more keeps its rows.
                view.showToast("网络不给力");
                if (offset == 0) loadCachedMessages();
                view.disableLoadMore();
            }

            @Override
            public final void showLoading()
            {
                view.showLoading("");
            }

            @Override
            public final void hideLoading()
            {
                view.onLoadFinished();
                view.dismissLoading();
            }
        }));
    }

    /**
     * Does nothing when no cache has been saved or the cached value is empty. Otherwise the cached
     * items go through showMessages; it is called only when the first page fails, so nothing is
     * shown yet.
     */
    public final void loadCachedMessages() {
        List<DataBean.ItemsBean> messages = null;
        String messagesCache = JingYuApplication.hpfPrefs.getString("messagelist_key");
        if (messagesCache != null && !"".equals(messagesCache)) {
            Gson gson = new Gson();
            // TypeToken keeps the generic element type, so Gson builds ItemsBean objects instead
            // of maps.
            messages = gson.fromJson(messagesCache, new TypeToken<ArrayList<DataBean.ItemsBean>>() {
            }.getType());
            view.showMessages(messages);
        }
    }
}
