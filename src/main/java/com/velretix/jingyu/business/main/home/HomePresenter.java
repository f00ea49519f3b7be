/*
 * Drives the home screen. Each load method subscribes to an Observable from the model or hpfModel
 * and pushes the results into the view, and several also cache them in JingYuApplication.hpfPrefs
 * so that cached banners and counts appear before the network replies. When checkUpgrade's loading
 * phase ends, it starts the H5, banner and user-count loads. The login flow goes from
 * loadLoginCaptcha or submitHpfInfo to startLoginPolling and then pollLoginStatus, which
 * reschedules itself on the shared Handler while the status stays pending. downloadApk relies on
 * the upgradeInfo that checkUpgrade stored, and cancelDownload stops that transfer.
 */
package com.velretix.jingyu.business.main.home;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;

import com.velretix.jingyu.R;
import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.base.mvp.BasePresenter;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfCheckStatus;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginAddItInput;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginCode;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfSubmitData;
import com.velretix.jingyu.business.hpf.hpfmanage.model.HpfManageModel;
import com.velretix.jingyu.business.hpf.hpfmanage.pojo.HpfAccountsData;
import com.velretix.jingyu.business.main.contract.MainContract;
import com.velretix.jingyu.business.main.model.MainPresenterImpl;
import com.velretix.jingyu.business.main.pojo.AppNewsBean;
import com.velretix.jingyu.business.main.pojo.BannerBean;
import com.velretix.jingyu.business.main.pojo.BannerData;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.business.main.pojo.DataEntity;
import com.velretix.jingyu.business.main.pojo.H5Data;
import com.velretix.jingyu.business.main.pojo.HpfInfoData;
import com.velretix.jingyu.business.main.pojo.LocCityData;
import com.velretix.jingyu.business.main.pojo.UpgradeAppInfo;
import com.velretix.jingyu.business.main.pojo.UpgradeData;
import com.velretix.jingyu.business.main.pojo.UserCountData;
import com.velretix.jingyu.util.BitmapUtils;
import com.velretix.jingyu.util.LocationCallback;
import com.velretix.jingyu.util.LocationHelper;
import com.velretix.jingyu.util.NetworkUtil;
import com.velretix.jingyu.util.PermissionUtils;
import com.velretix.jingyu.util.StringUtils;
import com.velretix.jingyu.http.download.bean.Download;
import com.velretix.jingyu.http.download.format.DownloadUtils;
import com.velretix.jingyu.http.download.network.DownloadClient;
import com.velretix.jingyu.http.download.network.progress.ProgressListener;
import com.velretix.jingyu.http.exception.ApiError;
import com.velretix.jingyu.http.subscriber.ResultSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 首页管理
 */
public final class HomePresenter extends BasePresenter<MainContract.MainView, MainContract.MainModel> implements MainContract.MainPresenter {
    /**
     * Kept separately so that cancelDownload can unsubscribe the APK transfer. Only downloadApk
     * assigns it.
     */
    private Subscription subscription; // 下载
    private boolean initialized = false;
    /**
     * Holds the banner from the latest network reply, or from the cache when showCachedBanner
     * runs.
     */
    public BannerBean bannerBean;
    /**
     * Set only from a successful network reply. showCachedBanner displays cached news but does not
     * write this field.
     */
    public AppNewsBean appNews;
    /**
     * Assigned only in checkUpgrade, when the server reports an update with app info. downloadApk
     * and the download subscriber read it, so checkUpgrade must have set it before a download
     * starts.
     */
    UpgradeAppInfo upgradeInfo;
    /**
     * Created on the thread that builds the presenter, and delayed login polls run there.
     * cancelPendingChecks clears everything queued on it.
     */
    Handler handler = new Handler();
    /**
     * Set by startLoginPolling. It bounds how long status "9" keeps scheduling new polls.
     */
    long startTime;
    /**
     * A separate model used only for the account query in queryHpfAccounts.
     */
    private HpfManageModel hpfModel;

    public HomePresenter() {
        super();
        model = new MainPresenterImpl();
        hpfModel = new HpfManageModel();
    }

