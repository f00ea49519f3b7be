/*
 * Gives the presenter its two network calls: one loads the account data, passing null as its only
 * argument, and the other deletes an account by login id. Both observables have
 * SchedulerTransformer's transformer applied before they are returned, and commonApi is inherited
 * from BaseModel.
 */
package com.velretix.jingyu.business.hpf.hpfmanage.model;

import com.velretix.jingyu.base.mvp.BaseModel;
import com.velretix.jingyu.business.hpf.hpfmanage.contract.HpfManageContract;
import com.velretix.jingyu.business.hpf.hpfmanage.pojo.HpfAccountsData;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.http.schedulers.SchedulerTransformer;

import rx.Observable;

public final class HpfManageModel extends BaseModel implements HpfManageContract.Model {
    @Override
    public Observable<BaseBean<HpfAccountsData>> getAccountsData() {
        return commonApi.getHpfAccountData(null).compose(SchedulerTransformer.getTransformer());
    }

    @Override
    public Observable<BaseBean<BaseBean>> deleteAccount(String loginId) {
        return commonApi.deleteHpfAcount(loginId).compose(SchedulerTransformer.getTransformer());
    }
}
