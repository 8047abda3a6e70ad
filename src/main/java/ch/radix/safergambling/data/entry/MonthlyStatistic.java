/*
 * Immutable value for one month's chart: the month, a goal number, the goal info text and one
 * value per day. It is compared and hashed over all four fields.
 */
package ch.radix.safergambling.data.entry;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.YearMonth;

public final class MonthlyStatistic {
  private final YearMonth month;
  private final int goal;
  private final String goalInfoText;
  /**
   * Holds the list passed to the constructor, so later changes to that list show through
   * getDayValues, equals and hashCode.
   */
  private final List<Integer> dayValues;

  public final YearMonth getMonth() {
    return month;
  }

  public final int getGoal() {
    return goal;
  }

  public final String getGoalInfoText() {
    return goalInfoText;
  }

  public final List<Integer> getDayValues() {
    return dayValues;
  }

  /**
   * Every argument except the int goal must be non-null; a null one raises an exception before any
   * field is set.
   */
  public MonthlyStatistic(YearMonth month, int goal, String goalInfoText, List<Integer> dayValues) {
    Intrinsics.checkParameterIsNotNull(month, "month");
    Intrinsics.checkParameterIsNotNull(goalInfoText, "goalInfoText");
    Intrinsics.checkParameterIsNotNull(dayValues, "dayValues");
    this.month = month;
    this.goal = goal;
    this.goalInfoText = goalInfoText;
    this.dayValues = dayValues;
  }

  /**
   * Lists are compared element by element through their equals, so two separately built lists with
   * the same values match.
   */
  public boolean equals(Object o) {
    if (this != o) {
      if (!(o instanceof MonthlyStatistic)) {
        return false;
      } else {
        MonthlyStatistic other = (MonthlyStatistic) o;
        if (!Intrinsics.areEqual(this.month, other.month)) {
          return false;
        } else if (this.goal != other.goal) {
          return false;
        } else if (!Intrinsics.areEqual(this.goalInfoText, other.goalInfoText)) {
          return false;
        } else if (!Intrinsics.areEqual(this.dayValues, other.dayValues)) {
          return false;
        }
      }
    }

    return true;
  }

  public int hashCode() {
    YearMonth month = this.month;
    // The fields are folded in declaration order with the factor 31, so statistics that are equal
    // under equals get equal hashes.
    int result = ((month != null
        ? month.hashCode()
        : 0) * 31 + this.goal) * 31;
    String infoText = this.goalInfoText;
    result = (infoText != null
        ? infoText.hashCode()
        : 0) + result;
    List values = this.dayValues;
    return result * 31 + (values != null
        ? values.hashCode()
        : 0);
  }

  public String toString() {
    return "MonthlyStatistic(month=" + this.month + ", goal=" + this.goal + ", goalInfoText="
        + this.goalInfoText + ", dayValues=" + this.dayValues + ")";
  }
}
