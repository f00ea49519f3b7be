package com.velretix.jingyu.business.hpf.hpflogin.model;

import com.velretix.jingyu.base.mvp.BaseModel;
import com.velretix.jingyu.business.hpf.hpflogin.contract.HpfLoginContract;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfCheckStatus;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginCode;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginData;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfSubmitData;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.http.schedulers.SchedulerTransformer;

import rx.c_2;

/**
 * Hpf登陆
 */
public final class HpfLoginModelImpl extends BaseModel implements HpfLoginContract.Model {
    /**
     * Each request runs through SchedulerTransformer, so callers subscribe to it directly.
     */
    @Override
    public final c_2<BaseBean<HpfLoginData>> fetchLoginData(String regionId) {
        return commonApi.getHpfLogin(regionId).a(SchedulerTransformer.getTransformer());
    }

    @Override
    public final c_2<BaseBean<HpfLoginCode>> fetchCode(String regionId) {
        return commonApi.getHpfCode(regionId).a(SchedulerTransformer.getTransformer());
    }

    @Override
    public final c_2<BaseBean<HpfSubmitData>> submitLogin(String userName, String userPass, String regionId) {
        return commonApi.hpfSubmit(userName, userPass, regionId).a(SchedulerTransformer.getTransformer());
    }

    /**
     * No region id is sent here; the status comes back for the login submitted last.
     */
    @Override
    public final c_2<BaseBean<HpfCheckStatus>> checkStatus() {
        return commonApi.hpfCheckStatus(null).a(SchedulerTransformer.getTransformer());
    }
}