    @Override
    public void queryHpfAccounts(final boolean refreshCard) {
        Observable<BaseBean<HpfAccountsData>> hpfAccountsData = hpfModel.getAccountsData();
        addSubscription(hpfAccountsData.subscribe(new ResultSubscriber<HpfAccountsData>() {
            @Override
            public void onSuccess(HpfAccountsData data) {
                if (refreshCard) {
                    if (data.getCounts().size() > 0) {
                        loadHpfInfo();
                    } else {
                        view.showLoggedOut();
                    }
                } else {
                    if (data.getCounts().size() > 0) {
                        view.openHpfDetail("");
                    } else {
                        view.findHpfCenters();
                    }
                }
            }

            @Override
            public void onFailure(String resultCode, String resultMessage) {
            }

            @Override
            public void showLoading() {
                view.showLoading("");
            }

            @Override
            public void hideLoading() {
                view.dismissLoading();
            }

            @Override
            public void handleApiError(ApiError error) {
                view.showToast("");
            }
        }));
    }

    /**
     * 开始登录轮询
     */
    @Override
    public void startLoginPolling() {
        view.showQuerying();
        // The start time is recorded before the first poll, so the 115-second window in
        // pollLoginStatus counts from this call.
        startTime = System.currentTimeMillis();
        pollLoginStatus();
    }

    @Override
    public void loadBanner() {
        showCachedBanner();
        Observable<BaseBean<BannerData>> banner = model.loadBanner();
        addSubscription(banner.subscribe(new ResultSubscriber<BannerData>() {
            @Override
            public void onSuccess(BannerData data) {
                if (data != null) {
                    bannerBean = data.getBannerBean();
                    appNews = data.getAppNews();
                    // Only non-empty lists reach the view. An empty reply leaves whatever the
                    // cache already showed.
                    if (bannerBean != null && bannerBean.getImgUrls() != null &&
                            bannerBean.getImgUrls().size() > 0) {
                        view.showBanners(bannerBean.getImgUrls());
                    }
                    if (appNews != null && appNews.getItems() != null && appNews.getItems().size() > 0) {
                        view.showItems(appNews.getItems());
                    }
                    // The whole BannerData is stored, and showCachedBanner reads it back with
                    // getObject(BannerData.class).
                    JingYuApplication.hpfPrefs.putObject(data);
                }
            }

            @Override
            public void showLoading() {
                view.showLoading("");
            }

            @Override
            public void hideLoading() {
                view.dismissLoading();
            }

            @Override
            public void handleApiError(ApiError error) {
                view.showToast("");
                showCachedBanner();
            }

            @Override
            public void onFailure(String resultCode, String resultMessage) {
                showCachedBanner();
            }
        }));
    }

