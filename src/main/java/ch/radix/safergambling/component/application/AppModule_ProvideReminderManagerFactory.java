/*
 * Adapts AppModule.provideReminderManager to a Factory. Each get() reads preferences from the
 * supplied provider and builds a new AnalyticsHelper. DaggerAppComponent wraps this factory in
 * DoubleCheck, so there it runs at most once.
 */
package ch.radix.safergambling.component.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ch.radix.safergambling.data.local.AppPreferences;
import ch.radix.safergambling.util.AnalyticsHelper;

public final class AppModule_ProvideReminderManagerFactory implements Factory {
    private final AppModule module;
    private final Provider<AppPreferences> preferencesHelperProvider;

    @Override
    public Object get() {
        return provideReminderManager();
    }

    public AppModule_ProvideReminderManagerFactory(AppModule module,
            Provider<AppPreferences> preferencesHelperProvider) {
        this.module = module;
        this.preferencesHelperProvider = preferencesHelperProvider;
    }

    public AnalyticsHelper provideReminderManager() {
        // DaggerAppComponent also wraps preferencesHelperProvider in DoubleCheck, so this helper
        // and the data manager share one preferences object.
        return Preconditions.checkNotNull(module.provideReminderManager(this.preferencesHelperProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AnalyticsHelper> create(AppModule module,
            Provider<AppPreferences> preferencesHelperProvider) {
        return new AppModule_ProvideReminderManagerFactory(module, preferencesHelperProvider);
    }
}
