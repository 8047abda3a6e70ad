package ch.radix.safergambling.component.application;

import android.content.Context;

import a.a.b_2;
import a.a.c_2;

/**
 * Supplies the Context by calling AppModule.provideContext() on every b() call. Nothing is stored
 * apart from the module.
 */
public final class AppModule_ProvideContextFactory implements b_2 {
    private final AppModule module;

    @Override
    public Object b() {
        return provideContext();
    }

    public AppModule_ProvideContextFactory(AppModule module) {
        this.module = module;
    }

    public Context provideContext() {
        return c_2.a(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Typed entry point. DaggerAppComponent feeds the result into AppPreferencesFactory.
     */
    public static b_2<Context> create(AppModule module) {
        return new AppModule_ProvideContextFactory(module);
    }
}
