package ch.radix.safergambling.component.application;

import a.a.b_2;
import a.a.c_2;

import ch.radix.safergambling.data.local.AppDatabase;

/**
 * Supplies AppDatabase by calling AppModule.provideDatabase() each time b() is called. This class
 * keeps no instance of its own.
 */
public final class AppModule_ProvideDatabaseFactory implements b_2 {
    private final AppModule module;

    @Override
    public Object b() {
        return provideDatabase();
    }

    public AppModule_ProvideDatabaseFactory(AppModule module) {
        this.module = module;
    }

    public AppDatabase provideDatabase() {
        return c_2.a(module.provideDatabase(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<AppDatabase> create(AppModule module) {
        return new AppModule_ProvideDatabaseFactory(module);
    }
}
