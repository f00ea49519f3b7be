/*
 * Declares the one injection entry point through which HpfDetailActivity receives its presenter.
 */
package com.velretix.jingyu.business.hpf.hpfdetail.component;

import com.velretix.jingyu.business.hpf.hpfdetail.view.HpfDetailActivity;

public interface HpfDetailComponent {
    void inject(HpfDetailActivity hpfDetailActivity);
}
