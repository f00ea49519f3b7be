/*
 * Groups the three interfaces of the home screen's Model-View-Presenter split into one holder
 * class. MainView lists one-way display and navigation calls, none of which returns a value.
 * MainModel lists network loads, each returning an rx Observable of a BaseBean-wrapped result;
 * MainPresenterImpl in this document implements it. MainPresenter lists the screen's actions, and
 * several of them have a matching load in MainModel and a matching display call in MainView.
 */
package com.velretix.jingyu.business.main.contract;

import android.app.Activity;
import android.graphics.Bitmap;

import com.velretix.jingyu.base.mvp.BaseView;
import com.velretix.jingyu.base.mvp.Model;
import com.velretix.jingyu.base.mvp.Presenter;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfCheckStatus;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginAddItInput;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginCode;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfSubmitData;
import com.velretix.jingyu.business.main.pojo.BannerData;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.business.main.pojo.DataEntity;
import com.velretix.jingyu.business.main.pojo.H5Data;
import com.velretix.jingyu.business.main.pojo.HpfInfoData;
import com.velretix.jingyu.business.main.pojo.ItemsBean;
import com.velretix.jingyu.business.main.pojo.LocCityData;
import com.velretix.jingyu.business.main.pojo.UpgradeData;
import com.velretix.jingyu.business.main.pojo.UserCountData;

import java.util.List;

import rx.Observable;

/**
 * 首页Model-View-Presenter
 */
public final class MainContract {

   /**
    * Every method returns void, so the screen only receives values or instructions and never
    * reports results back through this interface.
    */
   public interface MainView extends BaseView {

        /**
         * 显示连续缴存月数
         */
        void showContinueMonths(int months);

        /**
         * 显示查询中的loading
         */
        void showQuerying();

        /**
         * 关闭查询中的loading
         */
        void hideQuerying();

        /**
         * 显示用户数
         */
        void showUserCount(String userCount);

        /**
         * 跳转到公积金登录界面
         */
        void openHpfLogin(String regionId, String regionName);

        /**
         * 显示公积金余额
         */
        void showBalance(double balance);

        /**
         * 显示轮播图
         */
        void showBanners(List<String> imageUrls);

        /**
         * 显示头条列表
         */
        void showItems(List<ItemsBean> items);

        /**
         * 显示下载进度框
         */
        void showDownloadDialog(boolean forceUpgrade);

        /**
         * 显示未登录状态
         */
        void showLoggedOut();

        /**
         * 关闭下载进度框
         */
        void dismissDownloadDialog();

        /**
         * 查询定位城市的公积金中心
         */
        void findHpfCenters();

        /**
         * 跳转到公积金详情界面
         */
        void openHpfDetail(String regionId);

        /**
         * 显示验证码
         */
        void showCodeImage(Bitmap img);

        /**
         * 显示公积金中心列表
         */
        void showHpfCenter(DataEntity centers);

        /**
         * 显示公积金需要补填的选项
         */
        void showHpfAddItems(List<HpfLoginAddItInput> addItems);

        /**
         * 显示缴存和更新日期
         */
        void showDepositInfo(String depositDate, String updateDate);

        /**
         * 切换公积金登录状态
         */
        void setHpfLoggedIn(boolean loggedIn);

        /**
         * 显示下载进度
         */
        void showDownloadProgress(long total, long progress);

        /**
         * 下载失败
         */
        void showDownloadFailed();

        /**
         * 跳转到登录界面
         */
        void openLogin(DataEntity centers);

        /**
         * 显示提示框
         */
        void showTextDialog(String message, String buttonText);

        /**
         * 跳转到城市维护界面
         */
        void showCityUnderMaintenance();

        /**
         * 重新加载公积金账户信息
         */
        void reloadHpfInfo();

        /**
         * 显示定位城市
         */
        void showLocation(String message);

        /**
         * 安装新版本
         */
        void installApk(String apkPath);

        /**
         * 显示升级提示框
         */
        void showUpgradeDialog(String comment, boolean forceUpgrade);

    }

    /**
     * MVP-Model
     */
   public interface MainModel extends Model {

        /**
         * 加载轮播图数据
         */
        Observable<BaseBean<BannerData>> loadBanner();

        /**
         * 加载用户人数
         */
        Observable<BaseBean<UserCountData>> loadUserCount();

        /**
         * 加载定位城市
         */
        Observable<BaseBean<LocCityData>> loadLocCity(String longitude,String latitude);

        /**
         * 加载公积金账户信息
         */
        Observable<BaseBean<HpfInfoData>> loadHpfInfo();

        /**
         * 加载H5数据
         */
        Observable<BaseBean<H5Data>> loadH5Data();

        /**
         * 加载公积金中心城市列表
         */
        Observable<BaseBean<DataEntity>> loadHpfCenter(String cityId);

        /**
         * 加载验证码
         */
        Observable<BaseBean<HpfLoginCode>> loadHpfCode(String regionId);

        /**
         * 判断用户是否登录了公积金
         */
       Observable<BaseBean<HpfCheckStatus>> checkHpfStatus();

        /**
         * 刷新公积金和社保已提交资料的数据
         */
       Observable<BaseBean<HpfSubmitData>> refreshHpfSubmit(String code);

        /**
         * 加载升级新版本数据
         */
       Observable<BaseBean<UpgradeData>> loadUpgradeInfo();

    }

    /**
     * MVP-Presenter
     */
   public interface MainPresenter extends Presenter {

        /**
         * The boolean is the only input; what it changes is left to the implementation.
         */
        void queryHpfAccounts(boolean refreshCard);

        /**
         * Declared next to pollLoginStatus and cancelPendingChecks, the other members of this
         * interface that deal with login status.
         */
        void startLoginPolling();

        /**
         * The matching model load returns BannerData, which carries both the banner images and the
         * headline items that MainView shows through showBanners and showItems.
         */
        void loadBanner();

        /**
         * The only action that takes an Activity; the matching model load, loadLocCity, takes
         * longitude and latitude as strings instead.
         */
        void requestLocation(Activity activity);

        void loadUserCount();

        void loadH5Data();

        /**
         * Matches MainModel.loadHpfInfo, whose HpfInfoData fields have the same types as
         * showBalance, showContinueMonths and showDepositInfo.
         */
        void loadHpfInfo();

        /**
         * Takes a string region id; the model's loadHpfCenter passes a string city id to the
         * server.
         */
        void loadGjjCenters(String regionId);

        /**
         * The model's loadHpfCode also takes a string region id, and MainView receives an image
         * through showCodeImage as a Bitmap.
         */
        void loadLoginCaptcha(String regionId);

        /**
         * The submitted data arrives as a single string.
         */
        void submitHpfInfo(String data);

        void cancelPendingChecks();

        void pollLoginStatus();

        /**
         * MainView's showUpgradeDialog takes a forceUpgrade flag, and so does showDownloadDialog.
         */
        void checkUpgrade();

        /**
         * MainView pairs this with showDownloadProgress, showDownloadFailed, dismissDownloadDialog
         * and installApk, which takes the downloaded file's path.
         */
        void downloadApk();

        /**
         * Declared alongside downloadApk, before any of its view callbacks.
         */
        void cancelDownload();

    }
}
