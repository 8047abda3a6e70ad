package ch.radix.safergambling.data;

import android.content.Context;

import kotlin.collections.CollectionsKt;
import app.range.IntRange;
import app.range.RangeFactoryKt;

import ch.radix.safergambling.data.entry.DayOneStatistic;
import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.entry.EntryFormatter;
import ch.radix.safergambling.data.entry.Goal;
import ch.radix.safergambling.data.entry.MonthlyStatistic;
import ch.radix.safergambling.data.entry.ScaleHelper;
import ch.radix.safergambling.data.entry.Statistic;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.joda.time.YearMonth;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.Months;

/***
 * This Builder creates a Statistic from the given entries and dayStatistics
 */
public final class StatisticsCalculator {

    private final List<Entry> entries;
    /**
     * May be null; findDayStatistic then returns null and every goal falls back to 0.
     */
    private final List<Goal> dayStatistics;

    /**
     * Both lists are kept as given, not copied, so later changes to them show up in the next
     * build.
     */
    public StatisticsCalculator(List<Entry> entries, List<Goal> dayStatistics) {
        this.entries = entries;
        this.dayStatistics = dayStatistics;
    }

    // every day holds only the sum of its own entries

    public final Statistic buildMonthlyStatistics(Context context) {
        List<MonthlyStatistic> moneyStatistics = new ArrayList<>();
        List<MonthlyStatistic> timeStatistics = new ArrayList<>();
        // min_money starts at 0 and only decreases, and max_money only increases, so the scale
        // always includes 0.
        int max_money = 0;
        int min_money = 0;
        int max_time = 0;
        int sum_money = 0;
        int sum_time = 0;

        DateTime firstEntryDate = CollectionsKt.first(entries).getDate().toDateTime(LocalTime.MIDNIGHT);
        DateTime now = DateTime.now();


        for (int month : RangeFactoryKt.downTo(Months.monthsBetween(firstEntryDate, now).getMonths() + 1, 0)) {
            LocalDate next = LocalDate.now().minusMonths(month).withDayOfMonth(1);

            //prepare arrays with the amount of money/time for each day of the month
            List<Integer> days_money = new ArrayList<>(next.dayOfMonth().getMaximumValue());
            for (int i = 0; i < next.dayOfMonth().getMaximumValue(); i++)
                days_money.add(0);

            List<Integer> days_time = new ArrayList<>(next.dayOfMonth().getMaximumValue());
            for (int i = 0; i < next.dayOfMonth().getMaximumValue(); i++)
                days_time.add(0);

            // set the amount of money/time for every day of `next`
            // this happens simply adding up for each day and entry all entries

            List<Entry> monthEntries = new ArrayList<>();
            // An entry belongs to the month when its getDate().d(1) equals next, which is built
            // with the same d(1) call.
            for (Entry elm : entries) if (elm.getDate().withDayOfMonth(1).equals(next)) monthEntries.add(elm);

            for (Entry entry : monthEntries) {
                // The day value minus 1 is the list index, so it must lie between 1 and
                // next.dayOfMonth().getMaximumValue(), or set/get throw IndexOutOfBoundsException.
                int day = entry.getDate().getDayOfMonth();
                // Losses add and wins subtract. A loss of 30 and a win of 10 on day 3 leave
                // days_money[2] at 20.
                if (entry.isWin()) {
                    days_money.set(day - 1,
                            days_money.get(day - 1) - entry.getMoney());
                    // sum_money and sum_time run over every month, not only this one, and end up
                    // in DayOneStatistic, the money negated so that a win is positive.
                    sum_money -= entry.getMoney();
                } else {
                    days_money.set(day - 1,
                            days_money.get(day - 1) + entry.getMoney());
                    sum_money += entry.getMoney();
                }
                days_time.set(day - 1,
                        days_time.get(day - 1) + entry.getDuration());
                sum_time += entry.getDuration();
            }

            // now after the arrays are sum (with the negative amount for wins)
            // we can find the minimum and maximum values

            Integer money_max = CollectionsKt.maxOrNull((Iterable<Integer>) days_money);
            // The result is an Integer and is checked for null before it is compared.
            if (money_max != null && max_money < money_max)
                max_money = money_max;

            Integer money_min = CollectionsKt.minOrNull((Iterable<Integer>) days_money);
            if (money_min != null && min_money > money_min)
                min_money = money_min;

            Integer time_max = CollectionsKt.maxOrNull((Iterable<Integer>) days_time);
            if (time_max != null && max_time < time_max)
                max_time = time_max;

            // now we can get the money and time values for the goal and message of the next month

            Goal dayStat = findDayStatistic(new YearMonth(next));

            int goal = dayStat != null ? dayStat.getMoney() : 0;
            // Integer division by the same count that sizes days_money drops the remainder, so a
            // goal of 100 over 31 gives 3.
            int money_per_day = (goal / next.dayOfMonth().getMaximumValue());

            int timegoal = dayStat != null ? dayStat.getTime() : 0;
            int time_per_day = (timegoal / next.dayOfMonth().getMaximumValue());

            // the goal counts towards the maximum as well
            if (money_per_day > max_money) max_money = money_per_day;
            if (time_per_day > max_time) max_time = time_per_day;
            String message_money = EntryFormatter.INSTANCE.formatMoney(context, money_per_day);
            String message_time = EntryFormatter.INSTANCE.formatDuration(context, time_per_day);

            // we'll store all values in a Statistic Object
            moneyStatistics.add(
                    new MonthlyStatistic(new YearMonth(next), money_per_day, message_money, days_money)
            );
            timeStatistics.add(
                    new MonthlyStatistic(new YearMonth(next), time_per_day, message_time, days_time)
            );
        }

        // round the scale values
        min_money = ScaleHelper.INSTANCE.roundMoneyValue(min_money);
        // Rounding happens once, after all months, so every month shares one scale.
        max_money = ScaleHelper.INSTANCE.roundMoneyValue(max_money);
        max_time = ScaleHelper.INSTANCE.roundUpToFourHourBlock(max_time);

        CollectionsKt.reverse(moneyStatistics);
        CollectionsKt.reverse(timeStatistics);
        return new Statistic(
                moneyStatistics,
                timeStatistics,
                min_money,
                max_money,
                max_time,
                new DayOneStatistic(CollectionsKt.first(entries).getDate(), -sum_money, sum_time)
        );
    }

