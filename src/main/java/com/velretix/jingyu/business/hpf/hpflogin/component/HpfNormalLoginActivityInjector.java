/*
 * Creates the injector that pairs an HpfNormalLoginActivity with a new
 * HpfNormalLoginPresenterImpl. Callers go through builder(), set the activity module and the app
 * component in either order, and call build(). The built injector keeps only the activity module,
 * and inject passes the activity and a fresh presenter to PresenterInjector.
 */
package com.velretix.jingyu.business.hpf.hpflogin.component;

import com.velretix.jingyu.base.mvp.PresenterInjector;
import com.velretix.jingyu.business.hpf.hpflogin.presenter.HpfNormalLoginPresenterImpl;
import com.velretix.jingyu.business.hpf.hpflogin.view.HpfNormalLoginActivity;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;

public final class HpfNormalLoginActivityInjector implements HpfNormalLoginInjectable {
    private ActivityModule activityModule;

    /**
     * Ignores the byte and delegates to the private constructor.
     */
    public HpfNormalLoginActivityInjector(Builder builder, byte unused) {
        this(builder);
    }

    private HpfNormalLoginActivityInjector(Builder builder) {
        activityModule = builder.activityModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public final void inject(HpfNormalLoginActivity activity) {
        // A new presenter is made on each call, so every injected activity gets its own instance.
        PresenterInjector.injectPresenter(activity, new HpfNormalLoginPresenterImpl());
    }

    public static final class Builder {
        public ActivityModule activityModule;
        public AppComponent appComponent;

        /**
         * The byte argument is ignored; activityModule and appComponent stay null until the caller sets
         * them.
         */
        public Builder(byte unused) {
            this();
        }

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = activityModule;
            return this;
        }

        /**
         * The module reference is copied when the injector is built, so later setter calls on this
         * Builder do not change an injector that already exists.
         */
        public HpfNormalLoginActivityInjector build() {
            return new HpfNormalLoginActivityInjector(this);
        }
    }
}
