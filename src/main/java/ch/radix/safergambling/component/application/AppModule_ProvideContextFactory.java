/*
 * Wraps AppModule.provideContext as a Factory. Each get() calls the module again and throws
 * NullPointerException if it returns null; no value is cached.
 */
package ch.radix.safergambling.component.application;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideContextFactory implements Factory {
    private final AppModule module;

    @Override
    public Object get() {
        return provideContext();
    }

    public AppModule_ProvideContextFactory(AppModule module) {
        this.module = module;
    }

    public Context provideContext() {
        return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point that DaggerAppComponent uses to build its context provider.
     */
    public static Factory<Context> create(AppModule module) {
        return new AppModule_ProvideContextFactory(module);
    }
}
