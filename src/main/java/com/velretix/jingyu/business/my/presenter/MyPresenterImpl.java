/*
 * Drives the personal centre screen by subscribing to the repository's two requests and turning
 * each ResultSubscriber callback into a call on the view. A successful load stores the data in
 * userInfo and then calls showUserInfo, which reads it back. A successful logout clears the stored
 * login state, nulls userInfo and calls showUserInfo, so the screen switches to its signed-out
 * form. A non-zero server code shows the server's message, and any thrown error shows a fixed
 * network message. Each subscription is handed to addSubscription.
 */
package com.velretix.jingyu.business.my.presenter;

import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.base.mvp.BasePresenter;
import com.velretix.jingyu.business.jpush.JPushUtils;
import com.velretix.jingyu.business.login.pojo.LoginData;
import com.velretix.jingyu.business.main.pojo.UserInfo;
import com.velretix.jingyu.business.my.contract.MyContract;
import com.velretix.jingyu.business.my.model.MyRepositoryImpl;
import com.velretix.jingyu.http.exception.ApiError;
import com.velretix.jingyu.http.subscriber.ResultSubscriber;

public final class MyPresenterImpl extends BasePresenter<MyContract.MyView, MyContract.MyRepository> implements MyContract.MyPresenter {

    /**
     * The last user info loaded; showUserInfo reads it from here. Null until loaded and after
     * logout.
     */
    public UserInfo userInfo;

    {
        // The instance initializer runs on construction, so model is set before loadUserInfo or
        // logout can use it.
        model = new MyRepositoryImpl();
    }

    public void loadUserInfo() {
        addSubscription(model.fetchUserInfo().subscribe(new ResultSubscriber<UserInfo>() {
            @Override
            public void showLoading() {
                view.showLoading("");
            }

            @Override
            public void hideLoading() {
                view.hideLoading();
                // Loading is also started by pull-to-refresh, so ending it stops the refresh
                // spinner as well as the loading indicator. This runs on completion and on error
                // alike.
                view.hideRefresh();
            }

            @Override
            public void onSuccess(UserInfo data) {
                // The assignment must come before showUserInfo. In the reverse order the view
                // would render the previous value.
                userInfo = data;
                view.showUserInfo();
            }

            @Override
            public void onFailure(String code, String msg) {
                view.showError(msg);
            }

            @Override
            public void handleApiError(ApiError apiError) {
                // Every exception from the request arrives here through onError, so the same
                // message is shown whatever the cause.
                view.showError("网络不给力");
            }
        }));
    }

    /**
     * Logs out on the server, then clears the login flag and stored login and sets the push alias
     * back to the device's.
     */
    public void logout() {
        // Raw type, since the logout response data is never used; onSuccess receives it as Object.
        addSubscription(model.logout().subscribe(new ResultSubscriber() {
            @Override
            public void showLoading() {
                view.showLoading("");
            }

            @Override
            public void hideLoading() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(Object data) {
                // The login flag is cleared before showUserInfo runs, so the view takes its
                // signed-out branch.
                JingYuApplication.setLoginFlag(false);
                JingYuApplication.loginPrefs.removeObject(LoginData.class);
                JPushUtils.INSTANCE.clearAlias();
                userInfo = null;
                view.showUserInfo();
            }

            @Override
            public void onFailure(String code, String msg) {
                view.showError(msg);
            }

            @Override
            public void handleApiError(ApiError apiError) {
                view.showError("网络不给力");
            }
        }));
    }
}
