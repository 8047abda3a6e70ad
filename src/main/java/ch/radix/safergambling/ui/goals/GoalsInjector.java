/*
 * Injects tracker and presenter into GoalsFragment's public fields, which its lifecycle methods
 * require to be set.
 */
package ch.radix.safergambling.ui.goals;

import ch.radix.safergambling.util.AnalyticsHelper;

public final class GoalsInjector {
    public static void setTracker(GoalsFragment obj,AnalyticsHelper analyticsHelper) {
        obj.tracker = analyticsHelper;
    }

    public static void setPresenter(GoalsFragment obj, GoalsPresenter presenter) {
        obj.presenter = presenter;
    }
}
