/*
 * Holds the headline items and finds an item's title by its url.
 */
package com.velretix.jingyu.business.main.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 头条消息实体类
 */
public class AppNewsBean implements Serializable {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    //根据url获取标题
    public String getImgName(String key) {

        // Returns null when there are no items, the first matching item's title when one matches,
        // and an empty string when none does; an item with a null url throws.
        if (items != null && items.size() > 0) {
            for (ItemsBean bean : items) {
                if (bean.getUrl().equals(key)) {
                    return bean.getTitle();
                }
            }
        } else {
            return null;
        }
        return "";
    }
}
