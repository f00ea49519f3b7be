/*
 * One response holding the headline items and the banner entries side by side; the home screen's
 * banner load returns it.
 */
package com.velretix.jingyu.business.main.pojo;

import java.io.Serializable;

public class BannerData implements Serializable {

    /**
     * 头条
     */
    private AppNewsBean appNews;
    /**
     * 首页广告
     */
    private BannerBean banner;

    /**
     * The accessor pair is named BannerBean although the field is banner.
     */
    public BannerBean getBannerBean() {
        return banner;
    }

    public void setBannerBean(BannerBean banner) {
        this.banner = banner;
    }

    public AppNewsBean getAppNews() {
        return appNews;
    }

    public void setAppNews(AppNewsBean appNews) {
        this.appNews = appNews;
    }

}