    @Override
    public void requestLocation(Activity activity) {
        if (PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            LocationHelper.getInstance().start(new LocationCallback() {
                @Override
                public void onLocation(double latitude, double longitude) {
                    // The server call takes longitude first and latitude second, the reverse of
                    // the callback's parameter order.
                    Observable<BaseBean<LocCityData>> locCityRequest =
                            model.loadLocCity(String.valueOf(longitude), String.valueOf(latitude));
                    addSubscription(locCityRequest.subscribe(new ResultSubscriber<LocCityData>() {
                        @Override
                        public void onSuccess(LocCityData data) {
                            view.hideError();
                            if (data != null) {
                                String provinceName = data.getProvinceName().toString().trim();
                                String cityName = data.getCityName().toString().trim();
                                // Shows the trimmed city name. A blank name becomes an empty
                                // string, and the LocCityData is cached.
                                view.showLocation(TextUtils.isEmpty(cityName) ? "" : cityName);
                                JingYuApplication.hpfPrefs.putObject(data);
                            }
                        }

                        @Override
                        public void showLoading() {
                            view.showLoading("");
                        }

                        @Override
                        public void hideLoading() {
                            view.dismissLoading();
                        }

                        @Override
                        public void handleApiError(ApiError error) {
                            view.showToast("");
                            view.showLocation("");
                        }

                        @Override
                        public void onFailure(String resultCode, String resultMessage) {
                            view.showLocation("");
                        }
                    }));
                }

                @Override
                public void onError(int type) {
                    // Type 3 puts a permission hint both in a toast and in the location field.
                    // Type 2 shows a no-network toast. Every other type blanks both.
                    if (type == 3) {
                        view.showToast("无法定位，请开启定位权限");
                        view.showLocation("无法定位，请开启定位权限");
                    } else if (type == 2) {
                        view.showToast("当前网络不可用");
                        view.showLocation("");
                    } else {
                        view.showToast("");
                        view.showLocation("");
                    }
                }
            });
        } else {
            // Uses request code 3 for the location permission request.
            PermissionUtils.requestPermissions(activity, 3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        }
    }

    @Override
    public void loadUserCount() {
        // The count cached by an earlier success is shown at once, under the key
        // main_show_infocount.
        String cachedCount = JingYuApplication.hpfPrefs.getString("main_show_infocount");
        if (!TextUtils.isEmpty(cachedCount)) {
            view.showUserCount(cachedCount);
        }

        Observable<BaseBean<UserCountData>> userData = model.loadUserCount();
        addSubscription(userData.subscribe(new ResultSubscriber<UserCountData>() {
            @Override
            public void onSuccess(UserCountData data) {
                if (data != null) {
                    String userCount = "";
                    // A negative count becomes an empty string, and that empty value is also
                    // cached, so the next launch shows no cached count. For example, a count of
                    // 1520 is shown and stored as "1520".
                    if (data.getUserCount() >= 0) {
                        userCount = data.getUserCount() + "";
                    }
                    view.showUserCount(userCount);
                    JingYuApplication.hpfPrefs.putString("main_show_infocount", userCount);
                }
            }

            @Override
            public void showLoading() {
                view.showLoading("");
            }

            @Override
            public void hideLoading() {
                view.dismissLoading();
            }

            @Override
            public void handleApiError(ApiError error) {
                view.showToast("");
            }

            @Override
            public void onFailure(String resultCode, String resultMessage) {
            }
        }));
    }

    @Override
    public void loadH5Data() {
        // Only refreshes the cached H5Data. Nothing is shown, and both failure callbacks are
        // silent.
        view.hideError();
        Observable<BaseBean<H5Data>> h5Data = model.loadH5Data();
        addSubscription(h5Data.subscribe(new ResultSubscriber<H5Data>() {
            @Override
            public void onSuccess(H5Data data) {
                if (data != null) {
                    JingYuApplication.hpfPrefs.putObject(data);
                }
            }

            @Override
            public void showLoading() {
                view.showLoading("");
            }

            @Override
            public void hideLoading() {
                view.dismissLoading();
            }

            @Override
            public void handleApiError(ApiError error) {
            }

            @Override
            public void onFailure(String resultCode, String resultMessage) {
            }
        }));
    }

    /**
     * 加载公积金信息
     */
    @Override
    public void loadHpfInfo() {
        // When offline, the logged-out card is shown, but the request is still sent. A later
        // success can switch the card back to logged-in.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showLoggedOut();
        }
        Observable<BaseBean<HpfInfoData>> hpfInfoRequest = model.loadHpfInfo();
        addSubscription(hpfInfoRequest.subscribe(new ResultSubscriber<HpfInfoData>() {
            @Override
            public void onSuccess(HpfInfoData data) {
                view.hideError();
                // Any successful reply marks the view as logged in, even when data is null.
                view.setHpfLoggedIn(true);
                if (data != null) {
                    String timeAlert = "";
                    view.showBalance(data.getBalance());
                    view.showContinueMonths(data.getContinueMonth());
                    String lastPayTime = data.getLastPamentDate();
                    String lastUpdateTime = data.getLastUpdateDate();
                    if (!StringUtils.isEmpty(lastUpdateTime)) {
                        // lastUpdateDate is split on literal dots and the second and third parts
                        // are joined, so "x.y.z" gives "y.z". The value is expected to hold at
                        // least three dot-separated parts.
                        final String[] split = lastUpdateTime.split("\\.");
                        timeAlert = split[1] + "." + split[2];
                    }
                    view.showDepositInfo(StringUtils.isEmpty(lastPayTime) ? "" : lastPayTime, StringUtils.isEmpty(timeAlert) ? "" : timeAlert);
                }
            }

            @Override
            public void showLoading() {
                view.showLoading("");
            }

            @Override
            public void hideLoading() {
                view.dismissLoading();
            }

            @Override
            public void handleApiError(ApiError error) {
                view.showToast("");
            }

            @Override
            public void onFailure(String resultCode, String resultMessage) {
                // Only result code "70000" clears the logged-in state. Other failures leave the
                // view as it was.
                if (!StringUtils.isEmpty(resultCode) && resultCode.equals("70000")) {
                    view.setHpfLoggedIn(false);
                }
            }
        }));
    }

