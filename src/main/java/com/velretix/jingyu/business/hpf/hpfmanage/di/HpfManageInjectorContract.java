/*
 * Declares the single method that injects dependencies into HpfManageActivity.
 */
package com.velretix.jingyu.business.hpf.hpfmanage.di;

import com.velretix.jingyu.business.hpf.hpfmanage.view.HpfManageActivity;

public interface HpfManageInjectorContract {
    void inject(HpfManageActivity activity);
}
