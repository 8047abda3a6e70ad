/*
 * Fills fragment fields with presenters and helpers drawn from an AppComponent passed through the
 * Builder. Each public inject method delegates to a private members method. That method builds any
 * presenter it needs and passes it to the static injector for that fragment type, adding the
 * reminder manager as tracker where required. Presenters are not cached, so each injection gets
 * new ones; shared objects such as the data manager come from the AppComponent. Two
 * injectStatisticsFragment overloads serve two different StatisticsFragment classes and are chosen
 * by the argument's static type.
 */
package ch.radix.safergambling.component.fragment;

import dagger.internal.Preconditions;

import ch.radix.safergambling.component.application.AppComponent;
import ch.radix.safergambling.ui.diary.DiaryFragment;
import ch.radix.safergambling.ui.diary.ListInjector;
import ch.radix.safergambling.ui.calendar.CalendarFragment;
import ch.radix.safergambling.ui.calendar.CalendarInjector;
import ch.radix.safergambling.ui.calendar.CalendarPresenter;
import ch.radix.safergambling.ui.diary.list.DiaryListFragment;
import ch.radix.safergambling.ui.diary.list.EntriesInjector;
import ch.radix.safergambling.ui.diary.list.EntriesPresenter;
import ch.radix.safergambling.ui.goals.GoalsFragment;
import ch.radix.safergambling.ui.goals.GoalsInjector;
import ch.radix.safergambling.ui.goals.GoalsPresenter;
import ch.radix.safergambling.ui.more.MoreFragment;
import ch.radix.safergambling.ui.more.TrackerInjector;
import ch.radix.safergambling.ui.settings.SettingsFragment;
import ch.radix.safergambling.ui.settings.SettingsInjector;
import ch.radix.safergambling.ui.settings.SettingsPresenter;
import ch.radix.safergambling.ui.statistics.StatisticsFragment;
import ch.radix.safergambling.ui.statistics.StatisticsInjector;
import ch.radix.safergambling.ui.statistics.monthly.ExportInjector;
import ch.radix.safergambling.ui.statistics.monthly.ExportPresenter;
import ch.radix.safergambling.ui.statistics.monthly.StatisticsMonthlyFragment;
import ch.radix.safergambling.ui.statistics2.StatisticsPresenter;

public final class DaggerFragmentComponent implements FragmentComponent {
    /**
     * Copied from the builder once in initialize; every method below reads it and none reassigns
     * it.
     */
    private AppComponent appComponent;