    /**
     * 获取公积金账户对应的城市列表
     *
     * @param regionId
     */
    @Override
    public void loadGjjCenters(String regionId) {
        Observable<BaseBean<DataEntity>> dataEntity = model.loadHpfCenter(regionId);
        addSubscription(dataEntity.subscribe(new ResultSubscriber<DataEntity>() {
            @Override
            public void onSuccess(DataEntity data) {
                if (data != null && data.getJyGjjCenters().size() > 0) {
                    if (!JingYuApplication.isLoggedIn()) {
                        view.openLogin(data);
                        return;
                    }
                    if (data.getJyGjjCenters().size() == 1) {
                        String cityStatus = data.getJyGjjCenters().get(0).getStatus();
                        if (!StringUtils.isEmpty(cityStatus) && cityStatus.equals("1")) {
                            String locCityId = data.getJyGjjCenters().get(0).getRegionId();
                            String locCityName = data.getJyGjjCenters().get(0).getRegionName();
                            if (!StringUtils.isEmpty(locCityId)) {
                                view.openHpfLogin(locCityId, locCityName);
                            }
                        } else {
                            view.showCityUnderMaintenance();
                        }
                    } else {
                        view.showHpfCenter(data);
                    }
                }
            }

            @Override
            public void showLoading() {
                view.showLoading("");
            }

            @Override
            public void hideLoading() {
                view.dismissLoading();
            }

            @Override
            public void handleApiError(ApiError error) {
                view.showToast("");
            }

            @Override
            public void onFailure(String resultCode, String resultMessage) {
                view.showToast(resultMessage);
            }
        }));
    }

