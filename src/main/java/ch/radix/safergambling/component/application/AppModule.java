/*
 * Builds the application-wide objects from one Application: its context, a Room database, a data
 * repository and an analytics helper. Provider methods receive their dependencies as arguments
 * instead of looking them up, so the caller decides whether instances are shared. The constructor
 * throws on a null application.
 */
package ch.radix.safergambling.component.application;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import ch.radix.safergambling.data.DataRepository;
import ch.radix.safergambling.data.StatisticsSource;
import ch.radix.safergambling.data.local.AppDatabase;
import ch.radix.safergambling.data.local.AppPreferences;
import ch.radix.safergambling.util.AnalyticsHelper;

public final class AppModule {
    private final Application application;


    public AppModule(Application application) {
        Intrinsics.checkParameterIsNotNull(application, "application");
        this.application = application;
    }

    public final Context provideContext() {
        Context applicationContext = this.application.getApplicationContext();
        // A null application context becomes a NullPointerException here instead of being
        // returned.
        if (applicationContext == null) {
            Intrinsics.throwNpe();
        }
        return applicationContext;
    }

    public final StatisticsSource provideDataManager(AppDatabase appDatabase, AppPreferences appPreferences) {
        Intrinsics.checkParameterIsNotNull(appDatabase, "db");
        Intrinsics.checkParameterIsNotNull(appPreferences, "preferencesHelper");
        return new DataRepository((Context) this.application, appDatabase, appPreferences);
    }

    public final AppDatabase provideDatabase() {
        // Each call builds a new database handle named "safergambling". allowMainThreadQueries
        // lets queries run on the UI thread without Room raising an error.
        Object database = Room.databaseBuilder((Context) this.application, AppDatabase.class, "safergambling").allowMainThreadQueries().build();
        Intrinsics.checkExpressionValueIsNotNull(database, "Room.databaseBuilder(app…es()\n            .build()");
        return (AppDatabase) database;
    }

    /**
     * The preferences object passed in is the one the helper keeps, so callers control whether it
     * matches the data manager's.
     */
    public final AnalyticsHelper provideReminderManager(AppPreferences appPreferences) {
        Intrinsics.checkParameterIsNotNull(appPreferences, "preferencesHelper");
        return new AnalyticsHelper((Context) this.application, appPreferences);
    }
}
