/*
 * Builds the injector for the login screen. A Builder collects an activity module and an app
 * component through chained setters, and build() hands the builder to the private constructor.
 * inject() then gives the activity a newly constructed LoginPresenterImpl through
 * PresenterInjector.
 */
package com.velretix.jingyu.business.login.component;

import com.velretix.jingyu.base.mvp.PresenterInjector;
import com.velretix.jingyu.business.login.presenter.LoginPresenterImpl;
import com.velretix.jingyu.business.login.view.LoginActivity;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;

public final class LoginInjectorImpl implements LoginInjector {

    private ActivityModule activityModule;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter stores its argument and returns the same builder, so calls can be chained before
     * build().
     */
    public static final class Builder {

        public ActivityModule activityModule;
        public AppComponent appComponent;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = activityModule;
            return this;
        }

        public LoginInjectorImpl build() {
            return new LoginInjectorImpl(this);
        }
    }

    private LoginInjectorImpl(Builder builder) {
        super();
        activityModule = builder.activityModule;

    }

    @Override
    public void inject(LoginActivity activity) {
        PresenterInjector.injectPresenter(activity, new LoginPresenterImpl());

    }
}
