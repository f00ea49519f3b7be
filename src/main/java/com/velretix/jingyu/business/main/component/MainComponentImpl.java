/*
 * Builds MainActivity's injector through a nested Builder that collects an AppComponent and an
 * ActivityModule before build() creates the component. inject creates a HomePresenter and hands it
 * to PresenterInjector together with the activity.
 */
package com.velretix.jingyu.business.main.component;

import com.velretix.jingyu.base.mvp.PresenterInjector;
import com.velretix.jingyu.business.main.home.HomePresenter;
import com.velretix.jingyu.business.main.view.MainActivity;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;

/**
 * Description: MainActivity的Component实现类
 */
public final class MainComponentImpl implements MainComponent {

    private ActivityModule activityModule;

    /**
     * Takes activityModule from the builder. appComponent is not carried over.
     */
    private MainComponentImpl(Builder builder) {
        activityModule = builder.activityModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(MainActivity activity) {
        // Each call creates a new HomePresenter, so injecting the same activity twice gives it a
        // second, separate presenter.
        PresenterInjector.injectPresenter(activity, new HomePresenter());
    }

    /**
     * The only way to create the component, because the constructor is private; either setter can
     * be skipped, which leaves that field null.
     */
    public static final class Builder {
        public AppComponent appComponent;
        public ActivityModule activityModule;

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
         * build reads the builder's fields at this moment, so any setter called afterwards does
         * not reach a component that is already built.
         */
        public MainComponentImpl build() {
            return new MainComponentImpl(this);
        }

    }
}
