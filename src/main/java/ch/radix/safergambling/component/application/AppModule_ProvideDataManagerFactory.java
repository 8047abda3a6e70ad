package ch.radix.safergambling.component.application;

import a.a.b_2;
import a.a.c_2;
import javax.a.a_2;

import ch.radix.safergambling.data.StatisticsSource;
import ch.radix.safergambling.data.local.AppDatabase;
import ch.radix.safergambling.data.local.AppPreferences;

/**
 * Supplies StatisticsSource from the database and preferences providers. Both providers are read
 * only when b() is called, never at construction.
 */
public final class AppModule_ProvideDataManagerFactory implements b_2 {
    private final AppModule module;
    private final a_2<AppDatabase> databaseProvider;
    private final a_2<AppPreferences> preferencesHelperProvider;

    @Override
    public Object b() {
        return provideDataManager();
    }

    public AppModule_ProvideDataManagerFactory(AppModule module, a_2<AppDatabase> databaseProvider,
            a_2<AppPreferences> preferencesHelperProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
    }

    /**
     * Reads databaseProvider first and preferencesHelperProvider second. The module method then
     * runs again on each call, so any reuse of the result has to come from a wrapper around this
     * factory.
     */
    public StatisticsSource provideDataManager() {
        return c_2.a(
                module.provideDataManager(this.databaseProvider.b(), this.preferencesHelperProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<StatisticsSource> create(AppModule module, a_2<AppDatabase> databaseProvider,
            a_2<AppPreferences> preferencesHelperProvider) {
        return new AppModule_ProvideDataManagerFactory(module, databaseProvider, preferencesHelperProvider);
    }
}
