/*
 * Hands a settings presenter to a settings fragment by assigning its field directly.
 */
package ch.radix.safergambling.ui.settings;

/**
 * Injector for the settings screen/presenter
 */
public final class SettingsInjector {
    public static void injectPresenter(SettingsFragment fragment, SettingsPresenter presenter) {
        fragment.presenter = presenter;
    }
}
