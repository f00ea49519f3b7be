/*
 * Implements the home screen's model interface despite its Presenter name. It extends BaseModel
 * and uses the inherited commonApi field. Each method makes exactly one commonApi call and
 * composes it with SchedulerTransformer.getTransformer(), returning the resulting Observable to
 * the caller, who must subscribe to receive it. Calls without a parameter pass null to the API,
 * except loadH5Data, which passes an empty string. The parameterised calls pass their arguments
 * through unchanged, and nothing here caches results or handles errors.
 */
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

import rx.Observable;

/**
 * Description: 实现MVP中Model层的接口
 */
public final class MainPresenterImpl extends BaseModel implements MainContract.MainModel {

    /**
     * Passes null as the API argument, as do the user count, account info, status check and
     * upgrade calls.
     */
    @Override
    public Observable<BaseBean<BannerData>> loadBanner() {
        return commonApi.getBannerData(null)
                .compose(SchedulerTransformer.getTransformer());
    }

    /**
     * Longitude goes first and latitude second, in the same order as the interface parameters.
     */
    @Override
    public Observable<BaseBean<LocCityData>> loadLocCity(String longitude,String latitude) {
        return commonApi.getCurrentLoc(longitude,latitude)
                .compose(SchedulerTransformer.getTransformer());
    }

    @Override
    public Observable<BaseBean<UserCountData>> loadUserCount() {
        return commonApi.getUserCount(null)
                .compose(SchedulerTransformer.getTransformer());
    }

    /**
     * The only call that passes an empty string instead of null.
     */
    @Override
    public Observable<BaseBean<H5Data>> loadH5Data() {
        return commonApi.getH5Data("")
                .compose(SchedulerTransformer.getTransformer());
    }

    @Override
    public Observable<BaseBean<HpfInfoData>> loadHpfInfo() {
        return commonApi.getMainHpfInfoData(null)
                .compose(SchedulerTransformer.getTransformer());
    }

    /**
     * The city id is passed through without any check, so a null reaches the API unchanged.
     */
    @Override
    public Observable<BaseBean<DataEntity>> loadHpfCenter(String cityId) {
        return commonApi.queryHpfCenter(cityId)
                .compose(SchedulerTransformer.getTransformer());
    }

    @Override
    public Observable<BaseBean<HpfLoginCode>> loadHpfCode(String regionId) {
        return commonApi.getHpfCode(regionId)
                .compose(SchedulerTransformer.getTransformer());
    }

    @Override
    public Observable<BaseBean<HpfSubmitData>> refreshHpfSubmit(String code) {
        // The code is the image code the user typed.
        return commonApi.hpfRefeshSubmit(code)
                .compose(SchedulerTransformer.getTransformer());
    }

    /**
     * Like the other loads, this returns a new Observable on each call; callers that poll the
     * status call it repeatedly.
     */
    @Override
    public Observable<BaseBean<HpfCheckStatus>> checkHpfStatus() {
        return commonApi.hpfCheckStatus(null)
                .compose(SchedulerTransformer.getTransformer());
    }

    /**
     * Returns the upgrade result wrapped in BaseBean, composed with the same transformer as every
     * other call here.
     */
    @Override
    public Observable<BaseBean<UpgradeData>> loadUpgradeInfo() {
        return commonApi.getUpgradeInfo(null)
                .compose(SchedulerTransformer.getTransformer());
    }

}
