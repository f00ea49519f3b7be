/*
 * Handles JPush alias results. It finds the original request in TagAliasManager.pendingActions by
 * the callback's sequence number. On success it drops the entry. On failure, if the network is
 * available and the error code is one of two listed values, it schedules the same request to run
 * again after a delay through the manager's handler. Results whose sequence has no recorded
 * request are ignored.
 */
package com.velretix.jingyu.business.jpush.receiver;

import android.content.Context;
import android.os.Message;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.velretix.jingyu.business.jpush.TagAliasManager;
import com.velretix.jingyu.util.NetworkUtil;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        //别名处理
        TagAliasManager tagAliasManager = TagAliasManager.getInstance();
        int sequence = jPushMessage.getSequence();
        new StringBuilder("action - onAliasOperatorResult, sequence:").append(sequence).append(",alias:")
                .append(jPushMessage.getAlias());
        // Gives the manager a context so a scheduled retry can actually be sent.
        tagAliasManager.setContext(context);
        TagAliasManager.TagAliasBean tagAliasBean = tagAliasManager.pendingActions.get(sequence);
        if (tagAliasBean != null) {

            if (jPushMessage.getErrorCode() == 0) {
                // Only success removes the entry. A failed request stays recorded, even when a
                // retry is scheduled under a new number.
                tagAliasManager.pendingActions.remove(sequence);
                new StringBuilder().append(TagAliasManager.getOperationName(tagAliasBean.action)).append(" alias success");
            } else { // 设置别名失败，
                new StringBuilder("Failed to ").append(TagAliasManager.getOperationName(tagAliasBean.action))
                        .append(" alias, errorCode:").append(jPushMessage.getErrorCode());
                int errorCode = jPushMessage.getErrorCode();
                // 可根据错误码判断失败原因，设置重试逻辑
                if (NetworkUtil.isNetworkAvailable() && (errorCode == 6002 || errorCode == 6014) && tagAliasBean != null) {
                    // 60秒后重新执行该别名操作
                    Message message = new Message();
                    // 1 is the only what value the manager's handler acts on.
                    message.what = 1;
                    message.obj = tagAliasBean;
                    // 1000 * 60 = 60000 ms, so the retry runs one minute later.
                    tagAliasManager.handler.sendMessageDelayed(message, 1000 * 60);
                }
            }
        }
        super.onAliasOperatorResult(context, jPushMessage);
    }
}
