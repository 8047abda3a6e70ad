/*
 * Writes the presenter and the analytics tracker straight into the fragment's fields, so those
 * fields must be visible within this package.
 */
package ch.radix.safergambling.ui.statistics.monthly;

import ch.radix.safergambling.util.AnalyticsHelper;

public final class ExportInjector {
  public static void injectPresenter(StatisticsMonthlyFragment receiver, ExportPresenter value) {
    receiver.presenter = value;
  }

  public static void injectTracker(StatisticsMonthlyFragment receiver, AnalyticsHelper value) {
    receiver.tracker = value;
  }
}
