/*
 * Process entry point that, in onCreate, builds the Dagger AppComponent and two PrefsCache stores
 * and starts the JPush and TCAgent SDKs, then exposes them through static fields. Login and
 * eye-type state are stored as "true" or "false" strings, and the getters compare against "true",
 * so a value that was never set reads as false. Every static field here is null until onCreate has
 * run.
 */
package com.velretix.jingyu.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.tendcloud.tenddata.TCAgent;
import com.velretix.jingyu.business.login.pojo.LoginData;
import com.velretix.jingyu.cache.PrefsCache;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.component.DaggerAppComponent;
import com.velretix.jingyu.di.module.AppModule;
import com.velretix.jingyu.util.DeviceIdUtil;

public class JingYuApplication extends Application {

	public static AppComponent appComponent;
	public static JingYuApplication instance;
	public static PrefsCache hpfPrefs;
	public static PrefsCache loginPrefs;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
		appComponent = DaggerAppComponent.builder()
				.appModule(new AppModule(this))
				.build();
        // The static flag methods below use these stores, so they must not be called before
        // onCreate.
        loginPrefs = new PrefsCache("");
		hpfPrefs = new PrefsCache("");
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        TCAgent.LOG_ON = true;
        TCAgent.init(this, "", DeviceIdUtil.getChannel());
        TCAgent.setReportUncaughtExceptions(true);
    }

    /**
     * MultiDex.install has to run in attachBaseContext, before onCreate, so classes in secondary
     * dex files can be loaded.
     */
    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

	public static JingYuApplication getInstance() {
		return instance;
	}

	public static AppComponent getAppComponent() {
		return appComponent;
	}

	/**
	 * 设置用户登录标志
	 */
	public static void setLoginFlag(boolean isLogin) {
		if(isLogin) {
			loginPrefs.putString("user_login_flag", "true");
			LoginData loginData=loginPrefs.getObject(LoginData.class);
			if(loginData!=null){
				loginData.getUserId();
			}
		} else {
			loginPrefs.putString("user_login_flag", "false");
		}
	}
	/**
	 * 是否已经登录了
	 */
	public static boolean isLoggedIn() {
		// Comparing the literal against the stored value makes any value other than "true",
		// including a never-written key, count as logged out.
		return "true".equals(loginPrefs.getString("user_login_flag"));
	}

	/**
	 * Writes to hpfPrefs under its own key, separate from the login flag kept in loginPrefs.
	 */
	public static void setHpfLoginFlag(boolean isLogin) {
		if(isLogin) {
			hpfPrefs.putString("user_hpflogin_flag", "true");
			LoginData loginData=loginPrefs.getObject(LoginData.class);
		} else {
			hpfPrefs.putString("user_hpflogin_flag", "false");
		}
	}

	/**
	 * 设置眼睛
	 */
	public static void setHpfEyeType(boolean isTrue) {
		// Only these two literals are ever written, which keeps the equality check in isHpfEyeType
		// exact.
		if(isTrue) {
			hpfPrefs.putString("hpf_success_eye_type", "true");
		} else {
			hpfPrefs.putString("hpf_success_eye_type", "false");
		}
	}

	/**
	 * hpf了
	 */
	public static boolean isHpfEyeType() {
		return "true".equals(hpfPrefs.getString("hpf_success_eye_type"));
	}
}
