package com.velretix.jingyu.business.city.citysearch.contract;

import android.app.Activity;

import com.velretix.jingyu.base.mvp.BaseView;
import com.velretix.jingyu.business.city.citysearch.pojo.CitySearchBean;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.business.main.pojo.DataEntity;
import com.velretix.jingyu.business.main.pojo.LocCityData;

import rx.Observable;

/**
 * 城市列表页Model-View-Presenter
 */
public final class CitySearchContract {

    /**
     * The city list page: the list itself, the located city label and the centres of a chosen city.
     */
    public interface View extends BaseView {

        /**
         * 显示城市列表和热门城市
         */
        void showCityList(CitySearchBean bean);

        /**
         * 显示定位城市或定位失败的文字
         */
        void showMessage(String msg);

        /**
         * 根据所选城市的公积金中心跳转
         */
        void showLocationCity(DataEntity entity, String cityName);

        /**
         * Shows the title bar as a back bar while the list is missing.
         */
        void showBackBar();

        /**
         * Hides that title bar again once the list is shown.
         */
        void hideBackBar();
    }

    /**
     * Every request comes back wrapped in BaseBean, with code and message beside the data.
     */
    public interface Model extends com.velretix.jingyu.base.mvp.Model {

        /**
         * 城市列表
         */
        Observable<BaseBean<CitySearchBean>> loadCityList();

        /**
         * 城市的公积金中心
         */
        Observable<BaseBean<DataEntity>> loadHpfCenter(String cityCode);

        /**
         * 经纬度所在城市
         */
        Observable<BaseBean<LocCityData>> loadCurrentLoc(String latitude, String longitude);
    }

    /**
     * Results reach the page through the View methods above.
     */
    public interface Presenter extends com.velretix.jingyu.base.mvp.Presenter {

        /**
         * The result is passed to showCityList.
         */
        void loadCitys();

        /**
         * cityName is passed along so the view receives it together with the centre data in
         * showLocationCity.
         */
        void loadCityInfo(String cityCode, String cityName);

        /**
         * Takes the hosting Activity. The located city or the failure text is reported through
         * showMessage.
         */
        void locateCity(Activity activity);
    }
}
