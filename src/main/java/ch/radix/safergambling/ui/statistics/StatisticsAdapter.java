/*
 * Feeds a RecyclerView with one row per `MonthlyStatistic`. Each row inflates the month layout,
 * and `MonthViewHolder.bind` passes that month's statistic, the shared range and the day-select
 * callback into the row's `StatisticsView`. It also labels the row with the month name. The list,
 * range and listener are fixed at construction and shared by every row, and the item count follows
 * the list's size.
 */
package ch.radix.safergambling.ui.statistics;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.radix.safergambling.R;
import ch.radix.safergambling.ResourceIds;
import ch.radix.safergambling.data.entry.MonthlyStatistic;
import ch.radix.safergambling.widget.StatisticsView;

import java.util.List;

/**
 * Adapter that binds the statistics.
 */
public final class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.MonthViewHolder> {

    private final List<MonthlyStatistic> statistics;
    /**
     * The same range pair is handed to every row's `StatisticsView`.
     */
    private final kotlin.Pair<Integer, Integer> range;
    /**
     * The callback receives a view and three integers. It is passed through unchanged to each
     * row's `StatisticsView`.
     */
    private kotlin.jvm.functions.Function4<? super View, ? super Integer, ? super Integer, ? super Integer, kotlin.Unit> daySelectListener;

    public StatisticsAdapter(List<MonthlyStatistic> statistics, kotlin.Pair<Integer, Integer> range, kotlin.jvm.functions.Function4<? super View, ? super Integer, ? super Integer, ? super Integer, kotlin.Unit> daySelectListener) {
        this.statistics = statistics;
        this.range = range;
        this.daySelectListener = daySelectListener;
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMonthHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(StatisticsAdapter.MonthViewHolder holder, int position) {
        bindMonthHolder(holder, position);
    }

    public MonthViewHolder createMonthHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_statistics_month, parent, false);
        return new MonthViewHolder(view);
    }

    public void bindMonthHolder(MonthViewHolder holder, int position) {
        // The adapter position indexes the statistics list directly, so list order is row order.
        holder.bind(statistics.get(position), range, daySelectListener);
    }

    @Override
    public int getItemCount() {
        return statistics.size();
    }

    public static final class MonthViewHolder extends RecyclerView.ViewHolder {

        public MonthViewHolder(View view) {
            super(view);
        }

        /**
         * The statistic view is looked up by id for each of the three setters on every bind. The
         * label uses the Joda pattern "MMMM yyyy", which is the full month name followed by a
         * four-digit year.
         */
        public void bind(MonthlyStatistic statistic, kotlin.Pair<Integer, Integer> range, kotlin.jvm.functions.Function4<? super View, ? super Integer, ? super Integer, ? super Integer, kotlin.Unit> daySelectListener) {
            ((StatisticsView) itemView.findViewById(ResourceIds.Id.statisticView)).setRange(range);
            ((StatisticsView) itemView.findViewById(ResourceIds.Id.statisticView)).setStatistics(statistic);
            ((StatisticsView) itemView.findViewById(ResourceIds.Id.statisticView)).setDaySelectListener(daySelectListener);

            ((TextView) itemView.findViewById(ResourceIds.Id.monthName)).setText(statistic.getMonth().toString("MMMM yyyy"));
        }
    }
}
