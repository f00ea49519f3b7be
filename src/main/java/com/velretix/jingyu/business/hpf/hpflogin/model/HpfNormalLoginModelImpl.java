package com.velretix.jingyu.business.hpf.hpflogin.model;

import com.velretix.jingyu.base.mvp.BaseModel;
import com.velretix.jingyu.business.hpf.hpflogin.contract.HpfNormalLoginContract;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.CheckHpfStuta;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginCode;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.http.schedulers.SchedulerTransformer;

import rx.c_2;

/**
 * @desc：公积金登陆Model
 */

public final class HpfNormalLoginModelImpl extends BaseModel implements HpfNormalLoginContract.Model {
    /**
     * Same scheduling as HpfLoginModelImpl, used for the supplementary check.
     */
    @Override
    public final c_2<BaseBean<CheckHpfStuta>> checkMakeUp(String regionId) {
        return commonApi.hpfMakeUpSubmit(regionId).a(SchedulerTransformer.getTransformer());
    }

    @Override
    public final c_2<BaseBean<HpfLoginCode>> fetchCode(String regionId) {
        return commonApi.getHpfCode(regionId).a(SchedulerTransformer.getTransformer());
    }
}
