/*
 * Builds the city list page's collaborators by hand. The builder gathers an app component and an
 * activity module, and build keeps only the module. inject creates a presenter, gives it a
 * CitySearchModel as its repository and passes it to PresenterInjector with the activity.
 */
package com.velretix.jingyu.business.city.citysearch.component;

import com.velretix.jingyu.base.mvp.PresenterInjector;
import com.velretix.jingyu.business.city.citysearch.model.CitySearchModel;
import com.velretix.jingyu.business.city.citysearch.presenter.CitySearchPresenter;
import com.velretix.jingyu.business.city.citysearch.view.CitySearchActivity;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;

/**
 * Supplies the city list page with its presenter and the presenter with its repository.
 */
public final class DaggerCitySearchComponent {

    private ActivityModule activityModule;

    private DaggerCitySearchComponent(Builder builder) {
        activityModule = builder.activityModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each call makes a new presenter and a new model; the repository is set before
     * PresenterInjector receives the presenter, so it arrives fully wired.
     */
    public void inject(CitySearchActivity activity) {
        CitySearchPresenter citySearchPresenter = new CitySearchPresenter();
        citySearchPresenter.cityRepository = new CitySearchModel();
        PresenterInjector.injectPresenter(activity, citySearchPresenter);
    }

    public static final class Builder {
        public AppComponent appComponent;
        public ActivityModule activityModule;

        private Builder() {
        }

        /**
         * Returns the builder so calls chain, e.g.
         * builder().appComponent(a).activityModule(m).build().
         */
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = activityModule;
            return this;
        }

        public DaggerCitySearchComponent build() {
            return new DaggerCitySearchComponent(this);
        }
    }
}
