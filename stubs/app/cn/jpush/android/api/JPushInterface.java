// Stand-in for the JPush push service SDK: no push connection is made. Alias operations are
// answered as the service answers them, asynchronously, by a broadcast to the app's
// JPushMessageReceiver (onAliasOperatorResult with the sequence, the alias and error code 0).
// Tag operations and the other calls are accepted and do nothing.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.Set;

public class JPushInterface {
    /** Error code for the next alias answer only (e.g. 6002, a timeout); 0 means success. */
    public static int nextAliasErrorCode;

    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void reportNotificationOpened(Context context, String msgId) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        if (nextAliasErrorCode == 0) {
            alias = newAlias;
        }
        answerAlias(context, sequence, newAlias);
    }

    public static void getAlias(Context context, int sequence) {
        answerAlias(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        if (nextAliasErrorCode == 0) {
            alias = null;
        }
        answerAlias(context, sequence, null);
    }

    private static void answerAlias(Context context, int sequence, String answer) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence);
        intent.putExtra(JPushMessageReceiver.EXTRA_ALIAS, answer);
        intent.putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, nextAliasErrorCode);
        nextAliasErrorCode = 0;
        context.sendBroadcast(intent);
    }

    /**
     * Tag operations never get an answer here, while the JPush SDK reports each of them to
     * onTagOperatorResult.
     */
    public static void addTags(Context context, int sequence, Set<String> tags) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
    }

    public static void checkTagBindState(Context context, int sequence, String tag) {
    }

    public static void getAllTags(Context context, int sequence) {
    }

    public static void cleanTags(Context context, int sequence) {
    }
}
