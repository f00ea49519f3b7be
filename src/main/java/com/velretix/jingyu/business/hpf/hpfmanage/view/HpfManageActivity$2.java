package com.velretix.jingyu.business.hpf.hpfmanage.view;

import android.view.View;

import com.velretix.jingyu.view.DialogHelper;

public final class HpfManageActivity$2 implements View.OnClickListener {
    final HpfManageActivity activity;


    public HpfManageActivity$2(HpfManageActivity hpfManageActivity) {
        this.activity = hpfManageActivity;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.getInstance().dismissDialog();
    }
}
