/*
 * Describes one headline item by title, link url and modified time; because it is Serializable, it
 * can travel inside an Intent extra or a Bundle.
 */
package com.velretix.jingyu.business.main.pojo;

import java.io.Serializable;

/**
 * 头条条目
 */
public class ItemsBean implements Serializable {

    private String title;
    private String url;
    private String modifiedTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }
}
