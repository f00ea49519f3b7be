package com.velretix.jingyu.business.hpf.hpfmanage.di;

import com.velretix.jingyu.base.mvp.PresenterInjector;
import com.velretix.jingyu.business.hpf.hpfmanage.presenter.HpfManagePresenter;
import com.velretix.jingyu.business.hpf.hpfmanage.view.HpfManageActivity;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;

/**
 * Builds the injector for the account management screen; the builder's module is kept but inject
 * never reads it.
 */
public final class HpfManageInjector implements HpfManageInjectorContract{
    private ActivityModule service;

    // Accessor constructor; the byte argument only marks this overload.
    public HpfManageInjector(Builder builder, byte marker) {
        this(builder);
    }

    /**
     * Copies only the module from the builder; the builder's AppComponent is not carried over.
     */
    private HpfManageInjector(Builder builder) {
        this.service = builder.service;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(HpfManageActivity activity) {
        PresenterInjector.injectPresenter(activity, new HpfManagePresenter());
    }

    public static final class Builder {
        public AppComponent helper;
        public ActivityModule service;

        // Accessor constructor; the byte argument only marks this overload.
        public Builder(byte marker) {
            this();
        }

        private Builder() {}

        public Builder appComponent(AppComponent appComponent) {
            this.helper = appComponent;
            return this;
        }

        public Builder service(ActivityModule activityModule) {
            this.service = activityModule;
            return this;
        }

        public HpfManageInjector build() {
            return new HpfManageInjector(this);
        }
    }
}
