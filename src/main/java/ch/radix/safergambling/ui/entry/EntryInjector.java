/*
 * Provides static setters that write AddEntryActivity's presenter and tracker fields directly,
 * with no checks. onCreate and onStart read those fields, so both must be filled before then.
 */
package ch.radix.safergambling.ui.entry;

import ch.radix.safergambling.util.AnalyticsHelper;

public final class EntryInjector {
    public static void setPresenter(AddEntryActivity activity, EntryPresenter presenter) {
        activity.presenter = presenter;
    }

    public static void setTracker(AddEntryActivity activity, AnalyticsHelper tracker) {
        activity.tracker = tracker;
    }
}
