/*
 * Sends the multi-type login requests through commonApi and applies SchedulerTransformer to each,
 * so the presenter gets Observables ready to subscribe to. The four methods map one-to-one onto
 * API calls: setup data and captcha take a region, submission adds the arguments and the login
 * type, and the status check takes none.
 */
package com.velretix.jingyu.business.hpf.hpflogin.model;

import com.velretix.jingyu.base.mvp.BaseModel;
import com.velretix.jingyu.business.hpf.hpflogin.contract.HpfLoginContract;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfCheckStatus;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginCode;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginData;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfSubmitData;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.http.schedulers.SchedulerTransformer;

import rx.Observable;

/**
 * Hpf登陆
 */
public final class HpfLoginModelImpl extends BaseModel implements HpfLoginContract.Model {
    @Override
    public final Observable<BaseBean<HpfLoginData>> fetchLoginData(String regionId) {
        return commonApi.getHpfLogin(regionId).compose(SchedulerTransformer.getTransformer());
    }

    @Override
    public final Observable<BaseBean<HpfLoginCode>> fetchCode(String regionId) {
        return commonApi.getHpfCode(regionId).compose(SchedulerTransformer.getTransformer());
    }

    @Override
    public final Observable<BaseBean<HpfSubmitData>> submitLogin(String args, String loginType, String regionId) {
        return commonApi.hpfSubmit(args, loginType, regionId).compose(SchedulerTransformer.getTransformer());
    }

    @Override
    public final Observable<BaseBean<HpfCheckStatus>> checkStatus() {
        // Passes null as the API argument; the status request carries no region.
        return commonApi.hpfCheckStatus(null).compose(SchedulerTransformer.getTransformer());
    }
}
