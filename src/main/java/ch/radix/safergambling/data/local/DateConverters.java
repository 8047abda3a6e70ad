/*
 * Converts LocalDate and YearMonth to and from epoch milliseconds, passing null through in both
 * directions. A LocalDate becomes local midnight, and a YearMonth becomes local midnight on day 1
 * of its month, both in the default time zone. Reading back uses the same zone, so the calendar
 * value survives the round trip.
 */
package ch.radix.safergambling.data.local;

import org.joda.time.YearMonth;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public final class DateConverters {

  public final LocalDate fromTimestamp(Long value) {
    return value == null ? null : new org.joda.time.DateTime(value).toLocalDate();
  }

  public final Long toTimestamp(LocalDate date) {
    if (date != null) {
      org.joda.time.DateTime timestamp = date.toDateTime(LocalTime.MIDNIGHT);
      if (timestamp != null) {
        return timestamp.getMillis();
      }
    }
    return null;
  }

  public final YearMonth fromTimestampToLocalTime(Long value) {
    // YearMonth(long) keeps only the year and month of the instant, so any day or time of day in
    // the stored millis is dropped.
    return value == null ? null : new YearMonth(value);
  }

  public final Long toTimestampFromLocalTime(YearMonth time) {
    if (time != null) {
      // Day 1 pins every YearMonth to one fixed instant, so equal months always store equal
      // values.
      LocalDate date = time.toLocalDate(1);
      if (date != null) {
        org.joda.time.DateTime timestamp = date.toDateTime(LocalTime.MIDNIGHT);
        if (timestamp != null) {
          return timestamp.getMillis();
        }
      }
    }
    return null;
  }

}
