/*
 * Groups the three roles of the multi-type login screen under one class. Model calls return
 * Observables of BaseBean for four requests: the setup data, a captcha, a submission and a status
 * check. The presenter turns their results into View calls such as showLoginForm, showCaptcha,
 * showAdditionalInput and restartFlow.
 */
package com.velretix.jingyu.business.hpf.hpflogin.contract;

import android.graphics.Bitmap;

import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfCheckStatus;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginAddItInput;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginBean;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginCode;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginData;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfSubmitData;
import com.velretix.jingyu.business.main.pojo.BaseBean;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * Hpf登陆登陆数据契约
 */

public final class HpfLoginContract {

    public interface Presenter extends com.velretix.jingyu.base.mvp.Presenter {

    }

    public interface View extends com.velretix.jingyu.base.mvp.BaseView {
        /**
         * The position argument is a layout marker, not an index: HpfLoginPresenterImpl passes 1
         * for the first tab, 2 for middle tabs and 3 for the last.
         */
        void addLoginType(String layoutName, int position);

        /**
         * The map holds values typed earlier for this login type; it is null when the form is
         * shown for the first time.
         */
        void showLoginForm(List<HpfLoginBean> bean, String type, HashMap<String, String> map, Bitmap codeBitmap);

        void showTips(String tips);

        void showCaptcha(Bitmap captcha);

        void showAdditionalInput(List<HpfLoginAddItInput> hpfLoginInput);

        void onCheckPassed();

        void onQueryRunning();

        void showTypeSwitched();

        void showLoginReady();

        /**
         * currentPhase names the step that hit a network error; the presenter and its callback
         * pass init, hpfLogin or query.
         */
        void restartFlow(String currentPhase);
    }

    public interface Model extends com.velretix.jingyu.base.mvp.Model {
        Observable<BaseBean<HpfLoginData>> fetchLoginData(String regionId);

        Observable<BaseBean<HpfLoginCode>> fetchCode(String regionId);

        Observable<BaseBean<HpfSubmitData>> submitLogin(String args, String loginType, String regionId);

        /**
         * Takes no region, so CheckStatusCallback keeps the region itself for follow-up requests.
         */
        Observable<BaseBean<HpfCheckStatus>> checkStatus();
    }

}
