package ch.radix.safergambling.data.local;

import org.b.a.aa;
import org.b.a.m;
import org.b.a.n;

/**
 * Converts between stored Long values and the date and time types used by the entities.
 */
public final class DateConverters {

  public final m fromTimestamp(Long value) {
    return new org.b.a.b_2(value).m_();
  }

  public final Long toTimestamp(m date) {
    // A null date, or a null result from the conversion, is stored as null.
    if (date != null) {
      org.b.a.b_2 timestamp = date.a(n.a);
      if (timestamp != null) {
        return timestamp.c();
      }
    }
    return null;
  }

  public final aa fromTimestampToLocalTime(Long value) {
    return new aa(value);
  }

  public final Long toTimestampFromLocalTime(aa time) {
    // Null is returned when the input or either intermediate result is null.
    if (time != null) {
      m date = time.c(1);
      if (date != null) {
        org.b.a.b_2 timestamp = date.a(n.a);
        if (timestamp != null) {
          return timestamp.c();
        }
      }
    }
    return null;
  }

}
