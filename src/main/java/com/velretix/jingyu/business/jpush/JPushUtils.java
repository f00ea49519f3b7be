/*
 * Keeps the push alias in step with login state. A logged-in user with a non-empty user id gets
 * that id as the alias. Everyone else, including a logged-in user whose saved login data or id is
 * missing, gets the MD5 of the device id. Both paths send the alias through
 * TagAliasManager.setAlias.
 */
package com.velretix.jingyu.business.jpush;

import android.text.TextUtils;

import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.business.login.pojo.LoginData;
import com.velretix.jingyu.http.DeviceInfo;
import com.velretix.jingyu.util.Md5Util;

public enum JPushUtils {
    /**
     * A single enum constant serves as the shared instance.
     */
    INSTANCE;

    private final String TAG = "JPushUtils";

    /**
     * 设置别名到极光推送,无登录：在极光推送设置为当前机器码，已登录：在极光推送设置为用户ID
     */
    public final void updateAlias() {
        if (JingYuApplication.isLoggedIn()) {
            LoginData loginData = JingYuApplication.loginPrefs.getObject(LoginData.class);
            if (loginData != null && !TextUtils.isEmpty(loginData.getUserId())) {
                new StringBuilder("已登录用户， userId= ").append(loginData.getUserId());
                TagAliasManager.getInstance().setAlias(loginData.getUserId());
            } else {
                clearAlias();
            }
        } else {
            clearAlias();
        }
    }

    public final void clearAlias(){
        String machineCodeMd5 = Md5Util.md5(DeviceInfo.getInstance().getDeviceId(JingYuApplication.getInstance()));

        // If the hash comes back empty, the alias is set to an empty string rather than skipped.
        if (!TextUtils.isEmpty(machineCodeMd5)) {
            TagAliasManager.getInstance().setAlias(machineCodeMd5);
        } else {
            TagAliasManager.getInstance().setAlias("");
        }
    }
}
