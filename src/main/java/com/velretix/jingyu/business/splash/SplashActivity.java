/*
 * Shows the splash layout, then opens the main screen one second later and closes itself. On
 * Android 6.0 and later it first asks for the permissions in PermissionUtils unless they are
 * already reported as held. It starts the same one-second delay whether they are granted or
 * denied. The delay is a Handler message with what 1, which onDestroy removes so a closed splash
 * cannot open the main screen.
 */
package com.velretix.jingyu.business.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.velretix.jingyu.R;
import com.velretix.jingyu.base.mvp.BaseActivity;
import com.velretix.jingyu.business.main.view.MainActivity;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;
import com.velretix.jingyu.util.PermissionUtils;

/**
 * 欢迎界面
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onRetry() {
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void setupComponent(AppComponent appComponent, ActivityModule activityModule) {

    }

    @Override
    protected void initViews() {
        // A launcher tap that reaches a task where this activity is not the root means the app is
        // already running beneath it. Finishing here returns the user to that task instead of
        // restarting the splash flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory("android.intent.category.LAUNCHER") && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        // Runtime permissions exist only from API 23 (M), so older devices go straight to the
        // delay.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.hasPermissions(this, PermissionUtils.PERMISSIONS)) {
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            PermissionUtils.requestPermissions(this);
        }
    }

    //权限校验的回调
    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Only request code 0 continues. Denial below takes the same path as a grant, so the
        // splash never stalls on the user's answer.
        if (requestCode == 0) {
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    //权限校验的回调
    @Override
    public void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        if (requestCode == 0) {
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Created while the activity is constructed, so its messages run on the main looper.
     * handleMessage ignores msg.what, and any delivered message opens MainActivity and finishes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity.start(SplashActivity.this);
            finish();
        }
    };

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops the pending delayed message so it cannot fire after the activity is gone.
            handler.removeMessages(1);
            handler = null;
        }
        super.onDestroy();
    }
}
