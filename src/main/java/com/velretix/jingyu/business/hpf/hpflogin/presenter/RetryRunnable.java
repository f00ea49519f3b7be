/*
 * After the handler delay, re-runs the status poll with the callback's presenter and region, which
 * creates a fresh callback.
 */
package com.velretix.jingyu.business.hpf.hpflogin.presenter;

// 延迟后再次查询登录状态
final class RetryRunnable implements Runnable {
    final CheckStatusCallback callback;

    RetryRunnable(CheckStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.presenter.pollStatus(callback.regionId);
    }
}
