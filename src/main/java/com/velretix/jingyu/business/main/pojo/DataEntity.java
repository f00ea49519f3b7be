/*
 * Wraps the list of housing-fund centres a response returns; MainView passes it whole to
 * showHpfCenter and openLogin.
 */
package com.velretix.jingyu.business.main.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 接口返回的实体类
 */
public class DataEntity implements Serializable {

    /**
     * 含有公积金信息的数据
     */
    private List<JyGjjCentersEntity> jyGjjCenters;

    public DataEntity() {
    }

    public List<JyGjjCentersEntity> getJyGjjCenters() {
        return jyGjjCenters;
    }

    public void setJyGjjCenters(List<JyGjjCentersEntity> jyGjjCenters) {
        this.jyGjjCenters = jyGjjCenters;
    }


    /**
     * Prints the list through its own toString, so a null list prints as null.
     */
    @Override
    public String toString() {
        return "DataEntity{" +
                "jyGjjCenters=" + jyGjjCenters +
                '}';
    }
}
