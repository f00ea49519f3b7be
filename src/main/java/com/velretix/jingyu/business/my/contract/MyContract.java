/*
 * Declares the contracts for the My screen: the repository yields user info and a logout result as
 * Rx streams, and the view shows user info or an error and ends its loading and refresh
 * indicators.
 */
package com.velretix.jingyu.business.my.contract;

import com.velretix.jingyu.base.mvp.BaseView;
import com.velretix.jingyu.base.mvp.Model;
import com.velretix.jingyu.base.mvp.Presenter;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.business.main.pojo.UserInfo;

import rx.Observable;

public final class MyContract  {
    /**
     * Both calls return Rx streams. logout uses the raw BaseBean with no payload type.
     */
    public interface MyRepository extends Model{
        Observable<BaseBean<UserInfo>> fetchUserInfo();
        Observable<BaseBean> logout();

    }
    public interface MyPresenter extends Presenter{

  }
    public interface MyView extends BaseView{

        void showUserInfo();

        void showError(String error);

        void hideLoading();

        void hideRefresh();
    }
}
