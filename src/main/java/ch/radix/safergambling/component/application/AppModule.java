package ch.radix.safergambling.component.application;

import android.app.Application;
import android.arch.b.b.f;
import android.content.Context;

import c.c.b.h;

import ch.radix.safergambling.data.DataRepository;
import ch.radix.safergambling.data.StatisticsSource;
import ch.radix.safergambling.data.local.AppDatabase;
import ch.radix.safergambling.data.local.AppPreferences;
import ch.radix.safergambling.util.AnalyticsHelper;

/**
 * Provider methods for app-wide objects, all derived from the single Application passed in. Only
 * the factory classes and DaggerAppComponent call them.
 */
public final class AppModule {
    private final Application application;


    public AppModule(Application application) {
        h.b(application, "application");
        this.application = application;
    }

    /**
     * Hands out the application context, never the Application or an Activity. Objects kept for
     * the app's lifetime therefore do not hold a shorter-lived context.
     */
    public final Context provideContext() {
        Context applicationContext = this.application.getApplicationContext();
        if (applicationContext == null) {
            h.a();
        }
        return applicationContext;
    }

    /**
     * The repository receives the Application as its Context along with the database and
     * preferences. The names checked here match the parameter roles used by the factory.
     */
    public final StatisticsSource provideDataManager(AppDatabase appDatabase, AppPreferences appPreferences) {
        h.b(appDatabase, "db");
        h.b(appPreferences, "preferencesHelper");
        return new DataRepository((Context) this.application, appDatabase, appPreferences);
    }

    public final AppDatabase provideDatabase() {
        // "safergambling" is the database name. Every provider of AppDatabase goes through this
        // call, so changing it changes the store for all of them.
        Object database = f.a((Context) this.application, AppDatabase.class, "safergambling").a().b();
        h.a(database, "Room.databaseBuilder(app…es()\n            .build()");
        return (AppDatabase) database;
    }

    public final AnalyticsHelper provideReminderManager(AppPreferences appPreferences) {
        h.b(appPreferences, "preferencesHelper");
        return new AnalyticsHelper((Context) this.application, appPreferences);
    }
}
