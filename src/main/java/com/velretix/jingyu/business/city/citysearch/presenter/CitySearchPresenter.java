package com.velretix.jingyu.business.city.citysearch.presenter;

import android.Manifest;
import android.app.Activity;

import com.velretix.jingyu.base.mvp.BasePresenter;
import com.velretix.jingyu.business.city.citysearch.contract.CitySearchContract;
import com.velretix.jingyu.business.city.citysearch.model.CitySearchModel;
import com.velretix.jingyu.business.city.citysearch.pojo.CitySearchBean;
import com.velretix.jingyu.business.main.pojo.DataEntity;
import com.velretix.jingyu.business.main.pojo.LocCityData;
import com.velretix.jingyu.http.exception.ApiError;
import com.velretix.jingyu.http.subscriber.ResultSubscriber;
import com.velretix.jingyu.util.LocationCallback;
import com.velretix.jingyu.util.LocationHelper;
import com.velretix.jingyu.util.NetworkUtil;
import com.velretix.jingyu.util.PermissionUtils;

import rx.c_2;

/**
 * Each load method subscribes to one model request and maps its callbacks onto the view.
 * cityRepository is used without a null check, so it must be set before any load call.
 */
public final class CitySearchPresenter extends BasePresenter<CitySearchContract.View2, CitySearchContract.Model> implements CitySearchContract.Presenter {

    public CitySearchModel cityRepository;


    /**
     * 加载城市列表
     */
    public void loadCitys() {
        c_2 citys = cityRepository.loadCityList();
        ResultSubscriber<CitySearchBean> homeSubscriber= new ResultSubscriber<CitySearchBean>() {
            @Override
            public void onStart() {
                view.showProgress("");
            }

            @Override
            public void onNext(CitySearchBean data) {
                // On success both loading indicators are cleared before the list is drawn.
                view.hideLoading();
                view.dismissLoading2();
                view.showCityList(data);
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }

            @Override
            public void onError(ApiError error) {
                // Transport errors show fixed text and an empty state. onFailure below shows the
                // server's message and offers retry instead.
                view.showError("网络不给力");
                view.showLoading();
                    view.showEmpty();
            }

            @Override
            public void onFailure(String code, String message) {
                view.showError( message);
                view.showLoading();
                view.showRetry();
            }
        };
        // Each call starts a new request, so calling twice runs two requests.
        addSubscription(c_2.a(homeSubscriber, citys));
    }

    /**
     * 加载当前城市信息
     */
    public void loadCityInfo(String cityCode,final String cityName) {
        // cityName is not sent. It is only handed back to the view together with the result.
        c_2 citys = cityRepository.loadHpfCenter(cityCode);
        ResultSubscriber<DataEntity> homeSubscriber= new ResultSubscriber<DataEntity>() {
            @Override
            public void onStart() {
                view.showProgress("");
            }

            @Override
            public void onNext(DataEntity data) {
                view.showLocationCity(data,cityName);
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }

            @Override
            public void onError(ApiError error) {
                view.showError( "网络不给力");
            }

            @Override
            public void onFailure(String code, String message) {
                view.showError( message);
            }
        };
        addSubscription(c_2.a(homeSubscriber, citys));
    }
    /**
     * 获取当前位置
     */
    public void locateCity(Activity activity) {
        // The offline message does not stop the locate attempt below.
        if (!NetworkUtil.isNetworkAvailable()) {
            // 没有网络
            view.showMessage(  "无法定位");
        }
        // Locating starts only when fine-location permission is already held. Otherwise permission
        // is requested and this call ends without locating.
        if (PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            LocationHelper.getInstance().start(new LocationCallback() {
                @Override
                public void onLocation(double longitude, double latitude) {
                    // The callback gives longitude first, but the model takes latitude first, so
                    // the order is swapped here.
                    c_2 citys = cityRepository.loadCurrentLoc(String.valueOf(latitude), String.valueOf(longitude));
                    ResultSubscriber<LocCityData> homeSubscriber= new ResultSubscriber<LocCityData>() {
                        @Override
                        public void onStart() {
                            view.showProgress("");
                        }

                        @Override
                        public void onNext(LocCityData data) {
                            // A null body produces no message.
                            if (data != null) {
                                view.showMessage(data.getCityName());
                            }
                        }

                        @Override
                        public void onComplete() {
                            view.hideProgress();
                        }

                        @Override
                        public void onError(ApiError error) {
                            view.showError("网络不给力");
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            view.showError("无法定位");
                            view.showMessage(  "无法定位");
                        }
                    };
                    addSubscription(c_2.a(homeSubscriber, citys));
                    StringBuilder sb = new StringBuilder();
                    sb.append("纬度").append(latitude).append("     ").append("经度").append(longitude);
                }

                @Override
                public void onError(int code) {
                    // Code 3 is shown as missing location permission and 2 as no network. Any
                    // other code gets a generic failure text.
                    if (code == 3) {
                        view.showError( "无法定位，请开启定位权限");
                        view.showMessage(  "无法定位，请开启定位权限");
                    } else if (code == 2) {
                        view.showError( "当前网络不可用");
                    } else {
                        view.showError( "地理位置获取失败，请重试");
                        view.showMessage(  "无法定位");
                    }
                }
            });
        }else {
            // 3 is the request code attached to this permission request.
            PermissionUtils.requestPermissions(activity,3,new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        }
    }

}
