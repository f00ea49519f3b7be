/*
 * Loads and deletes accounts for the account-management screen and keeps the last loaded list in
 * accounts. loadAccounts clears any error state and fetches data through the model. On success it
 * replaces accounts with the response list and shows it; on a network or server failure it shows a
 * toast and an error state. deleteAccount calls the model and, only on success, removes the
 * matching entry from accounts and shows the list again. Both subscriptions are registered with
 * addSubscription, and the loading indicator follows the subscriber's showLoading and hideLoading
 * callbacks.
 */
package com.velretix.jingyu.business.hpf.hpfmanage.presenter;

import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.base.mvp.BasePresenter;
import com.velretix.jingyu.business.hpf.hpfmanage.contract.HpfManageContract;
import com.velretix.jingyu.business.hpf.hpfmanage.model.HpfManageModel;
import com.velretix.jingyu.business.hpf.hpfmanage.pojo.HpfAccountInfo;
import com.velretix.jingyu.business.hpf.hpfmanage.pojo.HpfAccountsData;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.business.main.pojo.HpfInfoData;
import com.velretix.jingyu.http.exception.ApiError;
import com.velretix.jingyu.http.subscriber.ResultSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public final class HpfManagePresenter extends BasePresenter<HpfManageContract.View,HpfManageContract.Model> implements HpfManageContract.Presenter {
    /**
     * The list starts empty, so a delete that succeeds before any load finds no match, leaves the
     * size at 0 and therefore also clears the stored HpfInfoData.
     */
    List<HpfAccountInfo> accounts = new ArrayList<>();

    public HpfManagePresenter() {
        model = new HpfManageModel();
    }

    public void loadAccounts(){
        view.hideError();
        Observable<BaseBean<HpfAccountsData>> observable = model.getAccountsData();
        addSubscription(
                observable.subscribe(new ResultSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        HpfAccountsData data = (HpfAccountsData) result;
                        // The list from the response becomes the presenter's own list, and later
                        // deletes edit it in place.
                        accounts = data.getCounts();
                        view.showAccounts(accounts) ;
                    }

                    @Override
                    public void showLoading() {
                        view.showLoading("");
                    }

                    @Override
                    public void handleApiError(ApiError apiError) {
                        view.showToast("网络不给力");
                        view.showNetworkError();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        view.showToast(message);
                        view.showError();
                    }

                    @Override
                    public void hideLoading() {
                        view.dismissLoading();
                    }

                }));
    }

    public void deleteAccount(final String loginId) {
        Observable<BaseBean<BaseBean>> observable = model.deleteAccount(loginId);
        addSubscription(observable.subscribe(new ResultSubscriber() {
            @Override
            public void onSuccess(Object result) {
                // Only the first entry whose login id equals loginId is removed; when none
                // matches, the list is left unchanged.
                HpfAccountInfo info = null;
                for (HpfAccountInfo account : accounts) {
                    if (account.getLoginId().equals(loginId)) {
                        info = account;
                        break;
                    }
                }
                if (info != null ){
                    accounts.remove(info);
                }
                // Once the last account is gone, the saved HpfInfoData object is dropped from
                // loginPrefs.
                if (accounts.size() == 0){
                    JingYuApplication.loginPrefs.removeObject(HpfInfoData.class);
                }
                view.showAccounts(accounts);
            }

            @Override
            public void showLoading() {
                view.showLoading("");
            }

            // Unlike loadAccounts, a failed delete only shows a toast and leaves the shown list
            // and the error state untouched.
            @Override
            public void handleApiError(ApiError apiError) {
                view.showToast("网络不给力");
            }

            @Override
            public void onFailure(String code, String message) {
                view.showToast(message);
            }

            @Override
            public void hideLoading() {
                view.dismissLoading();
            }
        }));
    }
}
