/*
 * Holds the banner entries and derives lists and lookups from them, each keyed by an entry's image
 * url.
 */
package com.velretix.jingyu.business.main.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图实体类
 */

public class BannerBean implements Serializable {

    private List<ItemsBeanX> items;

    public List<ItemsBeanX> getItems() {
        return items;
    }

    public void setItems(List<ItemsBeanX> items) {
        this.items = items;
    }

    //返回imgurl
    public List<String> getImgUrls() {

        List<String> imgUrls;

        // An empty or null items list gives null, not an empty list, so callers must check for
        // null before using the result.
        if (items != null && items.size() > 0) {
            imgUrls = new ArrayList<>();
            // The urls keep the items' order, and an item without an image url adds a null entry.
            for (ItemsBeanX bean : items) {
                imgUrls.add(bean.getImgUrl());
            }
        } else {
            return null;
        }
        return imgUrls;
    }

    /**
     * Returns an empty string both when there are no items and when nothing matches, so these two
     * cases look the same to a caller.
     */
    public String getUrlByKey(String key) {

        if (items != null && items.size() > 0) {
            for (ItemsBeanX bean : items) {
                if (bean.getImgUrl().equals(key)) {
                    return bean.getLandingPageUrl();
                }

            }
        } else {
            return "";
        }
        return "";
    }

    //根据图片url获取名称
    public String getImgName(String key) {

        // Unlike getUrlByKey, this returns null for no items but an empty string for no match; an
        // entry with a null image url throws.
        if (items != null && items.size() > 0) {
            for (ItemsBeanX bean : items) {
                if (bean.getImgUrl().equals(key)) {
                    return bean.getName();
                }
            }
        } else {
            return null;
        }
        return "";
    }
}