    @Override
    public void loadLoginCaptcha(String regionId) {
        // The view's loading callbacks are left empty here. The querying indicator covers the
        // login flow, and both failure paths hide it.
        Observable<BaseBean<HpfLoginCode>> hpfLoginCode = model.loadHpfCode(regionId);
        hpfLoginCode.subscribe(new ResultSubscriber<HpfLoginCode>() {
            @Override
            public void onSuccess(HpfLoginCode data) {
                if (data != null) {
                    String checkCode = data.getNeedCheckCode();
                    // A needCheckCode of "1" means a captcha is required: the base64 image is
                    // decoded and shown, and polling waits for the user. Any other value skips the
                    // captcha and starts polling at once.
                    if (!TextUtils.isEmpty(checkCode) && checkCode.equals("1")) {
                        String base64Image = data.getCodeImageBase64();
                        if (!TextUtils.isEmpty(base64Image)) {
                            view.showCodeImage(BitmapUtils.base64ToBitmap(base64Image));
                        }
                    } else {
                        startLoginPolling();
                    }
                }
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void onFailure(String resultCode, String resultMessage) {
                view.showToast(resultMessage);
                view.hideQuerying();
            }

            @Override
            public void handleApiError(ApiError error) {
                view.showToast("");
                view.hideQuerying();
            }
        });
    }

    /**
     * 登陆
     *
     * @param data
     */
    @Override
    public void submitHpfInfo(String data) {
        // The data string is sent as given. A non-null reply starts login polling, and failures
        // only toast.
        Observable<BaseBean<HpfSubmitData>> hpfData = model.refreshHpfSubmit(data);
        addSubscription(hpfData.subscribe(new ResultSubscriber<HpfSubmitData>() {
            @Override
            public void onSuccess(HpfSubmitData data) {
                view.hideError();
                if (data != null) {
                    startLoginPolling();
                }
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void handleApiError(ApiError error) {
                view.showToast("");
            }

            @Override
            public void onFailure(String resultCode, String resultMessage) {
                view.showToast(resultMessage);
            }
        }));
    }

    /**
     * Reads the last BannerData stored by loadBanner and shows its non-empty banner and news
     * lists. Nothing is shown when no cache exists yet.
     */
    private void showCachedBanner() {
        BannerData data = JingYuApplication.hpfPrefs.getObject(BannerData.class);
        if (data != null) {
            bannerBean = data.getBannerBean();
            if (bannerBean != null && bannerBean.getImgUrls() != null && bannerBean.getImgUrls().size() > 0) {
                view.showBanners(bannerBean.getImgUrls());
            }
            if (data.getAppNews() != null && data.getAppNews().getItems() != null &&
                    data.getAppNews().getItems().size() > 0) {
                view.showItems(data.getAppNews().getItems());
            }
        }
    }

    @Override
    public void cancelPendingChecks() {
        if (handler != null) {
            // Passing null removes every callback and message queued on this handler, which drops
            // a scheduled poll. A request already in flight is not affected.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void pollLoginStatus() {
        Observable<BaseBean<HpfCheckStatus>> checkHpfStatus = model.checkHpfStatus();
        addSubscription(checkHpfStatus.subscribe(new ResultSubscriber<HpfCheckStatus>() {
            @Override
            public void onSuccess(HpfCheckStatus status) {
                if (status != null) {
                    String hpfStatus = status.getStatus();
                    if (!TextUtils.isEmpty(hpfStatus)) {
                        switch (hpfStatus) {
                            // Status "22" asks for additional inputs. Only a non-empty list stops
                            // polling and shows them. With a null or empty list nothing is shown
                            // and no further poll is scheduled.
                            case "22":
                                List<HpfLoginAddItInput> addInputs = status.getAdditInput();
                                if (addInputs != null && addInputs.size() != 0) {
                                    cancelPendingChecks();
                                    view.showHpfAddItems(addInputs);
                                    view.hideQuerying();
                                }
                                break;
                            // Status "20" means login succeeded: the view reloads the Hpf info,
                            // polling stops, and the global login flag is set.
                            case "20":
                                view.reloadHpfInfo();
                                cancelPendingChecks();
                                view.hideQuerying();
                                JingYuApplication.setHpfLoginFlag(true);
                                break;
                            case "9":
                                // A pending status reschedules in 5 seconds while less than 115000
                                // ms have passed since startTime. For example, a reply at 112 s
                                // schedules one more poll, and when that poll returns at about 117
                                // s the error view is shown instead.
                                if (System.currentTimeMillis() - startTime < 115000L) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pollLoginStatus();
                                        }
                                    }, 5000L);
                                } else {
                                    view.showError();
                                    view.hideQuerying();
                                }
                                break;
                            // Any other status ends polling and shows the server message when one
                            // is present.
                            default:
                                view.hideQuerying();
                                String message = status.getMessage();
                                if (!StringUtils.isEmpty(message)) {
                                    view.showToast(message);
                                }
                        }
                    }
                }
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void onFailure(String resultCode, String resultMessage) {
                view.hideQuerying();
                view.showToast(resultMessage);
            }

            @Override
            public void handleApiError(ApiError error) {
                view.showToast("");
                view.hideQuerying();
            }
        }));
    }

    @Override
    public void checkUpgrade() {
        // A successful reply with an update and app info shows the dialog, with the forced flag
        // passed through. Both failure callbacks are silent.
        Observable<BaseBean<UpgradeData>> upgradeData = model.loadUpgradeInfo();
        addSubscription(upgradeData.subscribe(new ResultSubscriber<UpgradeData>() {
            @Override
            public void onSuccess(UpgradeData data) {
                if (data != null && data.isUpdated()) {
                    upgradeInfo = data.getAppInfo();
                    if (upgradeInfo != null) {
                        view.showUpgradeDialog(upgradeInfo.getComment(), upgradeInfo.isForced());
                    }
                }
            }

            @Override
            public void showLoading() {
                view.showLoading("");
            }

            @Override
            public void hideLoading() {
                view.dismissLoading();
                // The three home loads start from hideLoading, so they begin only once the upgrade
                // request's loading phase ends rather than alongside it.
                loadH5Data();
                loadBanner();
                loadUserCount();
            }

            @Override
            public void handleApiError(ApiError error) {
            }

            @Override
            public void onFailure(String resultCode, String resultMessage) {
            }
        }));
    }

