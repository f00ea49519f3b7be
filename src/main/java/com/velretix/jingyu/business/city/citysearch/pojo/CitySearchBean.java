/*
 * Holds the city list response: every city with its initial for the alphabetical list, and a
 * separate list of hot cities. CityListAdapter and HotCityAdapter each render one of the two
 * lists.
 */
package com.velretix.jingyu.business.city.citysearch.pojo;

import java.util.List;

/**
 * 城市列表
 */
public class CitySearchBean {

    /**
     * 全部城市
     */
    private List<AllCitysBean> allCitys;
    /**
     * 热门城市
     */
    private List<HotCitysBean> hotCitys;

    public List<AllCitysBean> getAllCitys() {
        return allCitys;
    }

    public void setAllCitys(List<AllCitysBean> allCitys) {
        this.allCitys = allCitys;
    }

    public List<HotCitysBean> getHotCitys() {
        return hotCitys;
    }

    public void setHotCitys(List<HotCitysBean> hotCitys) {
        this.hotCitys = hotCitys;
    }

    /**
     * CityListAdapter reads the first character of cityInitial for every row, so each entry needs
     * a non-empty initial. The list must also be in initial order for the headers to appear once
     * per letter.
     */
    public static class AllCitysBean {

        private String cityCode;
        private String cityName;
        /**
         * 城市拼音首字母
         */
        private String cityInitial;

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCityInitial() {
            return cityInitial;
        }

        public void setCityInitial(String cityInitial) {
            this.cityInitial = cityInitial;
        }
    }

    /**
     * Carries no initial, since hot cities are shown without letter headers.
     */
    public static class HotCitysBean {

        private String cityCode;
        private String cityName;

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
