/*
 * Drives the city search screen: each load method takes an Observable from the model in
 * cityRepository, wraps the view callbacks in a ResultSubscriber and passes the subscription to
 * the inherited addSubscription. loadCitys fills the city list and switches the view between the
 * list, the error page and the no-network page. loadCityInfo fetches data for a chosen city code
 * and hands it to the view together with the caller's city name. locateCity gets a device location
 * through LocationHelper and resolves it to a city name. Both cityRepository and the inherited
 * view must be set before any method runs, since each dereferences them without a check.
 */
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

import rx.Observable;

public final class CitySearchPresenter extends BasePresenter<CitySearchContract.View, CitySearchContract.Model> implements CitySearchContract.Presenter {

    /**
     * Nothing in this class assigns it, so whoever creates the presenter must set it before any
     * load method is called.
     */
    public CitySearchModel cityRepository;


    /**
     * 加载城市列表
     */
    public void loadCitys() {
        // Raw Observable: the typed subscriber below assumes the model emits a CitySearchBean,
        // which the compiler does not check.
        Observable citys = cityRepository.loadCityList();
        ResultSubscriber<CitySearchBean> subscriber= new ResultSubscriber<CitySearchBean>() {
            @Override
            public void showLoading() {
                view.showLoading("");
            }

            @Override
            public void onSuccess(CitySearchBean data) {
                // Clearing the error page and the back bar first means a retry that succeeds
                // returns to the plain list.
                view.hideError();
                view.hideBackBar();
                view.showCityList(data);
            }

            @Override
            public void hideLoading() {
                view.dismissLoading();
            }

            @Override
            public void handleApiError(ApiError error) {
                // Transport errors show fixed text and the no-network page. onFailure below shows
                // the server's message and the error page instead; a tap on either page retries.
                view.showToast("网络不给力");
                view.showBackBar();
                    view.showNetworkError();
            }

            @Override
            public void onFailure(String code, String message) {
                view.showToast( message);
                view.showBackBar();
                view.showError();
            }
        };
        // Subscribing starts the request; the returned subscription goes to the inherited
        // addSubscription.
        addSubscription(citys.subscribe(subscriber));
    }

    /**
     * 加载当前城市信息
     */
    public void loadCityInfo(String cityCode,final String cityName) {
        Observable request = cityRepository.loadHpfCenter(cityCode);
        ResultSubscriber<DataEntity> subscriber= new ResultSubscriber<DataEntity>() {
            @Override
            public void showLoading() {
                view.showLoading("");
            }

            @Override
            public void onSuccess(DataEntity data) {
                // The name comes from the caller, not the response, which is why the parameter is
                // final: the anonymous subscriber captures it.
                view.showLocationCity(data,cityName);
            }

            @Override
            public void hideLoading() {
                view.dismissLoading();
            }

            // Unlike loadCitys, failures here only show a toast and leave the view's pages and
            // back bar as they are.
            @Override
            public void handleApiError(ApiError error) {
                view.showToast( "网络不给力");
            }

            @Override
            public void onFailure(String code, String message) {
                view.showToast( message);
            }
        };
        addSubscription(request.subscribe(subscriber));
    }
    /**
     * 获取当前位置
     */
    public void locateCity(Activity activity) {
        // This only shows a message and does not return, so the permission check and the location
        // request below still run.
        if (!NetworkUtil.isNetworkAvailable()) {
            // 没有网络
            view.showMessage(  "无法定位");
        }
        // Only ACCESS_FINE_LOCATION is checked. When it is missing, the permission is requested
        // and this call ends without locating.
        if (PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            LocationHelper.getInstance().start(new LocationCallback() {
                @Override
                public void onLocation(double longitude, double latitude) {
                    // The callback gives longitude first, but loadCurrentLoc takes latitude first.
                    // Both values are sent as String.valueOf text, e.g. 39.9 becomes "39.9".
                    Observable request = cityRepository.loadCurrentLoc(String.valueOf(latitude), String.valueOf(longitude));
                    ResultSubscriber<LocCityData> subscriber= new ResultSubscriber<LocCityData>() {
                        @Override
                        public void showLoading() {
                            view.showLoading("");
                        }

                        @Override
                        public void onSuccess(LocCityData data) {
                            // A null payload leaves the view unchanged, with no message or toast.
                            if (data != null) {
                                view.showMessage(data.getCityName());
                            }
                        }

                        @Override
                        public void hideLoading() {
                            view.dismissLoading();
                        }

                        @Override
                        public void handleApiError(ApiError error) {
                            view.showToast("网络不给力");
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            // The server's message is ignored here; the fixed text goes to both
                            // the toast and the message area.
                            view.showToast("无法定位");
                            view.showMessage(  "无法定位");
                        }
                    };
                    addSubscription(request.subscribe(subscriber));
                }

                @Override
                public void onError(int code) {
                    // Code 3 puts the permission text in both the toast and the message area. Code
                    // 2 only shows a toast. Any other code shows a retry toast and the plain
                    // failure message.
                    if (code == 3) {
                        view.showToast( "无法定位，请开启定位权限");
                        view.showMessage(  "无法定位，请开启定位权限");
                    } else if (code == 2) {
                        view.showToast( "当前网络不可用");
                    } else {
                        view.showToast( "地理位置获取失败，请重试");
                        view.showMessage(  "无法定位");
                    }
                }
            });
        }else {
            // 3 is the request code the permission result will carry; nothing in this method runs
            // again after the user answers.
            PermissionUtils.requestPermissions(activity,3,new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        }
    }

}
