/*
 * Supplies CommonApi by calling the static AppModule.provideCommonApi, not the stored module. Each
 * get builds a new client, so caching comes only from the DoubleCheck wrapper in
 * DaggerAppComponent.
 */
package com.velretix.jingyu.di.module;

import com.velretix.jingyu.http.api.CommonApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonApiProvider implements Factory<CommonApi> {
    private final AppModule module;

    public CommonApiProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public CommonApi get() {
        return Preconditions.checkNotNull(AppModule.provideCommonApi(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
