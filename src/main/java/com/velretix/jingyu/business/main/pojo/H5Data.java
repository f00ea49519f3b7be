/*
 * Holds the list of H5 pages and looks up a page's url or title by its key; the two constants are
 * keys used for those lookups.
 */
package com.velretix.jingyu.business.main.pojo;

import java.util.List;

/**
 * H5页面列表
 */
public class H5Data {

    /**
     * 登录注册协议
     */

    public static final String LOGIN_REGISTER_AGREEMENT_URL = "login_register_agreement_url";

    /**
     * Key for the housing-fund login agreement page, which sits next to the login and register
     * agreement key.
     */
    public static final String HPFLOGIN_REGISTER_AGREEMENT_URL = "gjj_login_agreement_url";

    private List<PagesBean> pages;

    public List<PagesBean> getPages() {
        return pages;
    }

    public void setPages(List<PagesBean> pages) {
        this.pages = pages;
    }

    /**
     * Returns an empty string both when pages is null and when no key matches; a page whose key is
     * null makes equals throw.
     */
    public String getUrlByKey(String KEY) {

        if (pages != null) {
            for (PagesBean bean : pages) {
                if (bean.getPageKey().equals(KEY)) {
                    return bean.getPageUrl();
                }
            }
        } else {
            return "";
        }
        return "";
    }

    /**
     * Walks the list the same way as getUrlByKey but returns the page's desc, with the same
     * empty-string results.
     */
    public String getTitleByKey(String KEY) {
        if (pages != null) {
            for (PagesBean bean : pages) {
                if (bean.getPageKey().equals(KEY)) {
                    return bean.getDesc();
                }
            }
        } else {
            return "";
        }
        return "";
    }

    @Override
    public String toString() {
        return "H5Data{" +
                "pages=" + pages +
                '}';
    }
}
