/*
 * Lists what a statistics screen must do. It shows month statistics with a selected position or a
 * min/max range, toggles progress and empty states, shows one day's statistic or an exported file,
 * and reports its selected position.
 */
package ch.radix.safergambling.ui.statistics;

import ch.radix.safergambling.data.entry.DayOneStatistic;
import ch.radix.safergambling.data.entry.MonthlyStatistic;
import ch.radix.safergambling.ui.base.MvpView;

import java.io.File;
import java.util.List;

/**
 * MVP View that shows statistics info.
 */
public interface StatisticsMvpView extends MvpView {
    void showStatistics(List<MonthlyStatistic> months, int selection);

    void showStatisticsRange(List<MonthlyStatistic> months, int minimum, int maximum);

    void showProgress();

    void hideProgress();

    void hideEmptyState();

    void showEmptyState();

    void showDayStatistic(DayOneStatistic dayStatistic);

    int getSelectedPosition();

    void showExportedFile(File file);
}
