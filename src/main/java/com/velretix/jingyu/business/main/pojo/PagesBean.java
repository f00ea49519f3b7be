/*
 * Describes one web page by a lookup key, its url and the title held in desc.
 */
package com.velretix.jingyu.business.main.pojo;

/**
 * 单个H5页面
 */
public class PagesBean {

    private String pageKey;
    private String pageUrl;
    /**
     * 页面标题
     */
    private String desc;

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
