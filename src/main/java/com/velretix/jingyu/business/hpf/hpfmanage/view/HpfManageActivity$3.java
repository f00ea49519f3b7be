package com.velretix.jingyu.business.hpf.hpfmanage.view;

import android.view.View;

import com.velretix.jingyu.view.DialogHelper;

public final class HpfManageActivity$3 implements View.OnClickListener {
    final String accountId;
    final HpfManageActivity activity;


    public HpfManageActivity$3(HpfManageActivity hpfManageActivity, String str) {
        this.activity = hpfManageActivity;
        this.accountId = str;
    }

    @Override
    public final void onClick(View view) {
        this.activity.presenter.deleteAccount(this.accountId);
        DialogHelper.getInstance().dismissDialog();
    }
}
