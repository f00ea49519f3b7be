/*
 * Drives the multi-type login screen from setup through submission to status polling.
 * requestLoginData loads the login types and the first captcha. switchLoginType swaps forms and
 * caches what the user typed for each type. submitLogin sends the form, and on success startQuery
 * stamps queryStartTime and begins pollStatus, whose CheckStatusCallback and RetryRunnable loop
 * until a final status or the time limit. requestCaptcha refreshes the captcha after failures, and
 * cancelQuery clears the shared handler. switchLoginType needs requestLoginData to have succeeded
 * first, because it reads loginData and currentLoginType.
 */
package com.velretix.jingyu.business.hpf.hpflogin.presenter;

import android.graphics.Bitmap;
import android.os.Handler;

import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.base.mvp.BasePresenter;
import com.velretix.jingyu.business.hpf.hpflogin.contract.HpfLoginContract;
import com.velretix.jingyu.business.hpf.hpflogin.model.HpfLoginModelImpl;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginCode;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginData;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfSubmitData;
import com.velretix.jingyu.http.exception.ApiError;
import com.velretix.jingyu.http.subscriber.ResultSubscriber;
import com.velretix.jingyu.util.BitmapUtils;
import com.velretix.jingyu.util.StringUtils;

import java.util.HashMap;

import rx.Observable;

/**
 * Hpf登陆Presenter
 */
public final class HpfLoginPresenterImpl extends BasePresenter<HpfLoginContract.View, HpfLoginContract.Model> implements HpfLoginContract.Presenter {

    /**
     * Set only after a non-empty response in requestLoginData; switchLoginType indexes its login
     * types by tab position.
     */
    HpfLoginData loginData;
    /**
     * The login type whose form is on screen; it is also the key under which that form's inputs
     * are cached when the user switches away.
     */
    String currentLoginType;
    /**
     * The captcha passed to showLoginForm whenever the form is redrawn; first set from the setup
     * response, later replaced by requestCaptcha.
     */
    String captchaBase64;
    /**
     * Captcha from requestCaptcha; it also becomes captchaBase64, so switching tabs shows the
     * captcha the server expects now.
     */
    String captchaImageBase64;
    /**
     * Wall-clock milliseconds when startQuery ran; CheckStatusCallback measures the 115000 ms
     * polling limit from it.
     */
    long queryStartTime;
    /**
     * Maps a login type to the field values last typed under it, so returning to a tab restores
     * them.
     */
    private HashMap<String, HashMap<String, String>> loginArgsCache = new HashMap<>();
    /**
     * Bound to the Looper of the thread that constructs the presenter; it holds pending
     * RetryRunnable posts until cancelQuery clears them.
     */
    Handler handler = new Handler();

    public HpfLoginPresenterImpl() {
        model = new HpfLoginModelImpl();
    }

    public final void requestLoginData(String regionId) {
        // The region is saved to preferences before the request is made, so it is stored even if
        // the request fails.
        JingYuApplication.hpfPrefs.putString("hpf_regison_id", regionId);
        Observable observable = model.fetchLoginData(regionId);
        addSubscription(observable.subscribe(new ResultSubscriber() {
            @Override
            public final void onSuccess(Object data) {
                int type;
                HpfLoginData loginData = (HpfLoginData) data;
                view.hideError();
                // An empty list is rejected here because the code below reads element 0 without
                // another check.
                if (loginData == null || loginData.getLoginTypes().size() == 0) {
                    view.showToast("数据异常，请重试");
                    return;
                }
                HpfLoginPresenterImpl.this.loginData = loginData;
                // Tab markers are added only when there are at least two types; with a single
                // type, no addLoginType call is made.
                if (HpfLoginPresenterImpl.this.loginData.getLoginTypes().size() > 1) {
                    for (int i = 0; i < HpfLoginPresenterImpl.this.loginData.getLoginTypes().size(); i++) {
                        // Example with four types: i=0 gives 1, i=1 and i=2 give 2, and i=3 gives
                        // 3. With two types, i=0 gives 1 and i=1 gives 3.
                        if (i <= 0 || i >= HpfLoginPresenterImpl.this.loginData.getLoginTypes().size() - 1) {
                            type = i == HpfLoginPresenterImpl.this.loginData.getLoginTypes().size() - 1 ? 3 : 1;
                        } else {
                            type = 2;
                        }
                        view.addLoginType(HpfLoginPresenterImpl.this.loginData.getLoginTypes().get(i).getLoginDesc(), type);
                    }
                }
                HpfLoginPresenterImpl.this.captchaBase64 = HpfLoginPresenterImpl.this.loginData.getCodeImageBase64();
                // The first type's form is shown with a null map because nothing has been typed
                // yet.
                view.showLoginForm(HpfLoginPresenterImpl.this.loginData.getLoginTypes().get(0).getArgs(), HpfLoginPresenterImpl.this.loginData.getLoginTypes().get(0).getLoginType(), null, BitmapUtils.base64ToBitmap(HpfLoginPresenterImpl.this.captchaBase64));
                HpfLoginPresenterImpl.this.currentLoginType = HpfLoginPresenterImpl.this.loginData.getLoginTypes().get(0).getLoginType();
                // When StringUtils.isEmpty reports the tips as empty, an empty string is passed
                // instead.
                view.showTips(StringUtils.isEmpty(HpfLoginPresenterImpl.this.loginData.getTips()) ? "" : HpfLoginPresenterImpl.this.loginData.getTips());
                view.showLoginReady();
            }

            @Override
            public final void onFailure(String code, String message) {
                view.showTypeSwitched();
            }

            @Override
            public final void showLoading() {
                view.showLoading("");
            }

            @Override
            public final void hideLoading() {
                view.dismissLoading();
            }

            @Override
            public final void handleApiError(ApiError apiError) {
                view.showToast("网络不给力");
                view.showNetworkError();
                view.restartFlow("init");
            }
        }));
    }

