/*
 * Static helper that assigns a presenter to the public presenter field of BaseActivity; the shared
 * type bound keeps the presenter type matched to the activity.
 */
package com.velretix.jingyu.base.mvp;

/**
 * 将Presenter注入到BaseActivity中
 */

public final class PresenterInjector<T extends Presenter>  {
	public static  <T extends Presenter> void injectPresenter(BaseActivity<T> baseActivity, T presenter) {
		baseActivity.presenter = presenter;
	}

}
