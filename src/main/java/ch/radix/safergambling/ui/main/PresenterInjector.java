/*
 * Assigns the presenter directly to the activity's public injected field.
 */
package ch.radix.safergambling.ui.main;

public final class PresenterInjector {
    public static void injectPresenter(MainActivity activity, MainPresenter presenter) {
        activity.presenter = presenter;
    }
}
