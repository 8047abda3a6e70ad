/*
 * Adapts AppModule.provideDatabase to a Factory. Each get() builds a new Room database, because
 * neither this class nor DaggerAppComponent caches its result.
 */
package ch.radix.safergambling.component.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ch.radix.safergambling.data.local.AppDatabase;

public final class AppModule_ProvideDatabaseFactory implements Factory {
    private final AppModule module;

    @Override
    public Object get() {
        return provideDatabase();
    }

    public AppModule_ProvideDatabaseFactory(AppModule module) {
        this.module = module;
    }

    public AppDatabase provideDatabase() {
        // A null database from the module throws NullPointerException with the given message.
        return Preconditions.checkNotNull(module.provideDatabase(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppDatabase> create(AppModule module) {
        return new AppModule_ProvideDatabaseFactory(module);
    }
}
