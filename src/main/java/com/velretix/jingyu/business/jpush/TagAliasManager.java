/*
 * Sends JPush tag and alias requests, each tagged with an int sequence number. Every request is
 * recorded in pendingActions under that number, so the result callback can tell which request it
 * answers. setAlias builds a set-alias request and runs executeOperation at once. Retries arrive
 * later as handler messages with what 1 carrying the request; each gets a fresh sequence number
 * and runs again. The singleton, its counter, its map and its stored context are shared with
 * MyJPushMessageReceiver, which reads results and schedules those retries.
 */
package com.velretix.jingyu.business.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;

import com.velretix.jingyu.application.JingYuApplication;

import java.util.Set;

/**
 * 极光推送别名 Tag管理
 */

public class TagAliasManager {
    private static TagAliasManager instance;
    private int sequence = 1;

    /**
     * Entries are removed only by the alias result receiver on success. Failed or unanswered
     * requests stay in the map.
     */
    public SparseArray<TagAliasBean> pendingActions = new SparseArray<>(); // 设置sequence和TagAliasBean(别名/Tag)的对应关系，否则接口接收结果不能区分哪一个操作的返回结果

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * retries run there.
     */
    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.obj != null && msg.obj instanceof TagAliasBean) {
                        // A retry gets a new number so its result is not mistaken for the failed
                        // one. For example, a request sent as 3 that fails is re-sent as 4.
                        sequence++;
                        TagAliasManager.TagAliasBean tagAliasBean = (TagAliasManager.TagAliasBean) msg.obj;
                        pendingActions.put(sequence, tagAliasBean);
                        // The stored application context is used here because the message carries
                        // none. If no context was ever set, the request is recorded but not sent.
                        if (context != null) {
                            executeOperation(context, sequence, tagAliasBean);
                        }
                    }

                    break;
                default:
            }

        }
    };

    private TagAliasManager() {
    }

    public static TagAliasManager getInstance() {
        // Created lazily. The second check under the class lock stops two threads that both saw
        // null from each creating an instance.
        if (instance == null) {
            synchronized (TagAliasManager.class) {
                if (instance == null) {
                    instance = new TagAliasManager();
                }
            }
        }
        return instance;
    }

    private Context context;

    public final void setContext(Context context) {
        if (context != null) {
            // Only the application context is kept, so the long-lived singleton does not hold on
            // to an activity. A null argument leaves the stored context unchanged.
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Alias requests support get, set and delete. Tag requests support add, set, delete, check,
     * get and clean. Any other action value is still recorded in pendingActions but sends nothing.
     */
    public final void executeOperation(Context context, int sequence, TagAliasBean tagAliasBean) {
        setContext(context);
        if (null == tagAliasBean) return;
        this.pendingActions.put(sequence, tagAliasBean);
        if (tagAliasBean.isAliasAction) { // 别名操作
            switch (tagAliasBean.action) {
                case ACTION_GET: // 获取别名
                    JPushInterface.getAlias(context, sequence);
                    break;
                case ACTION_SET: // 设置别名
                    JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                    break;
                case ACTION_DELETE: // 删除别名
                    JPushInterface.deleteAlias(context, sequence);
                    break;
                default:
            }
        } else { // Tag操作
            switch (tagAliasBean.action) {
                case ACTION_ADD:  // 添加多个TAG
                    JPushInterface.addTags(context, sequence, tagAliasBean.tags);
                    break;
                case ACTION_SET: // 覆盖所有TAG
                    JPushInterface.setTags(context, sequence, tagAliasBean.tags);
                    break;
                case ACTION_DELETE: // 删除指定的TAG
                    JPushInterface.deleteTags(context, sequence, tagAliasBean.tags);
                    break;
                case ACTION_CHECK: // 查询TAG, 检查tag是否绑定
                    if (tagAliasBean.tags != null && tagAliasBean.tags.size() > 0) {
                        // Only the first tag in the set's iteration order is checked. A null or
                        // empty set sends nothing, though the request was already recorded.
                        String tag = (String) tagAliasBean.tags.toArray()[0];
                        JPushInterface.checkTagBindState(context, sequence, tag);
                    }
                    break;
                case ACTION_GET: // 获取TAG列表
                    JPushInterface.getAllTags(context, sequence);
                    break;
                case ACTION_CLEAN: // 清空所有TAG
                    JPushInterface.cleanTags(context, sequence);
                    break;
                default:
            }
        }
    }


    /**
     * The same codes serve both tag and alias requests; isAliasAction decides which group of JPush
     * calls applies.
     */
    private static final int ACTION_ADD = 1;//添加标签
    private static final int ACTION_SET = 2;//设置标签
    private static final int ACTION_DELETE = 3;//删除标签
    private static final int ACTION_CLEAN = 4;//清空TAG
    private static final int ACTION_GET = 5;//获取标签
    private static final int ACTION_CHECK = 6;//检查标签是否绑定了

    /**
     * Turns an action code into a short English word for result messages. Any code not listed gets
     * a fallback text.
     */
    public static String getOperationName(int action) {
        String name = "";
        switch (action) {
            case ACTION_ADD:
                name = "add";
                break;
            case ACTION_SET:
                name = "set";
                break;
            case ACTION_DELETE:
                name = "delete";
                break;
            case ACTION_CLEAN:
                name = "clean";
                break;
            case ACTION_GET:
                name = "get";
                break;
            case ACTION_CHECK:
                name = "check";
                break;
            default:
                name = "unkonw operation";
        }

        return name;
    }

    /**
     * tags, alias and isAliasAction are package-private, so only code in this package fills them
     * in. action is public because the receiver reads it.
     */
    public static final class TagAliasBean {
        public int action;
        Set<String> tags;
        String alias;
        boolean isAliasAction;

        @Override
        public final String toString() {
            return "TagAliasBean{" +
                    "action=" + action +
                    ", tags=" + tags +
                    ", alias='" + alias + '\'' +
                    ", isAliasAction=" + isAliasAction +
                    '}';
        }
    }

    public final void setAlias(String alias) {
        TagAliasManager.TagAliasBean tagAliasBean = new TagAliasManager.TagAliasBean();
        tagAliasBean.action = ACTION_SET;
        // The counter is bumped before use, so with the initial value 1 the first alias request
        // goes out as 2.
        sequence++;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        new StringBuilder("推送别名：").append(alias).append("sequence: ").append(sequence);
        TagAliasManager.getInstance().executeOperation(JingYuApplication.getInstance(), sequence,
                tagAliasBean);
    }
}
