/*
 * Builds the object that attaches a fresh HpfLoginPresenterImpl to an HpfLoginActivity. A caller
 * gets a Builder from builder(), may set an activity module and an app component, then calls
 * build(). The injector copies only the activity module, and inject hands the activity plus a
 * newly made presenter to PresenterInjector.
 */
package com.velretix.jingyu.business.hpf.hpflogin.component;

import com.velretix.jingyu.base.mvp.PresenterInjector;
import com.velretix.jingyu.business.hpf.hpflogin.presenter.HpfLoginPresenterImpl;
import com.velretix.jingyu.business.hpf.hpflogin.view.HpfLoginActivity;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;

/**
 * Hpf登陆注入器
 */

public final class HpfLoginActivityInjector implements HpfLoginInjectable {
    private ActivityModule activityModule;

    /**
     * The byte argument is ignored; this only forwards to the private constructor, which reads
     * builder.activityModule at that moment.
     */
    public HpfLoginActivityInjector(Builder builder, byte unused) {
        this(builder);
    }

    private HpfLoginActivityInjector(Builder builder) {
        activityModule = builder.activityModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public final void inject(HpfLoginActivity activity) {
        // Each call constructs a new presenter instance, so nothing is shared between activities
        // injected by one injector.
        PresenterInjector.injectPresenter(activity, new HpfLoginPresenterImpl());
    }

    public static final class Builder {
        public ActivityModule activityModule;
        public AppComponent appComponent;

        public Builder(byte unused) {
            this();
        }

        private Builder() {
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = activityModule;
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public HpfLoginActivityInjector build() {
            return new HpfLoginActivityInjector(this);
        }
    }
}