    @Override
    public void downloadApk() {
        if (TextUtils.isEmpty(upgradeInfo.getUrl())) {
            return;
        }

        // 先删除原文件夹
        String apksDir =
                JingYuApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) +
                File.separator + "Apks";
        File apksFile = new File(apksDir);
        // Deletes the files directly inside Apks and then the folder itself. listFiles can return
        // null, hence the guard in the loop condition. Deleting the folder fails if it still holds
        // a non-empty subdirectory.
        if (apksFile.exists()) {
            File[] oldApks = apksFile.listFiles();
            for (int i = 0; oldApks != null && i < oldApks.length; i++) {
                oldApks[i].delete();
            }
            apksFile.delete();
        }

        // 判断sd卡是否挂载，挂载时计算可用空间，否则视为无可用空间
        long availableSpace = -1L;
        // When external storage is unmounted, availableSpace stays -1, so the space check below
        // refuses the download. Free space is block size times available blocks, for example 4096
        // × 10000 = 40,960,000 bytes.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            availableSpace = availCount * blockSize;
        }

        int MB = 1024 * 1024;
        // The threshold is 30 × 1,048,576 = 31,457,280 bytes, so the 40,960,000-byte example
        // passes. Space is measured on the external storage root, not on the app's files
        // directory.
        if (availableSpace < 30 * MB) {
            view.showTextDialog("无法下载，内存空间不足",
                    JingYuApplication.getInstance().getString(R.string.ok));
            return;
        }

        // 创建文件
        final String apkPath = apksDir + File.separator + "CreditYXD_" + upgradeInfo.getVersion() + ".apk";
        final File apkFile = new File(apkPath);
        // A version string whose canonical path resolves outside the Apks folder, for example one
        // containing "..", is refused with the failure toast.
        if (!isInsideDir(apksFile, apkFile)) {
            view.showToast("下载失败，请稍后重试。");
            return;
        }
        if (apkFile.exists()) {
            apkFile.delete();
        }

        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(final long current, final long total) {
                // Progress is moved to the main thread before the view is touched. Updates where
                // current exceeds total are dropped. The percentage uses integer math: 5,242,880
                // of 20,971,520 bytes gives 25.
                if (current <= total) {
                    Observable.just(current)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    view.showDownloadProgress(total, current);
                                    final int progress = (int) ((current * 100) / total);

                                    final Download download = new Download();
                                    download.setTotalFileSize(total);
                                    download.setCurrentFileSize(current);
                                    download.setProgress(progress);
                                }
                            });
                }
            }
        };

        // DownloadClient is built on the base part of the full URL, and the full URL is then
        // passed to download.
        final String baseUrl = DownloadUtils.getBaseUrl(upgradeInfo.getUrl());
        DownloadClient downloadClient = new DownloadClient(baseUrl, progressListener);
        // The returned subscription is stored for cancelDownload. onStart opens the download
        // dialog, honouring the forced flag, and onCompleted closes both dialogs and installs from
        // apkPath.
        subscription = downloadClient.download(upgradeInfo.getUrl(),
                apkFile,
                new Subscriber() {
                    @Override
                    public void onStart() {
                        if (upgradeInfo != null) {
                            view.showDownloadDialog(upgradeInfo.isForced());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        final Download download = new Download();
                        download.setProgress(100);
                        view.dismissDownloadDialog();
                        view.dismissPermissionDialog();
                        view.installApk(apkPath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, both dialogs are closed and the failed state is shown. The
                        // partial file stays until the next downloadApk clears the folder.
                        e.printStackTrace();
                        view.showToast("下载失败，请稍后重试。");
                        view.showDownloadFailed();

                        final Download download = new Download();
                        download.setProgress(100);
                        view.dismissDownloadDialog();
                        view.dismissPermissionDialog();
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }

    /**
     * 取消下载
     */
    @Override
    public void cancelDownload() {
        // Unsubscribing stops the transfer that downloadApk started. Before any download,
        // subscription is null and nothing happens.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * A separator is appended to the directory path so that a sibling such as Apks2/file is not
     * counted as inside Apks. An IOException while resolving paths returns false, and the download
     * is then refused.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

}
