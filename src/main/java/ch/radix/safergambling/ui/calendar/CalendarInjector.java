/*
 * Sets the fragment's presenter field directly, as the injection step.
 */
package ch.radix.safergambling.ui.calendar;

public final class CalendarInjector {
    public static void injectPresenter(CalendarFragment fragment, CalendarPresenter presenter) {
        fragment.presenter = presenter;
    }

}
