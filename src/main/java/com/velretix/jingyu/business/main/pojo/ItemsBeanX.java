/*
 * One banner entry. BannerBean matches imgUrl against a key and then returns that entry's
 * landingPageUrl or name.
 */
package com.velretix.jingyu.business.main.pojo;

import java.io.Serializable;

public class ItemsBeanX implements Serializable {

    private String imgUrl;
    private String landingPageUrl;
    private String name;


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public void setLandingPageUrl(String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
