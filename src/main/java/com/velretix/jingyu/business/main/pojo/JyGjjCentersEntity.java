/*
 * Describes a housing fund centre by region id, region name, description and status; because it is
 * Serializable, it can be passed between screens in an Intent.
 */
package com.velretix.jingyu.business.main.pojo;

import java.io.Serializable;

/**
 * 公积金中心实体类
 */
public class JyGjjCentersEntity implements Serializable {

    private String regionId;
    private String regionName;
    private String description;
    /**
     * "1" 表示可用
     */
    private String status;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * status is a String, so test it with "1".equals(status) rather than ==.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
