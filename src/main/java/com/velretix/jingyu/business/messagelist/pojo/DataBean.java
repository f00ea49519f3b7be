/*
 * Holds the list of message items from one response. MessageListAdapter reads the title, modified
 * time and URL of each ItemsBean.
 */
package com.velretix.jingyu.business.messagelist.pojo;

import java.util.List;

/**
 * 消息列表
 */
public class DataBean {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * 消息条目：标题、链接、时间，同首页头条
     */
    public static class ItemsBean extends com.velretix.jingyu.business.main.pojo.ItemsBean {
    }
}