    // every day holds the running sum of its month

    public final Statistic buildFilledMonthlyStatistics(Context context) {

        // Same totals as buildMonthlyStatistics, except each day slot ends up holding the month's
        // running sum through that day.
        int max_money = 0, min_money = 0, max_time = 0, sum_money = 0, sum_time = 0;
        List<MonthlyStatistic> moneyStatistics = new ArrayList<>();
        List<MonthlyStatistic> timeStatistics = new ArrayList<>();

        DateTime firstEntryDate = CollectionsKt.first(entries).getDate().toDateTime(LocalTime.MIDNIGHT);
        DateTime now = DateTime.now();

        for (int month : RangeFactoryKt.downTo(Months.monthsBetween(firstEntryDate, now).getMonths() + 1, 0)) {
            LocalDate next_m = LocalDate.now().minusMonths(month).withDayOfMonth(1);


            //prepare arrays with the amount of money and time for each day of the month
            List<Integer> days_money = new ArrayList<>(next_m.dayOfMonth().getMaximumValue());
            for (int i = 0; i < next_m.dayOfMonth().getMaximumValue(); i++)
                days_money.add(0);

            List<Integer> days_time = new ArrayList<>(next_m.dayOfMonth().getMaximumValue());
            for (int i = 0; i < next_m.dayOfMonth().getMaximumValue(); i++)
                days_time.add(0);

            //fill these arrays with the amount of money and time
            int days_sum_money = 0, days_sum_time = 0;
            // Days are visited in ascending order, which is what carries the running sum forward.
            for (int day : new IntRange(1, next_m.dayOfMonth().getMaximumValue())) {
                // a day without a value starts with the running sum of the month
                if (days_money.get(day - 1) == 0) days_money.set(day - 1, days_sum_money);
                // Only this day's iteration writes to its slot, so the slot is still 0 here and
                // always takes the running sum. With a loss of 20 on day 1, nothing on day 2 and a
                // win of 5 on day 3, the slots read 20, 20, 15.
                if (days_time.get(day - 1) == 0) days_time.set(day - 1, days_sum_time);

                List<Entry> dayEntries = new ArrayList<>();

                // Only entries whose date equals next_m.withDayOfMonth(day) exactly count for this day.
                for (Entry elm : entries) if (elm.getDate().equals(next_m.withDayOfMonth(day)))
                    dayEntries.add(elm);

                for (Entry entry : dayEntries) {
                    if (entry.isWin()) {
                        days_money.set(day - 1,
                                days_money.get(day - 1) - entry.getMoney());
                        days_sum_money -= entry.getMoney();
                        sum_money -= entry.getMoney();
                    } else {
                        days_money.set(day - 1,
                                days_money.get(day - 1) + entry.getMoney());
                        days_sum_money += entry.getMoney();
                        sum_money += entry.getMoney();
                    }
                    days_time.set(day - 1,
                            days_time.get(day - 1) + entry.getDuration());
                    days_sum_time += entry.getDuration();
                    sum_time += entry.getDuration();
                }
            }

            // now after the arrays are sum (with the negative amount for wins)
            // we can find the minimum and maximum values

            Integer money_max = CollectionsKt.maxOrNull((Iterable<Integer>) days_money);
            if (money_max != null && max_money < money_max)
                max_money = money_max;

            Integer money_min = CollectionsKt.minOrNull((Iterable<Integer>) days_money);
            if (money_min != null && min_money > money_min)
                min_money = money_min;

            Integer time_max = CollectionsKt.maxOrNull((Iterable<Integer>) days_time);
            if (time_max != null && max_time < time_max)
                max_time = time_max;

            Goal dayStat = findDayStatistic(new YearMonth(next_m));

            // now we can get the money and time values for the goal and message of the next month

            int money_per_day, time_per_day;

            // Unlike buildMonthlyStatistics, the goal is not divided by the day count. It is
            // compared as a whole with the running totals.
            if (dayStat != null) {
                money_per_day = dayStat.getMoney();
                time_per_day = dayStat.getTime();
            } else {
                money_per_day = 0;
                time_per_day = 0;
            }

            // the goal counts towards the maximum as well
            if (money_per_day > max_money) max_money = money_per_day;
            if (time_per_day > max_time) max_time = time_per_day;

            String message_money = EntryFormatter.INSTANCE.formatMoney(context, money_per_day);
            String message_time = EntryFormatter.INSTANCE.formatDuration(context, time_per_day);

            // and finally store them in a Statistic Object
            moneyStatistics.add(
                    new MonthlyStatistic(new YearMonth(next_m), money_per_day, message_money, days_money)
            );
            timeStatistics.add(
                    new MonthlyStatistic(new YearMonth(next_m), time_per_day, message_time, days_time)
            );
        }

        // round the scale values
        min_money = ScaleHelper.INSTANCE.roundMoneyValue(min_money);
        max_money = ScaleHelper.INSTANCE.roundMoneyValue(max_money);
        max_time = ScaleHelper.INSTANCE.roundUpToFourHourBlock(max_time);

        CollectionsKt.reverse(moneyStatistics);
        CollectionsKt.reverse(timeStatistics);
        return new Statistic(moneyStatistics,
                timeStatistics,
                min_money,
                max_money,
                max_time,
                new DayOneStatistic(CollectionsKt.first(entries).getDate(), -sum_money, sum_time));
    }

    private Goal findDayStatistic(YearMonth month) {
        // the last day statistic of the month is used; if the month has none,
        // the last available day statistic is used
        if (dayStatistics != null) {
            Goal result = null;
            // The iterator starts at size(), so previous() walks from the last element backwards.
            // The first match found is therefore the last one in list order for that month.
            ListIterator<Goal> iterator = dayStatistics.listIterator(dayStatistics.size());
            while (iterator.hasPrevious()) {
                Goal candidate = iterator.previous();
                if (month.equals(candidate.getMonth())) {
                    result = candidate;
                    break;
                }
            }
            if (result != null) {
                return result;
            } else return CollectionsKt.lastOrNull(dayStatistics);
        } else return null;
    }
}
