package com.velretix.jingyu.business.main.model;

import com.velretix.jingyu.base.mvp.BaseModel;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfCheckStatus;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginCode;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfSubmitData;
import com.velretix.jingyu.business.main.contract.MainContract;
import com.velretix.jingyu.business.main.pojo.BannerData;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.business.main.pojo.DataEntity;
import com.velretix.jingyu.business.main.pojo.H5Data;
import com.velretix.jingyu.business.main.pojo.HpfInfoData;
import com.velretix.jingyu.business.main.pojo.LocCityData;
import com.velretix.jingyu.business.main.pojo.UpgradeData;
import com.velretix.jingyu.business.main.pojo.UserCountData;
import com.velretix.jingyu.http.schedulers.SchedulerTransformer;

import rx.c_2;

/**
 * Description: 实现MVP中Model层的接口
 */
public final class MainPresenterImpl extends BaseModel implements MainContract.MainModel {

    @Override
    public c_2<BaseBean<BannerData>> loadBanner() {
        // The banner request takes no argument here, so null is passed.
        return commonApi.getBannerData(null)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public c_2<BaseBean<LocCityData>> loadLocCity(String longitude,String latitude) {
        // The coordinates go to getCurrentLoc in the same order, longitude first.
        return commonApi.getCurrentLoc(longitude,latitude)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public c_2<BaseBean<UserCountData>> loadUserCount() {
        return commonApi.getUserCount(null)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public c_2<BaseBean<H5Data>> loadH5Data() {
        // getH5Data gets an empty string, not null, unlike the other argument-free calls.
        return commonApi.getH5Data("")
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public c_2<BaseBean<HpfInfoData>> loadHpfInfo() {
        return commonApi.getMainHpfInfoData(null)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public c_2<BaseBean<DataEntity>> loadHpfCenter(String cityId) {
        // The cityId selects which fund centres are returned.
        return commonApi.queryHpfCenter(cityId)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public c_2<BaseBean<HpfLoginCode>> loadHpfCode(String cityId) {
        return commonApi.getHpfCode(cityId)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public c_2<BaseBean<HpfSubmitData>> refreshHpfSubmit(String regionId) {
        // The regionId selects which submitted data is refreshed.
        return commonApi.hpfRefeshSubmit(regionId)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public c_2<BaseBean<HpfCheckStatus>> checkHpfStatus() {
        return commonApi.hpfCheckStatus(null)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public c_2<BaseBean<UpgradeData>> loadUpgradeInfo() {
        return commonApi.getUpgradeInfo(null)
                .a(SchedulerTransformer.applySchedulers());
    }

}
