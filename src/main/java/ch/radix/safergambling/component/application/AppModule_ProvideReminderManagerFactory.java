package ch.radix.safergambling.component.application;

import a.a.b_2;
import a.a.c_2;
import javax.a.a_2;

import ch.radix.safergambling.data.local.AppPreferences;
import ch.radix.safergambling.util.AnalyticsHelper;

/**
 * Supplies AnalyticsHelper from the preferences provider. That provider is read on each b() call,
 * not when the factory is built.
 */
public final class AppModule_ProvideReminderManagerFactory implements b_2 {
    private final AppModule module;
    private final a_2<AppPreferences> preferencesHelperProvider;

    @Override
    public Object b() {
        return provideReminderManager();
    }

    public AppModule_ProvideReminderManagerFactory(AppModule module,
            a_2<AppPreferences> preferencesHelperProvider) {
        this.module = module;
        this.preferencesHelperProvider = preferencesHelperProvider;
    }

    /**
     * Calls AppModule.provideReminderManager with the AppPreferences that
     * preferencesHelperProvider returns at that moment.
     */
    public AnalyticsHelper provideReminderManager() {
        return c_2.a(module.provideReminderManager(this.preferencesHelperProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<AnalyticsHelper> create(AppModule module,
            a_2<AppPreferences> preferencesHelperProvider) {
        return new AppModule_ProvideReminderManagerFactory(module, preferencesHelperProvider);
    }
}
