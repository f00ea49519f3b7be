/*
 * Builds an injector for the account-management activity that hands the activity a presenter. The
 * Builder collects an AppComponent and an ActivityModule through chained setters, and build copies
 * only the module into the injector. inject passes the activity and a newly created
 * HpfManagePresenter to PresenterInjector.injectPresenter, so each call creates a fresh presenter.
 */
package com.velretix.jingyu.business.hpf.hpfmanage.di;

import com.velretix.jingyu.base.mvp.PresenterInjector;
import com.velretix.jingyu.business.hpf.hpfmanage.presenter.HpfManagePresenter;
import com.velretix.jingyu.business.hpf.hpfmanage.view.HpfManageActivity;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;

public final class HpfManageInjector implements HpfManageInjectorContract{
    private ActivityModule activityModule;

    // Accessor constructor; the byte argument only marks this overload.
    public HpfManageInjector(Builder builder, byte marker) {
        this(builder);
    }

    private HpfManageInjector(Builder builder) {
        this.activityModule = builder.activityModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(HpfManageActivity activity) {
        PresenterInjector.injectPresenter(activity, new HpfManagePresenter());
    }

    public static final class Builder {
        public AppComponent appComponent;
        public ActivityModule activityModule;

        // Accessor constructor; the byte argument only marks this overload.
        public Builder(byte marker) {
            this();
        }

        private Builder() {}

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = activityModule;
            return this;
        }

        /**
         * No setter has to run first, and any field left unset stays null.
         */
        public HpfManageInjector build() {
            return new HpfManageInjector(this);
        }
    }
}
