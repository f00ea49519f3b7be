/*
 * Supplies the application held by an AppModule. get throws a NullPointerException with the given
 * message when the module's application is null, rather than returning null.
 */
package com.velretix.jingyu.di.module;

import com.velretix.jingyu.application.JingYuApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationProvider implements Factory<JingYuApplication> {
    private final AppModule module;

    public ApplicationProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public JingYuApplication get() {
        return Preconditions.checkNotNull(module.application,
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
