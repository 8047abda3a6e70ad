/*
 * Assigns the presenter and the analytics tracker directly to the fragment's fields, which must be
 * visible within this package.
 */
package ch.radix.safergambling.ui.statistics2;

import ch.radix.safergambling.util.AnalyticsHelper;

public final class StatisticsInjector {
  public static void injectPresenter(StatisticsFragment receiver, StatisticsPresenter value) {
    receiver.presenter = value;
  }

  public static void injectTracker(StatisticsFragment receiver, AnalyticsHelper value) {
    receiver.tracker = value;
  }
}
