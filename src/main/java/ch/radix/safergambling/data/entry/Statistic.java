/*
 * Immutable bundle of chart data: money and time statistics per month, the money range, the
 * largest time and a DayOneStatistic. Equality covers all six fields.
 */
package ch.radix.safergambling.data.entry;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Statistic {
  /**
   * Per-month money and time statistics, kept as the lists passed in.
   */
  private final List<MonthlyStatistic> moneyStats;
  private final List<MonthlyStatistic> timeStats;
  /**
   * Bounds passed in by the caller. This class neither checks that minMoney is at most maxMoney
   * nor derives them from the lists.
   */
  private final int minMoney;
  private final int maxMoney;
  private final int maxTime;
  private final DayOneStatistic dayOneStatistic;

  public final List<MonthlyStatistic> getMoneyStats() {
    return this.moneyStats;
  }

  public final List<MonthlyStatistic> getTimeStats() {
    return this.timeStats;
  }

  public final int getMinMoney() {
    return this.minMoney;
  }

  public final int getMaxMoney() {
    return this.maxMoney;
  }

  public final int getMaxTime() {
    return this.maxTime;
  }

  public final DayOneStatistic getDayOneStatistic() {
    return this.dayOneStatistic;
  }

  /**
   * The two lists and dayOneStatistic must be non-null and raise an exception otherwise; the three
   * ints are not checked.
   */
  public Statistic(List<MonthlyStatistic> moneyStats, List<MonthlyStatistic> timeStats, int minMoney, int maxMoney, int maxTime, DayOneStatistic dayOneStatistic) {
    Intrinsics.checkParameterIsNotNull(moneyStats, "moneyStats");
    Intrinsics.checkParameterIsNotNull(timeStats, "timeStats");
    Intrinsics.checkParameterIsNotNull(dayOneStatistic, "dayOneStatistic");
    this.moneyStats = moneyStats;
    this.timeStats = timeStats;
    this.minMoney = minMoney;
    this.maxMoney = maxMoney;
    this.maxTime = maxTime;
    this.dayOneStatistic = dayOneStatistic;
  }

  /**
   * Compares fields in declaration order and stops at the first difference. Lists match when their
   * elements are equal in order.
   */
  public boolean equals(Object o) {
    if (this != o) {
      if (!(o instanceof Statistic)) {
        return false;
      } else {
        Statistic other = (Statistic) o;
        if (!Intrinsics.areEqual(this.moneyStats, other.moneyStats)) {
          return false;
        } else if (!Intrinsics.areEqual(this.timeStats, other.timeStats)) {
          return false;
        } else if (this.minMoney != other.minMoney) {
          return false;
        } else if (this.maxMoney != other.maxMoney) {
          return false;
        } else if (this.maxTime != other.maxTime) {
          return false;
        } else if (!Intrinsics.areEqual(this.dayOneStatistic, other.dayOneStatistic)) {
          return false;
        }
      }
    }

    return true;
  }

  public int hashCode() {
    List stats = this.moneyStats;
    // Folds each field in declaration order with the factor 31, so statistics that are equal under
    // equals share a hash.
    int result = (stats != null
        ? stats.hashCode()
        : 0) * 31;
    stats = this.timeStats;
    result = ((result + (stats
        != null
        ? stats.hashCode()
        : 0)) * 31 + this.minMoney) * 31;
    int max = this.maxMoney;
    result = (result + max) * 31 + this.maxTime;
    DayOneStatistic dayOne = this.dayOneStatistic;
    return result * 31 + (dayOne != null
        ? dayOne.hashCode()
        : 0);
  }

  /**
   * Prints the lists and dayOneStatistic through their own toString.
   */
  public String toString() {
    return "Statistic(moneyStats=" + this.moneyStats + ", timeStats=" + this.timeStats + ", minMoney="
        + this.minMoney + ", maxMoney=" + this.maxMoney + ", maxTime=" + this.maxTime
        + ", dayOneStatistic=" + this.dayOneStatistic + ")";
  }
}
