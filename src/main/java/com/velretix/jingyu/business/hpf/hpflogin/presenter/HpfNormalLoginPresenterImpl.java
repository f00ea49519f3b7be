/*
 * Backs the plain login screen with two independent requests for a region. requestCheckMakeUp runs
 * the make-up check and tells the view the check passed whenever a non-null result arrives.
 * requestCaptcha fetches a captcha image and shows it when the Base64 text is non-empty. Both
 * requests show loading while they run and show server failure messages as toasts.
 */
package com.velretix.jingyu.business.hpf.hpflogin.presenter;

import android.graphics.Bitmap;

import com.velretix.jingyu.base.mvp.BasePresenter;
import com.velretix.jingyu.business.hpf.hpflogin.contract.HpfNormalLoginContract;
import com.velretix.jingyu.business.hpf.hpflogin.model.HpfNormalLoginModelImpl;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.CheckHpfStuta;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginCode;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.http.exception.ApiError;
import com.velretix.jingyu.http.subscriber.ResultSubscriber;
import com.velretix.jingyu.util.BitmapUtils;
import com.velretix.jingyu.util.StringUtils;

import rx.Observable;

/**
 * @desc：公积金登陆页面Presenter
 */

public final class HpfNormalLoginPresenterImpl extends BasePresenter<HpfNormalLoginContract.View, HpfNormalLoginContract.Model> implements HpfNormalLoginContract.Presenter {
    public HpfNormalLoginPresenterImpl() {
        // The model is created here rather than injected, so each presenter has its own
        // HpfNormalLoginModelImpl.
        this.model = new HpfNormalLoginModelImpl();
    }

    public final void requestCheckMakeUp(String regionId) {
       Observable<BaseBean<CheckHpfStuta>> observable = model.checkMakeUp(regionId);
       addSubscription(observable.subscribe(new ResultSubscriber() {

           @Override
           public final void showLoading() {
               view.showLoading("");
           }

           @Override
           public final void onSuccess(Object data) {
               CheckHpfStuta checkHpfStuta = (CheckHpfStuta) data;
               view.hideError();
               // Any non-null body counts as passing; no field of CheckHpfStuta is inspected.
               if (checkHpfStuta != null) {
                   view.onCheckPassed();
               }
           }

           @Override
           public final void onFailure(String errorCode, String errorMessage) {
               view.showToast(errorMessage);
           }

           @Override
           public final void hideLoading() {
               view.dismissLoading();
           }

           @Override
           public final void handleApiError(ApiError apiError) {
               view.showToast("网络不给力");
               // A network error shows a toast and the network error state but does not retry the
               // check.
               view.showNetworkError();
           }
       }));
    }

    public final void requestCaptcha(String regionId){
        Observable<BaseBean<HpfLoginCode>> observable = model.fetchCode(regionId);
        observable.subscribe(new ResultSubscriber() {
            @Override
            public final void showLoading() {
                view.showLoading("");
            }

            @Override
            public final void onSuccess(Object data) {
                HpfLoginCode hpfLoginCode = (HpfLoginCode) data;
                view.hideError();
                // A null body or an empty image string leaves the previous captcha on screen.
                if (hpfLoginCode != null) {
                    String codeImageBase64 = hpfLoginCode.getCodeImageBase64();
                    if (!StringUtils.isEmpty(codeImageBase64)) {
                        // The decoded bitmap goes straight to showCaptcha; unlike
                        // HpfLoginPresenterImpl, this presenter keeps no copy of the Base64 text.
                        Bitmap imageBitmap = BitmapUtils.base64ToBitmap(codeImageBase64);
                        view.showCaptcha(imageBitmap);
                    }
                }
            }

            @Override
            public final void onFailure(String errorCode, String errorMessage) {
                view.showToast(errorMessage);
            }

            @Override
            public final void hideLoading() {
                view.dismissLoading();
            }

            @Override
            public final void handleApiError(ApiError apiError) {
                // A network error here only shows a toast, without showNetworkError, so the page
                // state stays as it was.
                view.showToast("网络不给力");

            }

        });
    }
}
