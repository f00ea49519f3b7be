/*
 * Handles each response to a login status poll for HpfLoginPresenterImpl and decides whether to
 * keep polling, finish, ask for extra input or start over. It reads the presenter's view, handler
 * and queryStartTime directly. For a repeat poll it schedules a RetryRunnable, which calls
 * pollStatus with the same region and so creates a new callback each round. Outcomes that end
 * polling call cancelQuery so that no queued retry fires afterwards.
 */
package com.velretix.jingyu.business.hpf.hpflogin.presenter;

import com.velretix.jingyu.activity.ActivityStack;
import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.business.city.citysearch.view.CitySearchActivity;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfCheckStatus;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginAddItInput;
import com.velretix.jingyu.http.exception.ApiError;
import com.velretix.jingyu.http.subscriber.ResultSubscriber;

import java.util.List;

// 轮询登录状态的回调
final class CheckStatusCallback extends ResultSubscriber {
    final HpfLoginPresenterImpl presenter;
    final String regionId;

    /**
     * The region is stored so that retries, captcha refreshes and the saved preference all use the
     * region the poll began with.
     */
    CheckStatusCallback(HpfLoginPresenterImpl presenter, String regionId) {
        this.presenter = presenter;
        this.regionId = regionId;
    }

    @Override
    public final void showLoading() {
    }

    @Override
    public final void handleApiError(ApiError apiError) {
        apiError.getDisplayMessage();
        presenter.cancelQuery();
        presenter.view.showToast("网络不给力");
        presenter.view.showNetworkError();
        presenter.view.restartFlow("query");
    }

    @Override
    public final void onFailure(String code, String message) {
        presenter.view.showToast(message);
        presenter.requestCaptcha(regionId);
        presenter.cancelQuery();
        presenter.view.showError();
        presenter.view.showLoginReady();
    }

    @Override
    public final void hideLoading() {
        presenter.view.dismissLoading();
    }

    @Override
    public final void onSuccess(Object data) {
        HpfCheckStatus status = (HpfCheckStatus) data;
        presenter.view.hideError();
        ActivityStack.getInstance();
        // This runs on every successful response, including ones that lead to another retry.
        ActivityStack.finishActivity(CitySearchActivity.class);
        presenter.view.onQueryRunning();
        // A null body or null status ends handling here without scheduling a retry, so polling
        // stops.
        if (status == null || status.getStatus() == null) return;
        switch (status.getStatus()) {
            case "20":
                presenter.view.onCheckPassed();
                presenter.cancelQuery();
                JingYuApplication.hpfPrefs.putString("hpf_preson_region_id", regionId);
                break;
            case "9":
                // 115秒内每5秒重新查询一次，超时则重新获取验证码
                if (System.currentTimeMillis() - presenter.queryStartTime < 115000) {
                    presenter.handler.postDelayed(new RetryRunnable(this), 5000);
                } else {
                    presenter.requestCaptcha(regionId);
                    presenter.cancelQuery();
                    presenter.view.showError();
                    presenter.view.showLoginReady();
                    presenter.view.showToast("查询超时");
                }
                break;
            case "22":
                List<HpfLoginAddItInput> loginInputs = status.getAdditInput();
                // Extra inputs are shown only when the list is non-empty, but polling is cancelled
                // either way.
                if (loginInputs != null && loginInputs.size() > 0) {
                    presenter.view.showAdditionalInput(loginInputs);
                }
                presenter.cancelQuery();
                break;
            default:
                // Any other status reuses onFailure with the server message, so the user sees that
                // message, a new captcha is requested and polling stops.
                onFailure("8999", status.getMessage());
                break;
        }
    }
}
