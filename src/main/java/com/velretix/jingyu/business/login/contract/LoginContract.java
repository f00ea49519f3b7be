/*
 * Defines the model, view and presenter roles for SMS-code login. The model returns observables of
 * BaseBean-wrapped responses, and a presenter subscribes to them and reports back through the view
 * callbacks.
 */
package com.velretix.jingyu.business.login.contract;

import com.velretix.jingyu.base.mvp.BaseView;
import com.velretix.jingyu.base.mvp.Model;
import com.velretix.jingyu.base.mvp.Presenter;
import com.velretix.jingyu.business.login.pojo.LoginData;
import com.velretix.jingyu.business.login.pojo.SendSmsData;
import com.velretix.jingyu.business.main.pojo.BaseBean;

import rx.Observable;

public final class LoginContract {

    public interface LoginModel extends Model {
        Observable<BaseBean<LoginData>> userLogin(String mobile, String smsCode);

        Observable<BaseBean<SendSmsData>> sendSmsCode(String mobile);
    }

    public interface LoginView extends BaseView {
        /**
         * The presenter passes the mobile number it saved after an earlier successful login.
         */
        void showLoginName(String loginName);

        /**
         * The presenter calls this whenever the send-code response carries data, even when that
         * data reports failure.
         */
        void startCountdown();

        void openAgreement(String agreementUrl);

        /**
         * The presenter passes true when the account list it fetched has at least one entry.
         */
        void onHpfCheck(boolean result);

    }

    public interface LoginPresenter extends Presenter {
    }
}
