/*
 * Gives a statistics fragment its analytics tracker by assigning the fragment's field directly.
 */
package ch.radix.safergambling.ui.statistics;

import ch.radix.safergambling.util.AnalyticsHelper;

/**
 * Injector for the statistics dependencies.
 */
public final class StatisticsInjector {
    public static void injectTracker(StatisticsFragment fragment, AnalyticsHelper tracker) {
        fragment.tracker = tracker;
    }
}
