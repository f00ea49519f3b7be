/*
 * Builds the presenter for HpfDetailActivity by hand. Each inject call creates a fresh
 * HpfDetailPresenter, gives it a new HpfDetailModel through its public detailModel field, and
 * passes it to PresenterInjector to attach to the activity. The private constructor keeps only the
 * Builder's activityModule, and injection reads neither that nor appComponent. The byte-taking
 * constructors only delegate to the private ones.
 */
package com.velretix.jingyu.business.hpf.hpfdetail.component;

import com.velretix.jingyu.base.mvp.PresenterInjector;
import com.velretix.jingyu.business.hpf.hpfdetail.model.HpfDetailModel;
import com.velretix.jingyu.business.hpf.hpfdetail.presenter.HpfDetailPresenter;
import com.velretix.jingyu.business.hpf.hpfdetail.view.HpfDetailActivity;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;

public final class HpfDetailComponentImpl implements HpfDetailComponent {
    private ActivityModule activityModule;

    public HpfDetailComponentImpl(Builder builder, byte b) {
        this(builder);
    }

    private HpfDetailComponentImpl(Builder builder) {
        activityModule = builder.activityModule;
    }

    @Override
    public final void inject(HpfDetailActivity hpfDetailActivity) {
        HpfDetailPresenter hpfDetailPresenter = new HpfDetailPresenter();
        // The model has to be set here, before the presenter is attached, because every request
        // the presenter makes goes through detailModel.
        hpfDetailPresenter.detailModel = new HpfDetailModel();
        PresenterInjector.injectPresenter(hpfDetailActivity, hpfDetailPresenter);
    }

    public static final class Builder {
        public AppComponent appComponent;
        public ActivityModule activityModule;

        private Builder() {
        }

        public Builder(byte b) {
            this();
        }
    }
}
