/*
 * Tests StatisticsCalculator against four fixed entries spread over this month and last month,
 * plus one goal. The daily build should sum each day with losses counted positive and wins
 * negative, and divide the monthly goal by the month's length. The filled build should keep
 * running sums against the whole goal. Both builds are checked for their scales and their day-one
 * totals.
 */
package ch.radix.safergambling.data;

import android.content.Context;

import org.joda.time.LocalDate;
import org.joda.time.YearMonth;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.entry.Goal;
import ch.radix.safergambling.data.entry.MonthlyStatistic;
import ch.radix.safergambling.data.entry.Statistic;

import static org.junit.Assert.assertEquals;

/** The day values, goals and scales the charts are drawn from. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsCalculatorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The dates are relative to today, so the fixtures always cover this month and the one before
     * it.
     */
    private final YearMonth thisMonth = YearMonth.now();
    private final YearMonth lastMonth = thisMonth.minusMonths(1);

    /** In date order, as the database gives them. */
    private List<Entry> entries() {
        // The Entry arguments are the date, the amount, the win flag, the minutes, the mood and
        // the id. Two entries share this month's first day, so its day value is their combined
        // result.
        return Arrays.asList(
                new Entry(lastMonth.toLocalDate(1), 50, true, 15, 3, 1),
                new Entry(lastMonth.toLocalDate(2), 100, false, 120, 1, 2),
                new Entry(thisMonth.toLocalDate(1), 30, false, 60, 2, 3),
                new Entry(thisMonth.toLocalDate(1), 10, true, 30, 3, 4));
    }

    /**
     * There is one goal, dated this month only: 310 for money and 3100 for time per month.
     */
    private final List<Goal> goals = Collections.singletonList(new Goal(thisMonth, 310, 3100, 1));

    /**
     * Linear search by month; if the month is missing, the test fails with an AssertionError that
     * names it.
     */
    private static MonthlyStatistic month(List<MonthlyStatistic> stats, YearMonth month) {
        for (MonthlyStatistic stat : stats) {
            if (stat.getMonth().equals(month)) return stat;
        }
        throw new AssertionError("no statistic for " + month);
    }

    /**
     * Month length, taken as the largest day-of-month value for the month's first day, e.g. 31 for
     * March.
     */
    private static int days(YearMonth month) {
        return month.toLocalDate(1).dayOfMonth().getMaximumValue();
    }

    @Test
    public void dailyBuildAddsLossesSubtractsWinsAndSpreadsTheGoal() {
        Statistic statistic = new StatisticsCalculator(entries(), goals).buildMonthlyStatistics(context);

        // The money stats put this month first, so months run newest first.
        assertEquals(thisMonth, statistic.getMoneyStats().get(0).getMonth());
        MonthlyStatistic now = month(statistic.getMoneyStats(), thisMonth);
        assertEquals(days(thisMonth), now.getDayValues().size());
        // This month's first day is the loss of 30 minus the win of 10, which gives 20; days
        // without entries read 0.
        assertEquals(Integer.valueOf(20), now.getDayValues().get(0));
        assertEquals(Integer.valueOf(0), now.getDayValues().get(1));
        // The per-day goal uses integer division, e.g. 310 / 30 = 10 and 310 / 31 = 10.
        assertEquals(310 / days(thisMonth), now.getGoal());
        MonthlyStatistic before = month(statistic.getMoneyStats(), lastMonth);
        assertEquals(Integer.valueOf(-50), before.getDayValues().get(0));
        assertEquals(Integer.valueOf(100), before.getDayValues().get(1));
        // Last month has no goal of its own, yet it gets this month's 310 spread over its own
        // length.
        assertEquals(310 / days(lastMonth), before.getGoal());
        assertEquals(Integer.valueOf(90), month(statistic.getTimeStats(), thisMonth).getDayValues().get(0));
        assertEquals(3100 / days(thisMonth), month(statistic.getTimeStats(), thisMonth).getGoal());

        assertEquals(-50, statistic.getMinMoney());
        assertEquals(100, statistic.getMaxMoney());
        // The time scale of 240 is above the largest daily time, 120.
        assertEquals(240, statistic.getMaxTime());
        assertEquals(lastMonth.toLocalDate(1), statistic.getDayOneStatistic().getDate());
        // Day one is the earliest entry's date and holds totals over all entries. The time is
        // 15+120+60+30 = 225. The money is -70, the negative of the loss-positive day sum
        // -50+100+20 = 70.
        assertEquals(-70, statistic.getDayOneStatistic().getMoney());
        assertEquals(225, statistic.getDayOneStatistic().getTime());
    }

    @Test
    public void filledBuildHoldsRunningTotalsAgainstTheWholeGoal() {
        Statistic statistic = new StatisticsCalculator(entries(), goals).buildFilledMonthlyStatistics(context);

        MonthlyStatistic before = month(statistic.getMoneyStats(), lastMonth);
        // Last month's running sum goes -50, then -50+100 = 50, then stays at 50 through the last
        // day.
        assertEquals(Arrays.asList(-50, 50, 50), before.getDayValues().subList(0, 3));
        assertEquals(Integer.valueOf(50), before.getDayValues().get(days(lastMonth) - 1));
        // The filled build keeps the whole monthly goal of 310 instead of a per-day share.
        assertEquals(310, before.getGoal());
        assertEquals(Arrays.asList(15, 135, 135), month(statistic.getTimeStats(), lastMonth).getDayValues().subList(0, 3));
        // The running sum restarts each month: this month's last day is 20, not last month's 50
        // plus 20.
        assertEquals(Integer.valueOf(20), month(statistic.getMoneyStats(), thisMonth).getDayValues().get(days(thisMonth) - 1));

        assertEquals(-50, statistic.getMinMoney());
        // Both scales are above the whole goals: 400 against 310 and 3120 against 3100.
        assertEquals(400, statistic.getMaxMoney());
        assertEquals(3120, statistic.getMaxTime());
        assertEquals(-70, statistic.getDayOneStatistic().getMoney());
    }

    @Test
    public void withoutAnyGoalTheGoalIsZero() {
        Statistic statistic = new StatisticsCalculator(entries(), Collections.<Goal>emptyList()).buildMonthlyStatistics(context);

        assertEquals(0, month(statistic.getMoneyStats(), thisMonth).getGoal());
        assertEquals(0, month(statistic.getTimeStats(), lastMonth).getGoal());
        // With no goals, the money scale is 100, the largest day value.
        assertEquals(100, statistic.getMaxMoney());
    }
}
