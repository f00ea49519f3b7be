/*
 * Provides the login model's two network calls. Each passes the mobile number (and SMS code) to
 * the commonApi inherited from BaseModel, then composes the result with SchedulerTransformer's
 * transformer. Callers can therefore subscribe to the returned observable directly.
 */
package com.velretix.jingyu.business.login.model;

import com.velretix.jingyu.base.mvp.BaseModel;
import com.velretix.jingyu.business.login.contract.LoginContract;
import com.velretix.jingyu.business.login.pojo.LoginData;
import com.velretix.jingyu.business.login.pojo.SendSmsData;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.http.schedulers.SchedulerTransformer;

import rx.Observable;

public final class LoginModelImpl extends BaseModel implements LoginContract.LoginModel {

    @Override
    public Observable<BaseBean<LoginData>> userLogin(String mobile, String smsCode) {
        return commonApi.userLogin(mobile, smsCode).compose(SchedulerTransformer.getTransformer());
    }

    @Override
    public Observable<BaseBean<SendSmsData>> sendSmsCode(String mobile) {
        return commonApi.sendSmsCode(mobile).compose(SchedulerTransformer.getTransformer());
    }
}
