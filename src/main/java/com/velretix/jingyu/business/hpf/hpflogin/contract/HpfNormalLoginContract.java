/*
 * Defines the presenter, view and model roles for the plain login screen. Its model fetches a
 * captcha and runs a make-up check for a region, and its view shows the captcha image and reacts
 * when the check passes.
 */
package com.velretix.jingyu.business.hpf.hpflogin.contract;

import android.graphics.Bitmap;

import com.velretix.jingyu.business.hpf.hpflogin.pojo.CheckHpfStuta;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginCode;
import com.velretix.jingyu.business.main.pojo.BaseBean;

import rx.Observable;

public final class HpfNormalLoginContract {

    public interface Presenter extends com.velretix.jingyu.base.mvp.Presenter {

    }

    public interface View extends com.velretix.jingyu.base.mvp.BaseView {


        void showCaptcha(Bitmap captcha);

        void onCheckPassed();
    }

    public interface Model extends com.velretix.jingyu.base.mvp.Model {
        Observable<BaseBean<HpfLoginCode>> fetchCode(String regionId);

        Observable<BaseBean<CheckHpfStuta>> checkMakeUp(String regionId);
    }
}
