// Stand-in for the JPush push service SDK: the result of an alias operation as the service hands
// it to the app's JPushMessageReceiver.
package cn.jpush.android.api;

public class JPushMessage {
    private int sequence;
    private String alias;
    private int errorCode;

    public JPushMessage(int sequence, String alias, int errorCode) {
        this.sequence = sequence;
        this.alias = alias;
        this.errorCode = errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
