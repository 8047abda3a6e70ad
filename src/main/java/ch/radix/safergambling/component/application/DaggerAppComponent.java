/*
 * Builds the application-wide object graph from an AppModule and serves it to dependent components
 * and to ReminderReceiver. initialize wires the providers in dependency order: database and
 * context first, then preferences from the context, then the data manager and reminder manager
 * from those. The Builder must receive an AppModule before build(), or build() throws
 * IllegalStateException.
 */
package ch.radix.safergambling.component.application;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import ch.radix.safergambling.data.StatisticsSource;
import ch.radix.safergambling.data.local.AppDatabase;
import ch.radix.safergambling.data.local.AppPreferences;
import ch.radix.safergambling.data.local.AppPreferencesFactory;
import ch.radix.safergambling.util.AnalyticsHelper;
import ch.radix.safergambling.util.ReminderReceiver;
import ch.radix.safergambling.util.ReminderReceiverInjector;

/**
 * Holds one provider per shared object. Preferences, data manager and reminder manager providers
 * are wrapped by DoubleCheck.provider; database and context providers are not.
 */
public final class DaggerAppComponent implements AppComponent {
    private AppModule module;
    private Provider<AppDatabase> databaseProvider;
    private Provider<Context> contextProvider;
    private Provider<AppPreferences> preferencesHelperProvider;
    private Provider<StatisticsSource> dataManagerProvider;
    private Provider<AnalyticsHelper> reminderManagerProvider;

    private DaggerAppComponent(Builder builder) {
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.module = builder.module;
        this.databaseProvider = AppModule_ProvideDatabaseFactory.create(builder.module);
        this.contextProvider = AppModule_ProvideContextFactory.create(builder.module);
        // Preferences depend on contextProvider, so that provider must exist before this line. The
        // data manager and the reminder manager later both read this same cached preferences
        // instance.
        this.preferencesHelperProvider = dagger.internal.DoubleCheck.provider(AppPreferencesFactory.create(this.contextProvider));
        // Caching here means the uncached database provider is asked at most once along this path,
        // so one Room database backs the data manager.
        this.dataManagerProvider = dagger.internal.DoubleCheck.provider(
                AppModule_ProvideDataManagerFactory.create(builder.module, this.databaseProvider,
                        this.preferencesHelperProvider));
        this.reminderManagerProvider = dagger.internal.DoubleCheck.provider(
                AppModule_ProvideReminderManagerFactory.create(builder.module, this.preferencesHelperProvider));
    }

    @Override
    public Context context() {
        // Calls the module directly instead of contextProvider and checks the result for null on
        // every call.
        return Preconditions.checkNotNull(this.module.provideContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public StatisticsSource dataManager() {
        return this.dataManagerProvider.get();
    }

    @Override
    public AppPreferences preferencesHelper() {
        return this.preferencesHelperProvider.get();
    }

    @Override
    public AnalyticsHelper reminderManager() {
        return this.reminderManagerProvider.get();
    }

    @Override
    public void inject(ReminderReceiver reminderReceiver) {
        injectReminderReceiver(reminderReceiver);
    }

    /**
     * Reads the same cached providers as preferencesHelper and reminderManager, so the receiver
     * shares those instances with every other consumer of this component.
     */
    private ReminderReceiver injectReminderReceiver(ReminderReceiver instance) {
        ReminderReceiverInjector.injectPreferencesHelper(instance, this.preferencesHelperProvider.get());
        ReminderReceiverInjector.injectAnalytics(instance, this.reminderManagerProvider.get());
        return instance;
    }

    public static final class Builder {
        private AppModule module;

        private Builder() {
        }

        public AppComponent build() {
            // A missing module is reported here instead of as a NullPointerException inside
            // initialize.
            if (this.module == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        public Builder appModule(AppModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
