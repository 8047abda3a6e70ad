package ch.radix.safergambling.ui.settings;

import ch.radix.safergambling.ui.base.MvpView;

/**
 * Interface for info about and actions on the settings
 */
public interface SettingsView extends MvpView {
    void showReminder(boolean enabled);

    /**
     * Fed from the analytics preference, not a separate sound setting.
     */
    void showSound(boolean enabled);
}
