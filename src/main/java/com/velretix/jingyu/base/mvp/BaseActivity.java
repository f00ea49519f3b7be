/*
 * Base for screens. It places the subclass layout inside a shared frame that has a title bar and
 * an error page, wires Dagger, the presenter and ButterKnife, and registers the activity in
 * ActivityStack. The order in onCreate matters: the layout is inflated before binding, and
 * setupComponent must set the presenter before it is attached. It also implements the BaseView
 * calls for loading, toasts, the error page and the permission dialog, requires a second back
 * press to exit from the last screen, and reports page timing to TCAgent in onStart and onStop.
 */
package com.velretix.jingyu.base.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tendcloud.tenddata.TCAgent;
import com.velretix.jingyu.R;
import com.velretix.jingyu.activity.ActivityStack;
import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;
import com.velretix.jingyu.util.PermissionUtils;
import com.velretix.jingyu.util.ToastHelper;
import com.velretix.jingyu.view.DialogHelper;
import com.velretix.jingyu.view.LoadingDialog;
import com.velretix.jingyu.view.TitleView;

import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity<T extends Presenter> extends Activity implements BaseView {

    /**
     * Same object as this, kept so anonymous listeners can pass the activity.
     */
    protected Activity activity;
    private LoadingDialog loadingDialog;
    private ToastHelper toastHelper;
	/**
	 * Set to true when the settings button of the permission dialog is pressed; nothing in this
	 * class resets it.
	 */
	protected boolean returnedFromSettings = false;
    /**
     * Expected to be set inside setupComponent, directly or through PresenterInjector; every use
     * here checks for null first.
     */
    public T presenter;
    private FrameLayout contentView;
    private Unbinder unbinder;
    @BindView(R.id.titleview) public TitleView mTitleView;
	@BindView(R.id.error_img)
	ImageView errorImg;
	@BindView(R.id.error_text) TextView errorText;
    @BindView(R.id.error_page) public LinearLayout errorPage;
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void setupComponent(AppComponent appComponent, ActivityModule activityModule);

    protected abstract void onRetry();

	protected abstract String getPageName();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        LayoutInflater inflater = LayoutInflater.from(this);
        contentView = (FrameLayout) this.findViewById(R.id.content_view);
        View view = inflater.inflate(getLayoutId(), null);
        // The subclass layout goes into the content_view frame of activity_base, so the binding on
        // the next line sees both the base views and the subclass views.
        contentView.addView(view);
        // Binding must follow the addView call; if it ran before inflation, the subclass views
        // would not yet be in the hierarchy.
        unbinder = ButterKnife.bind(this);

        activity = this;
        // The presenter is attached below only if this call set it.
        setupComponent(JingYuApplication.getAppComponent(), new ActivityModule(this));
        toastHelper = new ToastHelper(this);
        if (null != presenter) {
            presenter.attachView(this);
        }
        initViews();
        // ActivityStack never creates its stack, so the first activity to reach this line creates
        // it.
        if (ActivityStack.getInstance().activities == null){
            ActivityStack.getInstance().activities = new Stack<>();
        }
        ActivityStack.getInstance().activities.push(activity);
    }

    /**
     * Stays true for 2000 ms after the first back press on the last remaining screen.
     */
    boolean exitPending = false;

    @Override public void onBackPressed() {
        // With one activity left, the first press shows a toast and sets exitPending, and a timer
        // thread clears it after 2000 ms; a press at 0 ms toasts, a second press at 1500 ms
        // reaches super.onBackPressed, and one at 2500 ms toasts again.
        if(ActivityStack.getInstance().size() == 1 && !exitPending){
            if (ActivityStack.getInstance().size() == 1){
                exitPending = true;
                Timer timer = new Timer();
                showToast("再按一次退出程序");
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override public void onDestroy() {
        // Removing this activity keeps size and getTopActivity in ActivityStack accurate.
        if (ActivityStack.getInstance().activities != null && ActivityStack.getInstance().activities.size() > 0) {
            finish();
            ActivityStack.getInstance().activities.remove(activity);
        }
        // showToast calls show on this field, so it is not for use after onDestroy.
        toastHelper.toast.cancel();
        toastHelper.toast = null;
        if (null != presenter) {
            presenter.detachView();
        }
        // Unbinding sets the bound view fields to null, so they must not be used after this line.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override public final void showLoading(String message) {
        // One dialog is created lazily and reused; it is not cancelable, so the back key does not
        // close it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        if (!TextUtils.isEmpty(message)) {
            loadingDialog.setMessage(message);
        } else {
            loadingDialog.setMessage(getResources().getString(R.string.loading));
        }
        // A dialog that is already showing is dismissed and shown again so it displays the new
        // message.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    @Override public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override public final void showToast(String message) {
        // No toast is shown when the helper has no text view.
        if (toastHelper.text != null) {
            toastHelper.text.setText(message);
            toastHelper.toast.show();
        }
    }

	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Calls one of the two hooks, depending on whether PermissionUtils reports that every
		// result was granted.
		if (PermissionUtils.isAllGranted(grantResults)) {
			onPermissionGranted(requestCode);
		} else {
			onPermissionDenied(requestCode);
		}
	}

	public final void showPermissionDialog(String content) {
		DialogHelper.getInstance()
				.showTwoButtonDialog(activity, content, "",
						new View.OnClickListener() {
							@Override public void onClick(View v) {
								DialogHelper.getInstance().dismissDialog();
							}
						}, "", new View.OnClickListener() {
					@Override public void onClick(View v) {
							PermissionUtils.openSettings(activity);
							returnedFromSettings = true;
							DialogHelper.getInstance().dismissDialog();
					}
				});
	}

	@Override public final void dismissPermissionDialog() {
		// Assumes DialogHelper already holds a dialog, which means one has been shown at least
		// once.
		if (DialogHelper.getInstance().dialog.isShowing()) {
			DialogHelper.getInstance().dismissDialog();
		}
	}

	// 默认不处理，由子类覆盖
	public void onPermissionGranted(int requestCode) {
	}

	// 默认不处理，由子类覆盖
	public void onPermissionDenied(int requestCode) {
	}

	@Override
	public void showNetworkError() {
		errorImg.setImageResource(R.mipmap.no_network_img);
		errorText.setText("");
		errorPage.setVisibility(View.VISIBLE);
        // A tap anywhere on the error page calls the subclass's onRetry.
        errorPage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onRetry();
            }
        });
	}

	@Override public void showError() {
		errorImg.setImageResource(R.mipmap.error_img);
		errorText.setText("出错了！请稍后重试！");
		errorPage.setVisibility(View.VISIBLE);
        errorPage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onRetry();
            }
        });
	}

	@Override public final void hideError() {
		errorPage.setVisibility(View.GONE);
	}

    @Override public void onStart() {
        super.onStart();
        // Timing is reported only for a non-empty page name, and it is paired with onPageEnd in
        // onStop.
        if(!TextUtils.isEmpty(getPageName())) {
            TCAgent.onPageStart(JingYuApplication.getInstance(), getPageName());
        }
    }

    @Override public void onStop() {
        super.onStop();
        if (null != presenter) {
            // Pending Rx subscriptions are cancelled on every stop, not only on destroy, so
            // results stop arriving while the screen is hidden.
            presenter.unsubscribe();
        }
        dismissLoading();

        if(!TextUtils.isEmpty(getPageName())) {
            TCAgent.onPageEnd(JingYuApplication.getInstance(), getPageName());
        }
    }

}
