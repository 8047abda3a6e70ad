/*
 * Backs the settings screen. On attach it pushes the stored reminder and analytics flags into the
 * view, and the setters write the user's toggles back to preferences. Reminder changes and data
 * clearing are also reported to the tracker.
 */
package ch.radix.safergambling.ui.settings;

import ch.radix.safergambling.data.StatisticsSource;
import ch.radix.safergambling.data.local.AppPreferences;
import ch.radix.safergambling.ui.base.BasePresenter;
import ch.radix.safergambling.util.AnalyticsHelper;

/**
 * Presenter for the settings
 */
public final class SettingsPresenter extends BasePresenter<SettingsView> {

    private final StatisticsSource dataManager;
    private final AppPreferences preferencesHelper;
    private final AnalyticsHelper tracker;

    public SettingsPresenter(StatisticsSource dataManager, AppPreferences preferencesHelper, AnalyticsHelper tracker) {
        this.dataManager = dataManager;
        this.preferencesHelper = preferencesHelper;
        this.tracker = tracker;
    }

    @Override
    public void attachView(SettingsView mvpView) {
        super.attachView(mvpView);
        mvpView.showReminder(preferencesHelper.isReminderEnabled());
        // The sound switch displays the analytics preference. `setSoundEnabled` writes that same
        // preference, so the switch and stored flag stay paired.
        mvpView.showSound(preferencesHelper.isAnalyticsEnabled());
    }

    public void setReminderEnabled(boolean enabled) {
        preferencesHelper.setReminderEnabled(enabled);
        tracker.trackPushEnabled(enabled);
    }

    /**
     * The tracking call comes after all stored data is cleared.
     */
    public void clearAllData() {
        dataManager.clear();
        tracker.trackClearData();
    }

    /**
     * Unlike the reminder toggle, this change is not reported to the tracker.
     */
    public void setSoundEnabled(boolean enabled) {
        preferencesHelper.setAnalyticsEnabled(enabled);
    }
}
