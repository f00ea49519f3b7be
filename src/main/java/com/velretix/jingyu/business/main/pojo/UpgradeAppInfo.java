/*
 * Describes an available app upgrade: the version string, the package download url, release notes
 * and whether the upgrade is forced.
 */
package com.velretix.jingyu.business.main.pojo;

/**
 * 升级的版本信息
 */
public class UpgradeAppInfo {

    /**
     * version is kept as text, so comparing versions needs parsing; a plain string comparison
     * would put 1.10 before 1.9.
     */
    private String version;
    /**
     * 安装包下载地址
     */
    private String url;
    /**
     * 升级说明
     */
    private String comment;
    /**
     * 是否强制升级
     */
    private boolean forced;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }
}
