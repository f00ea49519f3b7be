/*
 * Shows the message center as a scrolling list that loads pages through the presenter and caches
 * its first rows on stop. The component injects the presenter, initViews attaches the view and
 * requests page zero, and each scroll to the bottom advances offset by pageSize and requests the
 * next page. The presenter answers through showMessages, disableLoadMore and onLoadFinished. On
 * stop up to 50 items are saved as JSON under the key the presenter reads when the first page
 * fails.
 */
package com.velretix.jingyu.business.messagelist.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.tendcloud.tenddata.TCAgent;
import com.velretix.jingyu.R;
import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.base.mvp.BaseActivity;
import com.velretix.jingyu.business.h5.WebActivity;
import com.velretix.jingyu.business.messagelist.adapter.MessageListAdapter;
import com.velretix.jingyu.business.messagelist.contract.MessageListContract;
import com.velretix.jingyu.business.messagelist.di.MessageListComponent;
import com.velretix.jingyu.business.messagelist.pojo.DataBean;
import com.velretix.jingyu.business.messagelist.presenter.MessageListPresenterImpl;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;

import dagger.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * 描 述：消息列表
 */
public class MessageListActivity extends BaseActivity<MessageListPresenterImpl>
        implements XRecyclerView.LoadingListener, MessageListAdapter.OnUrlClickListener,
        MessageListContract.MessageListView {

    @BindView(R.id.messagelist_rlv)
    XRecyclerView messagelistRlv;

    private MessageListAdapter adapter;

    /**
     * Index of the first item requested; it starts at 0, the only page the presenter may replace
     * with cached items on failure.
     */
    private int offset = 0;

    /**
     * Matches the 20 the presenter compares against to decide whether another page exists.
     */
    private int pageSize = 20;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MessageListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void setupComponent(AppComponent appComponent, ActivityModule activityModule) {
        // The builder and component constructors take an ignored byte only to reach their private
        // counterparts.
        MessageListComponent.MessageListBuilder builder = new MessageListComponent.MessageListBuilder((byte) 0);
        builder.activityModule = Preconditions.checkNotNull(activityModule);
        builder.appComponent = Preconditions.checkNotNull(appComponent);
        if (builder.activityModule == null) {
            throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
        }
        if (builder.appComponent == null) {
            throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
        }
        new MessageListComponent(builder, (byte) 0).inject(this);
    }
    /**
     * 初始化View
     */
    @Override
    protected void initViews() {
        // Attach before the first load so the presenter's callbacks have a view to call.
        presenter.attachView(this);
        mTitleView.setTitle(" ");
        messagelistRlv.setLoadingListener(this);
        // Only load-more is used; onRefresh is empty, so pull-to-refresh stays off.
        messagelistRlv.setPullRefreshEnabled(false);
        messagelistRlv.setLoadingMoreEnabled(true);
        messagelistRlv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        presenter.loadMessages(offset, pageSize);

        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(MessageListActivity.this, "消息中心-返回按钮点击");
                finish();
            }
        });
    }

    @Override
    public void showMessages(List<DataBean.ItemsBean> result) {
        // The first result builds the adapter and uses the received list itself as its items;
        // later pages are appended one by one, so rows build up in load order.
        if (null == adapter) {
            adapter = new MessageListAdapter(this);
            adapter.items=result;
            adapter.onUrlClickListener = this;
            messagelistRlv.setAdapter(adapter);
        } else {
            for (int i = 0; i < result.size(); i++) {
                adapter.items.add(result.get(i));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void disableLoadMore() {
        messagelistRlv.setLoadingMoreEnabled(false);
    }

    /**
     * Called from the presenter's hideLoading after each request; it clears the recycler's loading
     * flag and marks the footer complete, or hides a footer of another type.
     */
    @Override
    public void onLoadFinished() {
        // 结束加载更多状态
        messagelistRlv.isLoadingData = false;
        if (messagelistRlv.footView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) messagelistRlv.footView).setState(LoadingMoreFooter.STATE_COMPLETE);
        } else {
            messagelistRlv.footView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRetry() {

    }

    /**
     * 加载下一页
     */
    @Override
    public void onLoadMore() {
        // Offsets run 0, 20, 40 as pages are requested; a failed page still moves the offset, and
        // the presenter then switches load-more off.
        offset += pageSize;
        presenter.loadMessages(offset, pageSize);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onUrlClick(String url) {
        WebActivity.start(MessageListActivity.this, url);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A snapshot is saved only when at least one item is loaded, taking the first rows in
        // display order.
        if (null != adapter&&null!=adapter.items&&adapter.items.size()>0) {
            List<DataBean.ItemsBean> messages = adapter.items;
            if (messages != null && messages.size() != 0) {
                String messageListJson = "";
                List<DataBean.ItemsBean> messagesToSave = new ArrayList<>();
                int messagesSize = 0;
                // Caps the snapshot at 50: with 73 items loaded, items 0 to 49 are saved; with 12,
                // all 12.
                if (messages.size() < 50) {
                    messagesSize = messages.size();
                } else {
                    messagesSize = 50;
                }
                for (int i = 0; i < messagesSize; i++) {
                    DataBean.ItemsBean message = messages.get(i);
                    messagesToSave.add(message);
                }
                messageListJson = JSON.toJSONString(messagesToSave);
                // Same key the presenter reads in loadCachedMessages, where Gson parses it back
                // into a list of items.
                JingYuApplication.hpfPrefs.putString("messagelist_key", messageListJson);
            }
        }
    }

    /**
     * 页面名称
     *
     * @return String的页面名称
     */
    @Override
    protected String getPageName() {
        return "消息列表页";
    }

}
