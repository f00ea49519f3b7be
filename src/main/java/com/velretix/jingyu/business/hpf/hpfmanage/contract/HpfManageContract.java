/*
 * Declares the three roles of the account-management screen. The view shows a list of accounts.
 * The model returns observables that load the account data and delete one account by login id. The
 * presenter adds nothing beyond the base presenter contract.
 */
package com.velretix.jingyu.business.hpf.hpfmanage.contract;

import com.velretix.jingyu.base.mvp.BaseView;
import com.velretix.jingyu.business.hpf.hpfmanage.pojo.HpfAccountInfo;
import com.velretix.jingyu.business.hpf.hpfmanage.pojo.HpfAccountsData;
import com.velretix.jingyu.business.main.pojo.BaseBean;

import java.util.List;

import rx.Observable;

public final class HpfManageContract {
    public interface View extends BaseView {
        void showAccounts(List<HpfAccountInfo> accounts);
    }

    public interface Model extends com.velretix.jingyu.base.mvp.Model {
        Observable<BaseBean<HpfAccountsData>> getAccountsData();
        Observable<BaseBean<BaseBean>> deleteAccount(String loginId);
    }

    public interface Presenter extends com.velretix.jingyu.base.mvp.Presenter {

    }
}
