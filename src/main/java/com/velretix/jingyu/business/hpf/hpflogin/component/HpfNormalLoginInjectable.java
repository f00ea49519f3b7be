/*
 * Declares the one hook through which an HpfNormalLoginActivity receives its presenter.
 */
package com.velretix.jingyu.business.hpf.hpflogin.component;

import com.velretix.jingyu.business.hpf.hpflogin.view.HpfNormalLoginActivity;

public interface HpfNormalLoginInjectable {
    public void inject(HpfNormalLoginActivity activity);
}
