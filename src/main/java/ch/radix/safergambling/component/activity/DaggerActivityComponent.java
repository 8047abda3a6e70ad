/*
 * Fills activity fields with presenters and helpers built from an AppComponent supplied through
 * the Builder. Each inject call builds a fresh presenter from the component's dependencies and
 * passes it to the activity through a static injector helper. Nothing is cached here, so any
 * sharing of objects comes from the AppComponent. build() throws unless an AppComponent was set
 * first.
 */
package ch.radix.safergambling.component.activity;

import dagger.internal.Preconditions;

import ch.radix.safergambling.component.application.AppComponent;
import ch.radix.safergambling.ui.entry.AddEntryActivity;
import ch.radix.safergambling.ui.entry.EntryInjector;
import ch.radix.safergambling.ui.entry.EntryPresenter;
import ch.radix.safergambling.ui.main.MainActivity;
import ch.radix.safergambling.ui.main.MainPresenter;
import ch.radix.safergambling.ui.main.PresenterInjector;

public final class DaggerActivityComponent implements ActivityComponent {
    /**
     * Set once in initialize and never reassigned; every presenter and tracker lookup reads it.
     */
    private AppComponent appComponent;

    private DaggerActivityComponent(Builder builder) {
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds a new presenter on each call, so two MainActivity injections never share one.
     */
    private MainPresenter mainPresenter() {
        return new MainPresenter(
                Preconditions.checkNotNull(this.appComponent.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * A null data manager or reminder manager from the AppComponent throws NullPointerException
     * before the presenter is made.
     */
    private EntryPresenter addEntryPresenter() {
        return new EntryPresenter(
                Preconditions.checkNotNull(this.appComponent.dataManager(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(this.appComponent.reminderManager(),
                        "Cannot return null from a non-@Nullable component method"));
    }

    private void initialize(final Builder builder) {
        this.appComponent = builder.appComponent;
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
        injectMainActivityMembers(mainActivity);
    }

    @Override
    public void injectAddEntryActivity(AddEntryActivity addEntryActivity) {
        injectAddEntryActivityMembers(addEntryActivity);
    }

    private MainActivity injectMainActivityMembers(MainActivity instance) {
        PresenterInjector.injectPresenter(instance, mainPresenter());
        return instance;
    }

    private AddEntryActivity injectAddEntryActivityMembers(AddEntryActivity instance) {
        EntryInjector.setPresenter(instance, addEntryPresenter());
        // reminderManager() is called again here, apart from the presenter's own call. With
        // DaggerAppComponent both calls return the same instance, because DoubleCheck wraps that
        // provider.
        EntryInjector.setTracker(instance,
                Preconditions.checkNotNull(this.appComponent.reminderManager(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public ActivityComponent build() {
            // A missing AppComponent fails here at build time, not as a NullPointerException
            // during a later injection.
            if (this.appComponent == null) {
                throw new IllegalStateException(
                        AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerActivityComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
