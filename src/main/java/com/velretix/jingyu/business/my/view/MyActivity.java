/*
 * Personal centre screen that shows either the signed-in user's mobile number with a logout button
 * or a login entry, depending on JingYuApplication.isLoggedIn. Each time it starts, it either asks
 * the presenter to load user info or renders the signed-out form directly. The presenter calls
 * back into showUserInfo, hideLoading, hideRefresh and showError. When signed out, taps on the
 * user line and the accounts line open the login screen. When signed in, the accounts line opens
 * account management.
 */
package com.velretix.jingyu.business.my.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velretix.jingyu.R;
import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.base.mvp.BaseActivity;
import com.velretix.jingyu.business.hpf.hpfmanage.view.HpfManageActivity;
import com.velretix.jingyu.business.login.view.LoginActivity;
import com.velretix.jingyu.business.my.contract.MyContract;
import com.velretix.jingyu.business.my.di.MyComponent;
import com.velretix.jingyu.business.my.presenter.MyPresenterImpl;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;

/**
 * 个人中心：用户信息、公积金账户管理、退出登录。未登录时引导到登录页。
 */
public class MyActivity extends BaseActivity<MyPresenterImpl> implements MyContract.MyView {

    @BindView(R.id.my_refresh)
    SwipeRefreshLayout myRefresh;
    @BindView(R.id.my_user_tv)
    TextView myUserTv;
    @BindView(R.id.my_accounts_tv)
    TextView myAccountsTv;
    @BindView(R.id.my_logout_btn)
    Button myLogoutBtn;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    protected void setupComponent(AppComponent appComponent, ActivityModule activityModule) {
        // Sets both dependencies on the builder before the component is created from it, then
        // injects this activity through that component.
        MyComponent.MyBuilder builder = new MyComponent.MyBuilder((byte) 0);
        builder.activityModule = activityModule;
        builder.appComponent = appComponent;
        new MyComponent(builder, (byte) 0).inject(this);
    }

    @Override
    protected void initViews() {
        mTitleView.setTitle("个人中心");
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pull-to-refresh reloads user info. The presenter's hideLoading callback calls
        // hideRefresh to stop the spinner.
        myRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadUserInfo();
            }
        });
    }

    /**
     * Runs again on return from the login screen, so a new login shows at once.
     */
    @Override
    public void onStart() {
        super.onStart();
        // When signed out, no request is made and the screen switches straight to the login entry.
        if (JingYuApplication.isLoggedIn()) {
            presenter.loadUserInfo();
        } else {
            showUserInfo();
        }
    }

    @OnClick({R.id.my_user_tv, R.id.my_accounts_tv, R.id.my_logout_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_user_tv:
                // When signed in, tapping the user line does nothing.
                if (!JingYuApplication.isLoggedIn()) {
                    LoginActivity.start(this);
                }
                break;
            case R.id.my_accounts_tv:
                if (JingYuApplication.isLoggedIn()) {
                    HpfManageActivity.start(this);
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.my_logout_btn:
                // No login check is made here. showUserInfo hides this button while signed out.
                presenter.logout();
                break;
            default:
                break;
        }
    }

    /**
     * Signed in: the user's mobile number and the logout button. Signed out: the login entry.
     */
    @Override
    public void showUserInfo() {
        if (JingYuApplication.isLoggedIn()) {
            // userInfo stays null until a load succeeds, so the line is blank rather than failing
            // while signed in without data.
            myUserTv.setText(presenter.userInfo != null ? presenter.userInfo.getMobile() : "");
            myLogoutBtn.setVisibility(View.VISIBLE);
        } else {
            myUserTv.setText(getString(R.string.my_login_entry));
            myLogoutBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void hideRefresh() {
        // Called by the presenter when the user-info load ends, whether it succeeded, returned a
        // failure code or threw.
        myRefresh.setRefreshing(false);
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected String getPageName() {
        return "个人中心页";
    }
}
