/*
 * Builds the application component by hand in the shape of a Dagger-generated one:
 * builder().appModule(...).build() yields an instance whose providers are wrapped in DoubleCheck.
 * Each provider is then created lazily on its first get(), and the same object is returned
 * afterwards. getCommonApi therefore builds the Retrofit service once per component and reuses it.
 */
package com.velretix.jingyu.di.component;

import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.di.module.AppModule;
import com.velretix.jingyu.di.module.ApplicationProvider;
import com.velretix.jingyu.di.module.CommonApiProvider;
import com.velretix.jingyu.http.api.CommonApi;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

public final class DaggerAppComponent implements AppComponent {
    private Provider<CommonApi> commonApiProvider;
    private Provider<JingYuApplication> applicationProvider;

    //供外部通过Builder创建组件
    public DaggerAppComponent(Builder builder, byte unused) {
        // Delegates to the private constructor; the byte argument is ignored.
        this(builder);
    }

    private DaggerAppComponent(Builder builder) {
        this.commonApiProvider = DoubleCheck.provider(new CommonApiProvider(builder.appModule));
        this.applicationProvider = DoubleCheck.provider(new ApplicationProvider(builder.appModule));
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public CommonApi getCommonApi() {
        return this.commonApiProvider.get();
    }


    public static final class Builder {
        public AppModule appModule;


        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = appModule;
            return this;
        }

        public AppComponent build() {
            // Each call returns a new component with its own providers, so instances are shared
            // only within one component.
            return new DaggerAppComponent(this);
        }
    }
}
