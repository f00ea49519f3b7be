/*
 * Home screen of the app, acting as the MainContract.MainView that HomePresenter drives.
 * setupComponent injects the presenter. initViews starts the upgrade check and the location
 * request, and onResume picks the logged-in or logged-out housing-fund panel. The presenter then
 * calls back the show and open methods. Fields such as money, city and hpfRegionId hold values
 * from earlier callbacks that later clicks and dialogs reuse. The upgrade path runs from
 * showUpgradeDialog through the storage permission to downloadApk, the progress dialog and
 * notification, and installApk. Each dialog is kept in the shared DialogHelper singleton.
 */
package com.velretix.jingyu.business.main.view;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tendcloud.tenddata.TCAgent;
import com.velretix.jingyu.R;
import com.velretix.jingyu.activity.ActivityStack;
import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.base.mvp.BaseActivity;
import com.velretix.jingyu.business.city.choicecity.view.ChoiceCtiyActivity;
import com.velretix.jingyu.business.city.choicecity.view.CityVindicateActivity;
import com.velretix.jingyu.business.city.citysearch.view.CitySearchActivity;
import com.velretix.jingyu.business.h5.WebActivity;
import com.velretix.jingyu.business.hpf.hpfdetail.view.HpfDetailActivity;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginAddItInput;
import com.velretix.jingyu.business.hpf.hpflogin.view.HpfLoginActivity;
import com.velretix.jingyu.business.hpf.hpflogin.view.HpfNormalLoginActivity;
import com.velretix.jingyu.business.login.view.LoginActivity;
import com.velretix.jingyu.business.main.MainInfoAdapter;
import com.velretix.jingyu.business.main.component.MainComponentImpl;
import com.velretix.jingyu.business.main.contract.MainContract;
import com.velretix.jingyu.business.main.home.HomePresenter;
import com.velretix.jingyu.business.main.pojo.DataEntity;
import com.velretix.jingyu.business.main.pojo.ItemsBean;
import com.velretix.jingyu.business.main.pojo.LocCityData;
import com.velretix.jingyu.business.messagelist.view.MessageListActivity;
import com.velretix.jingyu.business.my.view.MyActivity;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;
import com.velretix.jingyu.http.download.format.DownloadUtils;
import com.velretix.jingyu.util.PermissionUtils;
import com.velretix.jingyu.util.StringUtils;
import com.velretix.jingyu.view.BannerCirlePlayer;
import com.velretix.jingyu.view.CenteredDialog;
import com.velretix.jingyu.view.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity<HomePresenter> implements
        MainContract.MainView {


    @BindView(R.id.main_loction_iv)
    ImageView mainLoctionIv;
    @BindView(R.id.main_loction_tv)
    TextView mainLoctionTv;
    @BindView(R.id.main_person_iv)
    ImageView mainPersonIv;
    @BindView(R.id.info_rl)
    RelativeLayout infoRl;
    @BindView(R.id.hpf_money)
    TextView hpfMoney;
    @BindView(R.id.lastupdatedate)
    TextView hpfLastupdatedate;
    @BindView(R.id.continueMonth)
    TextView hpfContinueMonth;
    @BindView(R.id.home_ad_view)
    BannerCirlePlayer homeAdView;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.unlogin_rl)
    RelativeLayout unloginRl;
    @BindView(R.id.logined_rl)
    RelativeLayout loginedRl;
    @BindView(R.id.unlogin_count)
    TextView unLoginCount;
    @BindView(R.id.hpf_query_btn)
    Button hpfQueryBtn;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.hpf_query_tv)
    TextView hpfQueryTv;
    @BindView(R.id.main_infolist_rc)
    RecyclerView mainInfolistRc;
    @BindView(R.id.main_refresh)
    ImageView refreshImg;
    @BindView(R.id.main_more_tv)
    TextView mainMoreTv;
    @BindView(R.id.main_more_iv)
    ImageView mainMoreIv;
    @BindView(R.id.hpf_money_hide)
    ImageView hpfMoneyHide;
    @BindView(R.id.hpf_money_show)
    ImageView hpfMoneyShow;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.hpf_money_tv)
    TextView hpfMoneyTv;
    @BindView(R.id.main_bottom_left)
    TextView mainBottomLeft;
    @BindView(R.id.main_bottom_right)
    TextView mainBottomRight;
    @BindView(R.id.index_top)
    RelativeLayout indexTop;
    /**
     * Rebuilt on each showItems call, so the newest list always replaces the old one.
     */
    private MainInfoAdapter infoAdapter;
    /**
     * Last balance passed to showBalance; showHpfMoney re-displays it after the amount has been
     * masked.
     */
    private double money;
    /**
     * Last text given to showLocation, which may be the no-location message set after a denied
     * permission; it is passed on to the city, maintenance and login screens.
     */
    private String city;
    private LocCityData locCity;
    /**
     * Both notification fields are created in initViews and reused by every download callback,
     * which all post under notification id 0.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Empty until openHpfLogin or openHpfDetail stores a region; showCodeImage sends it with each
     * captcha refresh.
     */
    private String hpfRegionId = "";

    /**
     * Opens this screen from any activity with a plain explicit intent and no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected final void setupComponent(AppComponent appComponent, ActivityModule activityModule) {
        // Builds the dependency graph and injects this activity, which fills the presenter field
        // that the other methods call.
        MainComponentImpl.
                builder().appComponent(appComponent)
                .activityModule(activityModule)
                .build().inject(this);
    }

    @Override
    protected final void initViews() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Auto-cancel lets the user dismiss the download notification by tapping it; its text and
        // progress are replaced later by showDownloadProgress and showDownloadFailed.
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("下载文件")
                .setContentText("下载新版安装包中...").setAutoCancel(true);
        // The upgrade check and the location request are started together, and their results come
        // back through separate callbacks.
        presenter.checkUpgrade();
        presenter.requestLocation(this);
    }

    @Override
    public final void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Request code 1 is the storage permission asked for by the upgrade dialog, so a grant
        // starts the APK download; any other granted code re-runs the location request.
        if (requestCode == 1) {
            presenter.downloadApk();
        } else {
            presenter.requestLocation(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the panel and avatar follow login changes made on
        // other screens; a logged-in user gets a fresh account query with the flag true.
        if (JingYuApplication.isLoggedIn()) {
            presenter.queryHpfAccounts(true);
            mainPersonIv.setImageResource(R.mipmap.user_image);
        } else {
            showLoggedOut();
            mainPersonIv.setImageResource(R.mipmap.person);
        }

    }

    @Override
    public final void showLoggedOut() {
        loginedRl.setVisibility(View.GONE);
        unloginRl.setVisibility(View.VISIBLE);
    }

    @Override
    public final void findHpfCenters() {
        // The located city is read from stored preferences. Only a city with a non-empty code
        // loads housing-fund centers; a missing city or an empty code sends the user to city
        // search instead.
        locCity = JingYuApplication.hpfPrefs.getObject(LocCityData.class);
        if (locCity != null && !TextUtils.isEmpty(locCity.getCityCode())) {
            presenter.loadGjjCenters(locCity.getCityCode());
        } else {
            CitySearchActivity.start(MainActivity.this);
        }
    }

    @Override
    public final void onPermissionDenied(int requestCode) {
        // Only request code 3 is handled. It calls the base handler, shows a dialog asking to
        // enable location, and puts the no-location text into the location label and the city
        // field. Denials with other codes are ignored and do not reach the base class.
        switch (requestCode) {
            case 3:
                super.onPermissionDenied(requestCode);
                showPermissionDialog(getString(R.string.open_location_permission));
                showLocation(getString(R.string.way_not_location));
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onRetry() {

    }

    @Override
    protected final String getPageName() {
        return "首页";
    }

    @OnClick({R.id.main_person_iv, R.id.index_top, R.id.hpf_query_btn,
            R.id.logined_rl, R.id.unlogin_rl, R.id.hpf_money_hide,
            R.id.hpf_money_show, R.id.main_refresh, R.id.main_more_tv, R.id.main_more_iv})
    public void onViewClicked(View view) {
        // index_top, logined_rl and unlogin_rl are bound too; index_top and unlogin_rl fall
        // through to the default branch and do nothing.
        switch (view.getId()) {
            case R.id.main_person_iv:
                //个人中心
                MyActivity.start(this);
                TCAgent.onEvent(this, "首页-个人中心入口点击");
                break;
            case R.id.hpf_query_btn:
                //查询公积金
                if (JingYuApplication.isLoggedIn()) {
                    presenter.queryHpfAccounts(false);
                } else {
                    findHpfCenters();
                }
                TCAgent.onEvent(this, "首页-公积金查询按钮点击");
                break;
            case R.id.logined_rl:
                HpfDetailActivity.start(this, "");
                TCAgent.onEvent(this, "首页-公积金详情入口点击");
                break;
            // hpf_money_hide is the icon shown while the amount is masked, so clicking it reveals
            // the balance; hpf_money_show does the reverse.
            case R.id.hpf_money_hide:
                showHpfMoney();
                TCAgent.onEvent(this, "首页-公积金隐藏按钮点击");
                break;

            case R.id.hpf_money_show:
                hideHpfMoney();
                TCAgent.onEvent(this, "首页-公积金隐藏按钮点击");
                break;
            case R.id.main_refresh:
                // An empty region id is passed here, unlike the captcha refresh inside the code
                // dialog.
                presenter.loadLoginCaptcha("");
                TCAgent.onEvent(this, "首页-刷新按钮点击");
                break;

            case R.id.main_more_tv:
            case R.id.main_more_iv:
                TCAgent.onEvent(this, "首页-消息更多入口点击");
                MessageListActivity.start(this);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login polling starts only when a screen opened with request code 1000 returns RESULT_OK;
        // cancelled results are ignored.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            presenter.startLoginPolling();
        }
    }

    @Override
    public final void showBanners(final List<String> list) {
        // A null or empty list leaves the banner untouched. Otherwise one listener is built per
        // image, in the same order as the list, so setData can pair them by position.
        if (list != null && list.size() > 0) {
            List<View.OnClickListener> listeners = new ArrayList<>();
            for (final String imgUrl : list) {
                listeners.add(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The target URL is looked up at click time by image URL through
                        // presenter.bannerBean. An empty image URL does nothing, and when the bean
                        // has no items an empty URL is passed.
                        if (!TextUtils.isEmpty(imgUrl)) {
                            TCAgent.onEvent(MainActivity.this, "首页-广告位点击");
                            WebActivity.start(activity,
                                    presenter.bannerBean != null && presenter.bannerBean.getItems() != null
                                            && presenter.bannerBean.getItems().size() > 0
                                            ? presenter.bannerBean.getUrlByKey(imgUrl) : "", "");
                        }
                    }
                });
            }
            homeAdView.setScaleType(ImageView.ScaleType.FIT_XY);
            homeAdView.setData(list, listeners);
        }
    }

    /**
     * When the balance is set to hidden, the balance stays masked.
     */
    @Override
    public final void showContinueMonths(int month) {
        // The space on each side of the number separates it from the surrounding label text.
        hpfContinueMonth.setText(" " + month + " ");
        if (!JingYuApplication.isHpfEyeType()) {
            hideHpfMoney();
        }
    }

    @Override
    public final void showDepositInfo(String depositDate, String updateDate) {
        // The deposit date and update date are joined into one line with fixed Chinese suffixes
        // and a run of spaces between the two parts.
        hpfLastupdatedate.setText(depositDate + "已缴存    " + updateDate + "更新");
    }

    @Override
    public final void showLocation(String message) {
        // Besides updating the label, the text is kept as the city name for later screens.
        city = message;
        mainLoctionTv.setText(message);
    }

    @Override
    public final void showUserCount(String count) {
        unLoginCount.setText(" " + count + " ");
    }


    @Override
    public final void showItems(final List<ItemsBean> items) {
        // A new layout manager and adapter are set before the null check, so null items leave an
        // empty list on screen.
        mainInfolistRc.setLayoutManager(new LinearLayoutManager(activity));
        infoAdapter = new MainInfoAdapter(activity);
        mainInfolistRc.setAdapter(infoAdapter);
        if (items != null) {
            infoAdapter.items = items;
            infoAdapter.notifyDataSetChanged();
            infoAdapter.itemClickListener = new MainInfoAdapter.OnItemClickListener() {
                @Override
                public final void onItemClick(int position) {
                    //点击事件
                    String url = items.get(position).getUrl();
                    // 标题总点击
                    TCAgent.onEvent(MainActivity.this, "首页-消息标题总点击");
                    if (!StringUtils.isEmpty(url) && !url.equals("")) {
                        WebActivity.start(activity, url,
                                presenter.appNews != null && presenter.appNews.getItems() != null
                                        && presenter.appNews.getItems().size() > 0
                                        ? presenter.appNews.getImgName(url) : "");
                    }
                }
            };
        }
        // Retry on the title view only clears the error state and hides the loading, error and
        // empty views; it does not reload any data.
        mTitleView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                hideError();
                mTitleView.loadingView.setVisibility(View.GONE);
                mTitleView.errorView.setVisibility(View.GONE);
                mTitleView.emptyView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public final void showCityUnderMaintenance() {
        CityVindicateActivity.start(this, city);
    }

    /**
     * The region id is kept so a later captcha refresh in showCodeImage requests an image for
     * the same region.
     */
    @Override
    public final void openHpfLogin(String regionId, String regionName) {
        // Region id is stored before the login screen opens.
        this.hpfRegionId = regionId;
        HpfLoginActivity.launchForRegion(regionId, regionName, this);
    }

    @Override
    public final void showHpfCenter(DataEntity dataEntity) {
        // The chosen center data and the current city text go to the city choice screen.
        ChoiceCtiyActivity.start(this, dataEntity, city);
    }

    @Override
    public final void openLogin(DataEntity entity) {
        // The detail screen class is passed along as the destination once login succeeds, together
        // with the center data and city.
        LoginActivity.startWithData(this, entity, city, HpfDetailActivity.class);
    }

    @Override
    public final void openHpfDetail(String regionId) {
        // Kept so later captcha refreshes use this region as well.
        this.hpfRegionId = regionId;
        HpfDetailActivity.start(this, regionId);
    }

    @Override
    public final void showBalance(double balance) {
        // The amount is shown unmasked without changing the stored eye preference or the label
        // textView; showHpfMoney or hideHpfMoney later set those.
        money = balance;
        hpfMoney.setText(money + "");
        hpfMoneyShow.setVisibility(View.VISIBLE);
        hpfMoneyHide.setVisibility(View.GONE);

    }

    @Override
    public final void showDownloadProgress(long total, long progress) {
        DialogHelper dialogHelper = DialogHelper.getInstance();
        // The dialog is updated only while the download dialog is showing with its progress layout
        // visible, as set up by showDownloadDialog. The notification below is updated either way.
        if (dialogHelper.dialog != null && dialogHelper.dialog.isShowing() &&
                dialogHelper.dialog.findViewById(R.id.progressbar_layout).getVisibility() == View.VISIBLE) {
            // Integer percent of bytes received: progress 512 with total 2048 gives 51200 / 2048 =
            // 25. At 100 or more the dialog is dismissed.
            int percent = (int) (progress * 100 / total);
            "current=".concat(String.valueOf(progress)).concat("total=").concat(String.valueOf(total)).concat("progress").concat(String.valueOf(percent));
            // The text and bar are looked up again from the current dialog, so another dialog
            // built in between does not leave stale views.
            dialogHelper.contentText = (TextView) dialogHelper.dialog.findViewById(R.id.progress_text);
            dialogHelper.progressBar = (ProgressBar) dialogHelper.dialog.findViewById(R.id.progressbar);
            dialogHelper.contentText.setText(getString(R.string.progress, Integer.valueOf(percent)));
            dialogHelper.progressBar.setMax((int) total);
            dialogHelper.progressBar.setProgress((int) progress);
            if (percent >= 100) {
                dialogHelper.dialog.dismiss();
            }
        }
        // The notification bar always uses a 0 to 100 scale, and its text shows the formatted byte
        // counts, so it is independent of the dialog's raw byte maximum.
        int percent = (int) (progress * 100 / total);
        notificationBuilder.setProgress(100, percent, false);
        notificationBuilder.setContentText(DownloadUtils.formatFileSize(progress) + "/" + DownloadUtils.formatFileSize(total));
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public final void showDownloadFailed() {
        // The progress notification is cancelled and then reposted. setProgress(0, 0, false)
        // removes the bar, leaving only the failure text under the same id 0.
        notificationManager.cancel(0);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText("下载失败");
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * The download has ended, so its progress dialog goes.
     */
    @Override
    public final void dismissDownloadDialog() {
        DialogHelper.getInstance().dismissDialog();
    }

    @Override
    public final void reloadHpfInfo() {
        presenter.loadHpfInfo();
    }

    @Override
    public final void showQuerying() {
        showLoading(getString(R.string.querying));
    }

    @Override
    public final void hideQuerying() {
        dismissLoading();
    }

    @Override
    public final void setHpfLoggedIn(boolean loginedFlag) {
        // The login flag is stored app-wide first. For a logged-in state the stored eye preference
        // then decides whether the balance shows or stays masked.
        JingYuApplication.setHpfLoginFlag(loginedFlag);
        if (loginedFlag) {
            loginedRl.setVisibility(View.VISIBLE);
            unloginRl.setVisibility(View.GONE);
            if (JingYuApplication.isHpfEyeType()) {
                showHpfMoney();
            } else {
                hideHpfMoney();
            }
        } else {
            showLoggedOut();
        }
    }


    @Override
    public final void showUpgradeDialog(String title, final boolean forceUpgrade) {
        ActivityStack.getInstance();
        // The dialog appears only when this activity is on top of the activity stack; otherwise
        // the call does nothing.
        if (ActivityStack.getTopActivity() == this) {
            DialogHelper dialogHelper = DialogHelper.getInstance();
            // the title resource is loaded but not shown
            getString(R.string.upgrade_dialog_title);
            // For a forced upgrade the left button reads exit and also finishes this screen after
            // cancelling the download; for an optional one it reads later.
            String leftText = forceUpgrade ? getString(R.string.exit) : getString(R.string.later);
            View.OnClickListener leftListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    presenter.cancelDownload();
                    DialogHelper.getInstance().dismissSecondaryDialog();
                    if (forceUpgrade) finish();
                }
            };
            String rightText = getString(R.string.upgrade_immediately);
            View.OnClickListener rightListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The prompt closes first. Downloading needs write access to external storage,
                    // and if it is missing the request uses code 1, which onPermissionGranted
                    // turns into downloadApk.
                    DialogHelper.getInstance().dismissSecondaryDialog();
                    if (PermissionUtils.hasPermissions(MainActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                        presenter.downloadApk();
                    } else {
                        PermissionUtils.requestPermissions(MainActivity.this, 1,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    }

                }
            };
            // This prompt goes into secondaryDialog, a separate field from the download dialog in
            // dialog, so dismissing one does not touch the other.
            dialogHelper.secondaryDialog = new CenteredDialog(this, R.layout.dialog_layout);
            dialogHelper.titleText = (TextView) dialogHelper.secondaryDialog.findViewById(R.id.tv_dialog_no_title);
            dialogHelper.leftButton = (Button) dialogHelper.secondaryDialog.findViewById(R.id.btn_left);
            dialogHelper.rightButton = (Button) dialogHelper.secondaryDialog.findViewById(R.id.btn_right);
            dialogHelper.leftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_bottom_left_bg));
            if (!TextUtils.isEmpty(title)) {
                dialogHelper.titleText.setVisibility(View.VISIBLE);
                dialogHelper.titleText.setText(title);
            }
            dialogHelper.leftButton.setText(leftText);
            dialogHelper.leftButton.setOnClickListener(leftListener);
            dialogHelper.rightButton.setText(rightText);
            dialogHelper.rightButton.setOnClickListener(rightListener);
            dialogHelper.secondaryDialog.show();
            // A forced upgrade cannot be dismissed with back or an outside touch, so only the two
            // buttons close it.
            dialogHelper.secondaryDialog.setCancelable(!forceUpgrade);
        }
    }

    /**
     * This builds the single-button download progress dialog. Any earlier dialog held in
     * DialogHelper.dialog is dismissed first, so only one remains. Its progress layout is made
     * visible, and showDownloadProgress checks for that visibility.
     */
    @Override
    public final void showDownloadDialog(final boolean forceUpgrade) {
        DialogHelper dialogHelper = DialogHelper.getInstance();
        String title = getString(R.string.downloading);
        String cancelText = getString(R.string.cancel);
        // Cancelling closes the dialog, stops the download and, for a forced upgrade, also
        // finishes this screen.
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DialogHelper.getInstance().dismissDialog();
                presenter.cancelDownload();
                if (forceUpgrade) finish();
            }
        };
        if (dialogHelper.dialog != null) {
            dialogHelper.dialog.dismiss();
        }
        dialogHelper.dialog = new CenteredDialog(this, R.layout.dialog_layout);
        dialogHelper.titleText = (TextView) dialogHelper.dialog.findViewById(R.id.tv_dialog_no_title);
        dialogHelper.leftButton = (Button) dialogHelper.dialog.findViewById(R.id.btn_left);
        dialogHelper.rightButton = (Button) dialogHelper.dialog.findViewById(R.id.btn_right);
        dialogHelper.dividerLine = dialogHelper.dialog.findViewById(R.id.btn_divide_line);
        // The divider and the right button are hidden, so the left button alone spans the bottom
        // with the single-button background.
        dialogHelper.dividerLine.setVisibility(View.GONE);
        dialogHelper.leftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_bottom_single_bg));
        if (!TextUtils.isEmpty(title)) {
            dialogHelper.titleText.setVisibility(View.VISIBLE);
            dialogHelper.titleText.setText(title);
        }
        dialogHelper.contentText = (TextView) dialogHelper.dialog.findViewById(R.id.progress_text);
        dialogHelper.progressBar = (ProgressBar) dialogHelper.dialog.findViewById(R.id.progressbar);
        dialogHelper.leftButton.setText(cancelText);
        dialogHelper.leftButton.setOnClickListener(cancelListener);
        dialogHelper.rightButton.setVisibility(View.GONE);
        dialogHelper.dialog.findViewById(R.id.progressbar_layout).setVisibility(View.VISIBLE);
        dialogHelper.progressBar.setProgress(0);
        dialogHelper.dialog.show();
        // The progress dialog cannot be cancelled from outside; only the cancel button or reaching
        // 100 percent closes it.
        dialogHelper.setCancelable(false);
    }

    @Override
    public final void installApk(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 on, a file URI cannot be shared with the installer, so a content URI is
        // built through the FileProvider with authority package name plus ".fileprovider" and read
        // access is granted. Older versions use the plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            // setFlags replaces the flags, so on this path only the read grant is set and the
            // installer starts in this task.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this,
                    getPackageName() + ".fileprovider",
                    new File(apkPath));
            intent.setDataAndType(
                    uri,"application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }


    @Override
    public final void showCodeImage(Bitmap bitmap) {
        // The dialog has three actions. Tapping the image asks for a new captcha for hpfRegionId,
        // cancel only closes the dialog, and confirm submits the code.
        DialogHelper.getInstance().showImageVerifyDialog(this, getString(R.string.input_code),
                bitmap, new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        //刷新验证码
                        presenter.loadLoginCaptcha(hpfRegionId);
                    }
                }, getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        DialogHelper.getInstance().dismissDialog();
                    }
                }, getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The input is trimmed. A blank code keeps the dialog open and shows a
                        // toast; a non-empty one is submitted and the dialog closed.
                        String input = DialogHelper.getInstance().getInput().toString().trim();
                        if (!StringUtils.isEmpty(input)) {
                            presenter.submitHpfInfo(input);
                            DialogHelper.getInstance().dismissDialog();
                        } else {
                            showToast("请输入验证码");
                        }
                    }
                });
    }

    @Override
    public final void showHpfAddItems(List<HpfLoginAddItInput> items) {
        // Extra login fields that a region requires go to the normal login screen, which builds
        // the form from these items.
        HpfNormalLoginActivity.start(this, items);
    }

    /**
     * Both methods store the choice in JingYuApplication, so the masked or shown state carries
     * over between visits and is used by showContinueMonths and setHpfLoggedIn.
     */
    private void showHpfMoney() {
        hpfMoney.setText(money + "");
        hpfMoneyShow.setVisibility(View.VISIBLE);
        hpfMoneyHide.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        JingYuApplication.setHpfEyeType(true);
    }

    private void hideHpfMoney() {
        // Only the text is masked; money keeps the real amount so showHpfMoney can restore it.
        hpfMoney.setText("********");
        hpfMoneyShow.setVisibility(View.GONE);
        hpfMoneyHide.setVisibility(View.VISIBLE);
        textView.setVisibility(View.INVISIBLE);
        JingYuApplication.setHpfEyeType(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public final void showTextDialog(String message, String buttonText) {
        // A single-button dialog whose button just dismisses it.
        DialogHelper.getInstance()
                .showTextDialog(this, message, buttonText, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        DialogHelper.getInstance().dismissDialog();
                    }
                });
    }
}
