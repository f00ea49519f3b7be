/*
 * Supplies the plain login screen's two network calls, a make-up check and a captcha fetch. Each
 * is keyed by region and composed with SchedulerTransformer before the presenter subscribes.
 */
package com.velretix.jingyu.business.hpf.hpflogin.model;

import com.velretix.jingyu.base.mvp.BaseModel;
import com.velretix.jingyu.business.hpf.hpflogin.contract.HpfNormalLoginContract;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.CheckHpfStuta;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginCode;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.http.schedulers.SchedulerTransformer;

import rx.Observable;

/**
 * @desc：公积金登陆Model
 */

public final class HpfNormalLoginModelImpl extends BaseModel implements HpfNormalLoginContract.Model {
    @Override
    public final Observable<BaseBean<CheckHpfStuta>> checkMakeUp(String regionId) {
        return commonApi.hpfMakeUpSubmit(regionId).compose(SchedulerTransformer.getTransformer());
    }

    @Override
    public final Observable<BaseBean<HpfLoginCode>> fetchCode(String regionId) {
        // Uses the same getHpfCode call as HpfLoginModelImpl.fetchCode, so both screens receive
        // the same HpfLoginCode shape.
        return commonApi.getHpfCode(regionId).compose(SchedulerTransformer.getTransformer());
    }
}
