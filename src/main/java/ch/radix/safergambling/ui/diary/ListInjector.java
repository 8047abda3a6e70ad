/*
 * Assigns the given AnalyticsHelper to the fragment's tracker field, replacing any earlier value.
 */
package ch.radix.safergambling.ui.diary;

import ch.radix.safergambling.util.AnalyticsHelper;

public final class ListInjector {

  public static final void setFormatter(DiaryFragment instance, AnalyticsHelper dfmt) {
    instance.tracker = dfmt;
  }
}
