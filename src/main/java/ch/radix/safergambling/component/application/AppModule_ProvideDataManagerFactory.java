/*
 * Adapts AppModule.provideDataManager to a Factory, taking a database and preferences from its two
 * providers on every get(). Without an outer cache, each get() would build a new DataRepository.
 * With the uncached database provider that DaggerAppComponent passes, it would also build a new
 * Room database.
 */
package ch.radix.safergambling.component.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ch.radix.safergambling.data.StatisticsSource;
import ch.radix.safergambling.data.local.AppDatabase;
import ch.radix.safergambling.data.local.AppPreferences;

public final class AppModule_ProvideDataManagerFactory implements Factory {
    private final AppModule module;
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<AppPreferences> preferencesHelperProvider;

    @Override
    public Object get() {
        return provideDataManager();
    }

    public AppModule_ProvideDataManagerFactory(AppModule module, Provider<AppDatabase> databaseProvider,
            Provider<AppPreferences> preferencesHelperProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
    }

    public StatisticsSource provideDataManager() {
        // The database provider is called before the preferences provider, in argument order. A
        // null result from the module throws NullPointerException.
        return Preconditions.checkNotNull(
                module.provideDataManager(this.databaseProvider.get(), this.preferencesHelperProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * DaggerAppComponent passes its DoubleCheck-wrapped preferences provider here, so the
     * repository receives the shared preferences instance.
     */
    public static Factory<StatisticsSource> create(AppModule module, Provider<AppDatabase> databaseProvider,
            Provider<AppPreferences> preferencesHelperProvider) {
        return new AppModule_ProvideDataManagerFactory(module, databaseProvider, preferencesHelperProvider);
    }
}