    public final void switchLoginType(int position, HashMap<String, String> cacheInput) {
        // Selecting the tab already shown does nothing, so its inputs are neither cached nor
        // redrawn.
        if (!this.currentLoginType.equals(this.loginData.getLoginTypes().get(position).getLoginType())) {
            // The outgoing type's inputs are saved before currentLoginType changes, because that
            // field is the cache key. The incoming type's earlier inputs, or null on a first
            // visit, are then passed to the form.
            this.loginArgsCache.put(this.currentLoginType, cacheInput);
            this.currentLoginType = this.loginData.getLoginTypes().get(position).getLoginType();
            this.view.showLoginForm(this.loginData.getLoginTypes().get(position).getArgs(), this.loginData.getLoginTypes().get(position).getLoginType(), this.loginArgsCache.get(this.currentLoginType), BitmapUtils.base64ToBitmap(this.captchaBase64));
        }
    }

    public final void submitLogin(String args, String loginType, final String regionId) {
        Observable observable = model.submitLogin(args, loginType, regionId);
        addSubscription(observable.subscribe(new ResultSubscriber() {
            @Override
            public final void onSuccess(Object data) {
                HpfSubmitData hpfSubmitData = (HpfSubmitData) data;
                view.hideError();
                if (hpfSubmitData == null) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(hpfSubmitData.getSubmitNo()).append("   ").append(hpfSubmitData.getUserKey());
                // Polling starts only after a non-null submit result; a null result ends here
                // without a poll.
                HpfLoginPresenterImpl.this.startQuery(regionId);
            }

            @Override
            public final void onFailure(String code, String message) {
                view.hideError();
                view.showError();
                view.showToast(message);
                // A failed submit also requests a new captcha for the next attempt.
                HpfLoginPresenterImpl.this.requestCaptcha(regionId);
            }

            @Override
            public final void showLoading() {
                view.showLoading("");
            }

            @Override
            public final void hideLoading() {
                view.dismissLoading();
            }

            @Override
            public final void handleApiError(ApiError apiError) {
                apiError.getDisplayMessage();
                view.showToast("网络不给力");
                view.showNetworkError();
                view.restartFlow("hpfLogin");
            }
        }));
    }

    public final void requestCaptcha(String regionId) {
        Observable observable = model.fetchCode(regionId);
        addSubscription(observable.subscribe(new ResultSubscriber() {
            @Override
            public final void onSuccess(Object data) {
                HpfLoginCode hpfLoginCode = (HpfLoginCode) data;
                view.hideError();
                // A missing or empty image leaves both captcha fields and the shown image
                // unchanged.
                if (hpfLoginCode != null && !StringUtils.isEmpty(hpfLoginCode.getCodeImageBase64())) {
                    HpfLoginPresenterImpl.this.captchaBase64 = HpfLoginPresenterImpl.this.captchaImageBase64 = hpfLoginCode.getCodeImageBase64();
                    if (StringUtils.isEmpty(HpfLoginPresenterImpl.this.captchaImageBase64)) {
                        view.showToast("请重试！");
                        return;
                    }
                    Bitmap imageBitmap = BitmapUtils.base64ToBitmap(HpfLoginPresenterImpl.this.captchaImageBase64);
                    view.showCaptcha(imageBitmap);
                }
            }

            @Override
            public final void onFailure(String code, String message) {
                view.showToast(message);
            }

            @Override
            public final void showLoading() {
                view.showLoading("");
            }

            @Override
            public final void hideLoading() {
                view.dismissLoading();
            }

            @Override
            public final void handleApiError(ApiError apiError) {
                apiError.getDisplayMessage();
                view.showToast("网络不给力");
                view.showNetworkError();
            }
        }));
    }

    public final void startQuery(String regionId) {
        // The start time is taken once per submission. Retries from RetryRunnable call pollStatus
        // directly and keep it, so the 115000 ms window spans the whole polling run.
        this.queryStartTime = System.currentTimeMillis();
        pollStatus(regionId);
    }

    public final void cancelQuery() {
        // Passing null removes every callback and message on this handler, which here means any
        // queued RetryRunnable.
        this.handler.removeCallbacksAndMessages(null);
    }

    public final void pollStatus(String regionId) {
        Observable observable = model.checkStatus();
        // Each poll uses a new CheckStatusCallback that carries this presenter and the region; its
        // onSuccess may schedule the next poll.
        addSubscription(observable.subscribe(new CheckStatusCallback(this, regionId)));
    }


}
