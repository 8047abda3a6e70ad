/*
 * Wraps the default SharedPreferences with typed getters and setters for two on/off switches and
 * one pending date. Every setter writes through apply(), so later reads see the change at once
 * while the disk write happens in the background. The date is stored as the millis of local
 * midnight, next to a flag recording that a date was set at some point. Clearing removes the date
 * but keeps the flag.
 */
package ch.radix.safergambling.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public final class AppPreferences {

  private final Context context;

  private final SharedPreferences preferences;

  public AppPreferences(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    this.context = context;
    this.preferences = PreferenceManager
        .getDefaultSharedPreferences(this.context);
  }

  /**
   * Both switches default to true when never written, so a fresh install has reminders and
   * analytics on.
   */
  public final boolean isReminderEnabled() {
    return preferences.getBoolean(PREFS_REMINDER_ENABLED, true);
  }

  public final void setReminderEnabled(boolean enabled) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean(PREFS_REMINDER_ENABLED, enabled);
    editor.apply();
  }

  public final boolean isAnalyticsEnabled() {
    return preferences.getBoolean(PREFS_ANALYTICS_ENABLED, true);
  }

  public final void setAnalyticsEnabled(boolean enabled) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean(PREFS_ANALYTICS_ENABLED, enabled);
    editor.apply();
  }

  /**
   * Becomes true on the first setShowBravo and stays true, because clearShowBravo leaves it set.
   * It therefore tells whether a date was ever stored, not whether one is pending now.
   */
  public final boolean isBravoSet() {
    return preferences.getBoolean(PREFS_BRAVO_SET, false);
  }

  public final LocalDate getShowBravo() {
    // contains() is checked first because the 0 default of getLong would otherwise come back as a
    // real instant instead of null.
    if (! preferences.contains(PREFS_SHOW_BRAVO)) {
      return null;
    }

    long timestamp = preferences.getLong(PREFS_SHOW_BRAVO, 0);
    // LocalDate(long) uses the default time zone, the same zone setShowBravo used to compute
    // midnight, so the stored calendar day comes back unchanged.
    return new LocalDate(timestamp);
  }

  public final void setShowBravo(LocalDate date) {
    Intrinsics.checkParameterIsNotNull(date, "date");
    SharedPreferences.Editor editor = preferences.edit();
    // A stored date becomes the instant of 00:00 on that day in the default zone.
    org.joda.time.DateTime asDateTime = date.toDateTime(LocalTime.MIDNIGHT);
    Intrinsics.checkExpressionValueIsNotNull((Object) asDateTime, "date.toDateTime(LocalTime.MIDNIGHT)");
    editor.putLong(PREFS_SHOW_BRAVO, asDateTime.getMillis());
    // The date and the flag go through one editor, so they are applied together.
    editor.putBoolean(PREFS_BRAVO_SET, true);
    editor.apply();
  }

  public final void clearShowBravo() {
    preferences.edit().remove(PREFS_SHOW_BRAVO).apply();
  }

  private static final String PREFS_REMINDER_ENABLED = "PREFS_REMINDER_ENABLED";

  private static final String PREFS_ANALYTICS_ENABLED = "PREFS_ANALYTICS_ENABLED";

  private static final String PREFS_SHOW_BRAVO = "PREFS_SHOW_BRAVO";

  private static final String PREFS_BRAVO_SET = "PREFS_BRAVO_SET";

}
