/*
 * Declares the single hook through which an HpfLoginActivity receives its presenter.
 */
package com.velretix.jingyu.business.hpf.hpflogin.component;

import com.velretix.jingyu.business.hpf.hpflogin.view.HpfLoginActivity;

/**
 * Hpf登陆注入器
 */
public interface HpfLoginInjectable {
    void inject(HpfLoginActivity hpfLoginActivity);
}
