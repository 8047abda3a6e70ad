/*
 * Declares field injection for each supported fragment screen; a fragment type missing from this
 * list cannot be injected through it. The two StatisticsFragment overloads take classes from
 * different packages, so Java overload resolution picks one by the declared type of the argument.
 */
package ch.radix.safergambling.component.fragment;

import ch.radix.safergambling.ui.diary.DiaryFragment;
import ch.radix.safergambling.ui.calendar.CalendarFragment;
import ch.radix.safergambling.ui.diary.list.DiaryListFragment;
import ch.radix.safergambling.ui.goals.GoalsFragment;
import ch.radix.safergambling.ui.more.MoreFragment;
import ch.radix.safergambling.ui.settings.SettingsFragment;
import ch.radix.safergambling.ui.statistics.StatisticsFragment;
import ch.radix.safergambling.ui.statistics.monthly.StatisticsMonthlyFragment;

public interface FragmentComponent {
    void injectDiaryFragment(DiaryFragment diaryFragment);

    void injectCalendarFragment(CalendarFragment calendarFragment);

    void injectDiaryListFragment(DiaryListFragment diaryListFragment);

    void injectSettingsFragment(SettingsFragment settingsFragment);

    void injectStatisticsFragment(StatisticsFragment statisticsFragment);

    /**
     * Takes the statistics2 class, which DaggerFragmentComponent gives both a presenter and a
     * tracker.
     */
    void injectStatisticsFragment(ch.radix.safergambling.ui.statistics2.StatisticsFragment statisticsFragment);

    void injectStatisticsMonthlyFragment(StatisticsMonthlyFragment statisticsMonthlyFragment);

    void injectGoalsFragment(GoalsFragment goalsFragment);

    void injectMoreFragment(MoreFragment moreFragment);
}
