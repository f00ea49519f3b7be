/*
 * Holds the province name, city name and city code that CitySearchModel.loadCurrentLoc returns for
 * a latitude and longitude pair.
 */
package com.velretix.jingyu.business.main.pojo;

/**
 * 定位城市实体类
 */
public class LocCityData {

    private String provinceName;
    private String cityName;
    private String cityCode;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
