/*
 * Carries an upgrade response: the app info and an updated flag, which stays false unless it is
 * set.
 */
package com.velretix.jingyu.business.main.pojo;

public class UpgradeData {

    private UpgradeAppInfo appInfo;
    private boolean updated;

    public UpgradeAppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(UpgradeAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }


}
