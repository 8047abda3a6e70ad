/*
 * Holds one monthly goal with a money amount, a time amount and a row id, where only money and
 * time can change. GoalDaoImpl stores and reads it, and getDailyGoal spreads the money amount over
 * the days of a given month.
 */
package ch.radix.safergambling.data.entry;

import static java.lang.Math.abs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.LocalDate;
import org.joda.time.YearMonth;

public final class Goal {

  private final YearMonth month;

  private int money;
  private int time;
  private final int id;

  public final YearMonth getMonth() {
    return month;
  }

  public Goal(YearMonth month, int money, int time, int id) {
    this.month = month;
    this.money = money;
    this.time = time;
    this.id = id;
  }

  /**
   * Each mask bit replaces one argument with 0: bit 2 replaces money, bit 4 time and bit 8 id. The
   * month is always taken as passed.
   */
  public Goal(YearMonth month, int money, int time, int id, int mask, DefaultConstructorMarker $constructor_marker) {
    this(month, (mask & 2) != 0 ? 0 : money, (mask & 4) != 0 ? 0 : time, (mask & 8) != 0 ? 0 : id);
  }

  public final void setMoney(int money) {
    this.money = money;
  }

  public final int getMoney() {
    return money;
  }

  public final void setTime(int time) {
    this.time = time;
  }

  public final int getTime() {
    return time;
  }

  public final int getId() {
    return id;
  }

  /**
   * Uses the month passed in, not the goal's own month. The last day-of-month value gives the day
   * count, so 3000 over a 30-day month gives 100. Integer division truncates, so 100 over 31 days
   * gives 3, and the result is made non-negative.
   */
  public final int getDailyGoal(YearMonth month) {
    Intrinsics.checkParameterIsNotNull(month, "month");

    LocalDate.Property dayOfMonth = month.toLocalDate(1).dayOfMonth();
    Intrinsics.checkExpressionValueIsNotNull((Object) dayOfMonth, "month.toLocalDate(1).dayOfMonth()");

    int daysInMonth = dayOfMonth.getMaximumValue();
    return abs(money / daysInMonth);
  }

  public boolean equals(Object o) {
    if (this != o) {
      if (!(o instanceof Goal)) {
        return false;
      } else {
        Goal other = (Goal) o;
        if (!Intrinsics.areEqual(this.month, other.month)) {
          return false;
        } else if (this.money != other.money) {
          return false;
        } else if (this.time != other.time) {
          return false;
        } else if (this.id != other.id) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * money and time are part of the hash, so calling a setter changes the hash of a goal already
   * held in a hash-based collection.
   */
  public int hashCode() {
    YearMonth month = this.month;
    return ((((month != null
        ? month.hashCode()
        : 0) * 31 + this.money) * 31 + this.time) * 31 + this.id);
  }

  public String toString() {
    return "Goal(month=" + this.month + ", money=" + this.money + ", time=" + this.time + ", id="
        + this.id + ")";
  }
}
