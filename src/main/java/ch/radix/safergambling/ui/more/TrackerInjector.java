/*
 * Provides a static setter that writes a MoreFragment's tracker field directly, with no checks.
 */
package ch.radix.safergambling.ui.more;

import ch.radix.safergambling.util.AnalyticsHelper;

public final class TrackerInjector {
    public static void setTracker(MoreFragment fragment, AnalyticsHelper tracker) {
        fragment.tracker = tracker;
    }
}
