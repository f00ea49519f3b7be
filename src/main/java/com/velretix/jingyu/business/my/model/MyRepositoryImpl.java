/*
 * Both requests come from commonApi, inherited from BaseModel. Each is composed with
 * SchedulerTransformer, so the call runs on the io scheduler and its result arrives on the main
 * thread. Nothing is sent until the presenter subscribes.
 */
package com.velretix.jingyu.business.my.model;

import com.velretix.jingyu.base.mvp.BaseModel;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.business.main.pojo.UserInfo;
import com.velretix.jingyu.business.my.contract.MyContract;
import com.velretix.jingyu.http.schedulers.SchedulerTransformer;

import rx.Observable;

/**
 * The personal centre's requests: the signed-in user's details and the server logout.
 */
public final class MyRepositoryImpl extends BaseModel implements MyContract.MyRepository {

    @Override
    public Observable<BaseBean<UserInfo>> fetchUserInfo() {
        return commonApi.getUserInfo(null).compose(SchedulerTransformer.getTransformer());
    }

    @Override
    public Observable<BaseBean> logout() {
        return commonApi.logout(null).compose(SchedulerTransformer.getTransformer());
    }
}