    private DaggerFragmentComponent(Builder builder) {
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each presenter method below calls the AppComponent on every use and checks each result. A
     * null result throws NullPointerException before the presenter is built.
     */
    private CalendarPresenter calendarPresenter() {
        return new CalendarPresenter(
                Preconditions.checkNotNull(this.appComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
    }

    private EntriesPresenter entriesPresenter() {
        return new EntriesPresenter(
                Preconditions.checkNotNull(this.appComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Needs all three shared objects. With DaggerAppComponent, the data manager, preferences and
     * reminder manager are each a single cached instance.
     */
    private SettingsPresenter settingsPresenter() {
        return new SettingsPresenter(
                Preconditions.checkNotNull(this.appComponent.dataManager(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(this.appComponent.preferencesHelper(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(this.appComponent.reminderManager(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * This presenter comes from the statistics2 package and goes only to the statistics2 fragment.
     */
    private StatisticsPresenter statisticsPresenter() {
        return new StatisticsPresenter(
                Preconditions.checkNotNull(this.appComponent.context(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(this.appComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Takes the same arguments in the same order as statisticsPresenter: context first, then the
     * data manager.
     */
    private ExportPresenter exportPresenter() {
        return new ExportPresenter(
                Preconditions.checkNotNull(this.appComponent.context(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(this.appComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Used only by GoalsFragment, which also receives the reminder manager separately as its
     * tracker.
     */
    private GoalsPresenter goalsPresenter() {
        return new GoalsPresenter(
                Preconditions.checkNotNull(this.appComponent.dataManager(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(this.appComponent.reminderManager(), "Cannot return null from a non-@Nullable component method"));
    }

    private void initialize(final Builder builder) {
        this.appComponent = builder.appComponent;
    }

    @Override
    public void injectDiaryFragment(DiaryFragment diaryFragment) {
        this.injectDiaryFragmentMembers(diaryFragment);
    }

    @Override
    public void injectCalendarFragment(CalendarFragment calendarFragment) {
        this.injectCalendarFragmentMembers(calendarFragment);
    }

    @Override
    public void injectDiaryListFragment(DiaryListFragment diaryListFragment) {
        this.injectDiaryListFragmentMembers(diaryListFragment);
    }

    @Override
    public void injectSettingsFragment(SettingsFragment settingsFragment) {
        this.injectSettingsFragmentMembers(settingsFragment);
    }

    @Override
    public void injectStatisticsFragment(StatisticsFragment statisticsFragment) {
        this.injectStatisticsFragmentMembers(statisticsFragment);
    }

    /**
     * The parameter is fully qualified because the imported StatisticsFragment is the other class.
     * A reference typed as the imported class selects the overload above instead.
     */
    @Override
    public void injectStatisticsFragment(
            ch.radix.safergambling.ui.statistics2.StatisticsFragment statisticsFragment) {
        this.injectStatisticsFragmentMembers(statisticsFragment);
    }

    @Override
    public void injectStatisticsMonthlyFragment(StatisticsMonthlyFragment statisticsMonthlyFragment) {
        this.injectStatisticsMonthlyFragmentMembers(statisticsMonthlyFragment);
    }

    @Override
    public void injectGoalsFragment(GoalsFragment goalsFragment) {
        this.injectGoalsFragmentMembers(goalsFragment);
    }

    @Override
    public void injectMoreFragment(MoreFragment moreFragment) {
        this.injectMoreFragmentMembers(moreFragment);
    }

    /**
     * Only the reminder manager is injected; no presenter is built for this fragment.
     */
    private DiaryFragment injectDiaryFragmentMembers(DiaryFragment instance) {
        ListInjector.setFormatter(instance,
                Preconditions.checkNotNull(this.appComponent.reminderManager(),
                        "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private CalendarFragment injectCalendarFragmentMembers(CalendarFragment instance) {
        CalendarInjector.injectPresenter(instance, calendarPresenter());
        return instance;
    }

    /**
     * Every diary-list injection gets a new presenter backed only by the data manager, as the
     * calendar fragment does.
     */
    private DiaryListFragment injectDiaryListFragmentMembers(DiaryListFragment instance) {
        EntriesInjector.setPresenter(instance, entriesPresenter());
        return instance;
    }

    private SettingsFragment injectSettingsFragmentMembers(SettingsFragment instance) {
        SettingsInjector.injectPresenter(instance, settingsPresenter());
        return instance;
    }

    /**
     * The statistics-package fragment receives only a tracker; the presenter-based variant is the
     * statistics2 overload below.
     */
    private StatisticsFragment injectStatisticsFragmentMembers(StatisticsFragment instance) {
        StatisticsInjector.injectTracker(instance,
                Preconditions.checkNotNull(this.appComponent.reminderManager(),
                        "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * Reads the AppComponent twice: context and data manager inside statisticsPresenter, then the
     * reminder manager for the tracker.
     */
    private ch.radix.safergambling.ui.statistics2.StatisticsFragment injectStatisticsFragmentMembers(
            ch.radix.safergambling.ui.statistics2.StatisticsFragment instance) {
        ch.radix.safergambling.ui.statistics2.StatisticsInjector.injectPresenter(instance,
                statisticsPresenter());
        ch.radix.safergambling.ui.statistics2.StatisticsInjector.injectTracker(instance,
                Preconditions.checkNotNull(this.appComponent.reminderManager(),
                        "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * Each monthly-statistics injection builds a new ExportPresenter before setting the tracker,
     * so the presenter is never reused across fragments.
     */
    private StatisticsMonthlyFragment injectStatisticsMonthlyFragmentMembers(StatisticsMonthlyFragment instance) {
        ExportInjector.injectPresenter(instance, exportPresenter());
        ExportInjector.injectTracker(instance,
                Preconditions.checkNotNull(this.appComponent.reminderManager(),
                        "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * Fetches the reminder manager twice per call, once inside goalsPresenter and once here. With
     * DaggerAppComponent both fetches return the same cached instance, so the presenter and the
     * fragment share it.
     */
    private GoalsFragment injectGoalsFragmentMembers(GoalsFragment instance) {
        GoalsInjector.setPresenter(instance, goalsPresenter());
        GoalsInjector.setTracker(instance,
                Preconditions.checkNotNull(this.appComponent.reminderManager(),
                        "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * Like the diary fragment, this fragment receives only the reminder manager.
     */
    private MoreFragment injectMoreFragmentMembers(MoreFragment instance) {
        TrackerInjector.setTracker(instance,
                Preconditions.checkNotNull(this.appComponent.reminderManager(),
                        "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public FragmentComponent build() {
            // Fails at build time when no AppComponent was given. appComponent(null) fails
            // earlier, with a NullPointerException from checkNotNull.
            if (this.appComponent == null) {
                throw new IllegalStateException(
                        AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerFragmentComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
