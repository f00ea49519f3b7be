/*
 * Contract that BaseActivity fulfils so presenters can drive loading, toasts, the error page and
 * the permission dialog without using Android types.
 */
package com.velretix.jingyu.base.mvp;

/**
 *  <br>Description : 负责ui界面基类接口
 */

public interface BaseView {

	void showToast(String message);

	void showLoading(String message);

	void dismissLoading();

	void showNetworkError();

	void showError();

	void hideError();

	void dismissPermissionDialog();

}
