/*
 * Implements the city page's three data requests by calling commonApi, inherited from BaseModel,
 * and composing each returned Observable with the shared SchedulerTransformer. The presenter
 * therefore receives streams that already carry the app's scheduler setup.
 */
package com.velretix.jingyu.business.city.citysearch.model;

import com.velretix.jingyu.base.mvp.BaseModel;
import com.velretix.jingyu.business.city.citysearch.contract.CitySearchContract;
import com.velretix.jingyu.business.city.citysearch.pojo.CitySearchBean;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.business.main.pojo.DataEntity;
import com.velretix.jingyu.business.main.pojo.LocCityData;
import com.velretix.jingyu.http.schedulers.SchedulerTransformer;

import rx.Observable;

public final class CitySearchModel extends BaseModel implements CitySearchContract.Model {

    @Override
    public Observable<BaseBean<CitySearchBean>> loadCityList() {
        return commonApi.requestCityLists(null)
                .compose(SchedulerTransformer.getTransformer());
    }

    @Override
    public Observable<BaseBean<DataEntity>> loadHpfCenter(String cityCode) {
        // The city code is passed straight through, and the response wraps the centre data in
        // BaseBean.
        return commonApi.queryHpfCenter(cityCode)
                .compose(SchedulerTransformer.getTransformer());
    }

    @Override
    public Observable<BaseBean<LocCityData>> loadCurrentLoc(String latitude, String longitude) {
        return commonApi.getCurrentLoc(latitude, longitude)
                .compose(SchedulerTransformer.getTransformer());
    }
}
