/*
 * Drives the login screen. It validates input, sends SMS codes, and logs in. After a login that
 * returns data, it chains a second request for the user's accounts before reporting to the view.
 * Both requests are registered through addSubscription. The mobile number saved on login is the
 * one restoreLoginName later reads back under the same key.
 */
package com.velretix.jingyu.business.login.presenter;

import android.text.TextUtils;

import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.base.mvp.BasePresenter;
import com.velretix.jingyu.business.hpf.hpfmanage.model.HpfManageModel;
import com.velretix.jingyu.business.hpf.hpfmanage.pojo.HpfAccountsData;
import com.velretix.jingyu.business.jpush.JPushUtils;
import com.velretix.jingyu.business.login.contract.LoginContract;
import com.velretix.jingyu.business.login.model.LoginModelImpl;
import com.velretix.jingyu.business.login.pojo.LoginData;
import com.velretix.jingyu.business.login.pojo.SendSmsData;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.business.main.pojo.H5Data;
import com.velretix.jingyu.http.exception.ApiError;
import com.velretix.jingyu.http.subscriber.ResultSubscriber;
import com.velretix.jingyu.util.StringUtils;

import rx.Observable;

public final class LoginPresenterImpl extends BasePresenter<LoginContract.LoginView, LoginContract.LoginModel> implements LoginContract.LoginPresenter {
    /**
     * Used only after a successful login, to ask whether the user already has accounts.
     */
    HpfManageModel hpfManager;

    {
        // The instance initializer runs on every construction, so each presenter owns its own
        // login model and account model.
        model = new LoginModelImpl();
        hpfManager = new HpfManageModel();

    }

    /**
     * The checks run in order. An empty or invalid mobile number shows the phone-number toast, and
     * the SMS code is never checked in that case. A valid number with an empty code shows the code
     * toast. Only when both pass is a request sent.
     */
    public void login(final String mobile, String smsCode) {
        if (!TextUtils.isEmpty(mobile) && StringUtils.isMobileNumber(mobile)) {

            if (TextUtils.isEmpty(smsCode)) {
                view.showToast("请输入正确的短信验证码");
                return;
            }

            Observable<BaseBean<LoginData>> loginObservable = model.userLogin(mobile, smsCode);

            addSubscription(loginObservable.subscribe(new ResultSubscriber<LoginData>() {
                @Override
                public void onSuccess(LoginData data) {
                    // On the first login success, the loading indicator is deliberately left up.
                    // The login subscriber's hideLoading does not dismiss it, so the nested
                    // account request below keeps the same indicator visible until its own
                    // hideLoading dismisses it.
                    if (data != null) {
                        //全局变量登陆标志
                        JingYuApplication.setLoginFlag(true);
                        //保存登陆名
                        JingYuApplication.hpfPrefs.putString("login_name", mobile);
                        //保存登录信息
                        JingYuApplication.loginPrefs.putObject(data);
                        //判断有无汇付账户
                        Observable<BaseBean<HpfAccountsData>> accountsObservable = hpfManager.getAccountsData();
                        // The nested request is registered like the outer one, so the presenter
                        // tracks both subscriptions.
                        addSubscription(accountsObservable.subscribe(new ResultSubscriber<HpfAccountsData>() {

                            @Override
                            public void showLoading() {
                                view.showLoading("");
                            }

                            @Override
                            public void hideLoading() {
                                view.dismissLoading();
                            }

                            @Override
                            public void onSuccess(HpfAccountsData hpfAccountsData) {
                                // An empty account list reports false and any non-empty list
                                // reports true; for example, two accounts give true.
                                if (hpfAccountsData.getCounts().size() > 0) {
                                    //有账户
                                    view.onHpfCheck(true);
                                } else {
                                    //无账户
                                    view.onHpfCheck(false);
                                }
                            }

                            @Override
                            public void handleApiError(ApiError apiError) {
                                view.showToast("网络不给力");
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                view.showToast(msg);
                            }
                        }));

                    } else {
                        // With null data, no follow-up request will dismiss the indicator, so it
                        // is dismissed here.
                        view.dismissLoading();
                    }
                }

                @Override
                public void showLoading() {
                    view.showLoading("");
                }

                // This only refreshes the push alias. Dismissal is left to the null-data branch,
                // the error handlers and the nested account request.
                @Override
                public void hideLoading() {
                    // 登录极光推送
                    JPushUtils.INSTANCE.updateAlias();
                }

                @Override
                public void handleApiError(ApiError apiError) {
                    // Both error handlers dismiss the indicator explicitly because this
                    // subscriber's hideLoading does not.
                    view.dismissLoading();
                    view.showToast("网络不给力");
                }

                @Override
                public void onFailure(String code, String msg) {
                    view.dismissLoading();
                    view.showToast(msg);
                }
            }));

        } else {
            view.showToast("请输入正确的手机号");
        }

    }

    /**
     * Applies the same mobile-number check as login and needs no SMS code.
     */
    public void sendSmsCode(String mobile) {
        if (!TextUtils.isEmpty(mobile) && StringUtils.isMobileNumber(mobile)) {
            Observable<BaseBean<SendSmsData>> smsObservable = model.sendSmsCode(mobile);
            addSubscription(smsObservable.subscribe(new ResultSubscriber<SendSmsData>() {
                @Override
                public void onSuccess(SendSmsData data) {
                    // Any error shown earlier is hidden before the result is handled. A null
                    // payload leaves the countdown off and shows no toast. A non-null payload
                    // starts the countdown whether or not isSuccess() is true, and only the toast
                    // text differs.
                    view.hideError();
                    if (data != null) {
                        view.startCountdown();
                        if (data.isSuccess()) {
                            view.showToast("验证码已发送，请查收");
                        } else {
                            view.showToast("验证码异常");
                        }
                    }
                }

                @Override
                public void showLoading() {
                    view.showLoading("");
                }

                @Override
                public void hideLoading() {
                    // Unlike the login subscriber, this one dismisses the indicator itself.
                    view.dismissLoading();
                }

                @Override
                public void handleApiError(ApiError apiError) {
                    view.showToast("网络不给力");
                }

                @Override
                public void onFailure(String code, String msg) {
                    view.showToast(msg);
                }
            }));
        } else {
            view.showToast("请输入正确的手机号");
        }

    }

    /**
     * Reads the mobile number that login stored under login_name. An empty value leaves the field
     * untouched.
     */
    public void restoreLoginName() {
        String loginName = JingYuApplication.hpfPrefs.getString("login_name");
        if (!StringUtils.isEmpty(loginName)) {
            view.showLoginName(loginName);
        }
    }

    /**
     * Looks up the agreement URL from the cached H5Data. If no H5Data is cached, nothing happens.
     * If the URL is empty, a toast says the server returned no address.
     */
    public void openRegisterAgreement() {
        H5Data h5Data = JingYuApplication.hpfPrefs.getObject(H5Data.class);
        if (h5Data != null) {
            String loginRegisterAgreementUrl = h5Data.getUrlByKey("login_register_agreement_url");
            if (!TextUtils.isEmpty(loginRegisterAgreementUrl)) {
                view.openAgreement(loginRegisterAgreementUrl);
            } else {
                view.showToast("服务器返回h5地址为空");
            }

        }
    }
}
