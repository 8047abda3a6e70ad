/*
 * Turns entry values into display strings: dates as day.month.year, minute counts as hour and
 * minute text, and amounts grouped by the default locale's number format inside string resources.
 * It is a stateless singleton reached through INSTANCE, and every method except formatDate needs a
 * Context to look up its resources.
 */
package ch.radix.safergambling.data.entry;

import static java.lang.Math.abs;

import android.content.Context;

import ch.radix.safergambling.R;

import java.text.NumberFormat;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.LocalDate;

public final class EntryFormatter {
  public static final EntryFormatter INSTANCE = new EntryFormatter();

  private EntryFormatter() {

  }

  public final String formatDate(LocalDate date) {
    Intrinsics.checkParameterIsNotNull(date, "date");
    String s = date.toString("dd.MM.yyyy");
    Intrinsics.checkExpressionValueIsNotNull((Object) s, "date.toString(\"dd.MM.yyyy\")");
    return s;
  }


  /**
   * time is a count of minutes: 135 gives 2 hours and 15 minutes and uses the combined string, 120
   * uses the hours-only string, and 45 or 0 use the minutes-only string. A negative time has no
   * part above zero, so it falls to the minutes string.
   */
  public final String formatDuration(Context context, int time) {
    Intrinsics.checkParameterIsNotNull(context, "context");

    int hours = time / 60;
    int minutes = (int) (time % 60);
    String s;

    if (minutes > 0 && hours > 0) {
      s = context
          .getString(R.string.entry_duration_val_h_m, hours, minutes);
      Intrinsics.checkExpressionValueIsNotNull((Object) s, "context.getString(R.stri…ion_val_h_m, hours, mins)");
    } else {
      s = hours > 0
          ? context.getString(R.string.entry_duration_val_h, hours)
          : context.getString(R.string.entry_duration_val_m, minutes);
    }
    return s;
  }

  public final String formatMoney(Context context, int money) {
    Intrinsics.checkParameterIsNotNull(context, "context");

    String stringInt = NumberFormat.getNumberInstance().format(money);

    String s;
    s = context.getString(R.string.entry_money_cell_val, stringInt);
    Intrinsics.checkExpressionValueIsNotNull((Object) s, "context.getString(R.stri…oney_cell_val, numberStr)");

    return s;
  }

  public final String formatWinLoss(Context context, int money, boolean win) {
    Intrinsics.checkParameterIsNotNull(context, "context");

    // The sign is dropped here, so the win flag alone decides which string marks the amount.
    String stringInt = NumberFormat.getNumberInstance().format(abs(money));

    String s;
    s = win
        ? context.getString(R.string.entry_money_cell_win_val, stringInt)
        : context.getString(R.string.entry_money_cell_loose_val, stringInt);
    Intrinsics.checkExpressionValueIsNotNull((Object) s, "context.getString(R.stri…_cell_win_val, numberStr)");

    return s;
  }

  public final String formatSignedMoney(Context context, int money) {
    Intrinsics.checkParameterIsNotNull(context, "context");

    // A negative amount counts as a win: -50 yields the win string with 50, while 50 or 0 yields
    // the plain money string.
    boolean win = money < 0;

    String stringInt = NumberFormat.getNumberInstance().format(abs(money));

    String s;
    s = win
        ? context.getString(R.string.entry_money_cell_win_val, stringInt)
        : context.getString(R.string.entry_money_cell_val, stringInt);
    Intrinsics.checkExpressionValueIsNotNull((Object) s, "context.getString(R.stri…oney_cell_val, numberStr)");

    return s;
  }
}
