package ch.radix.safergambling.data;

import b.b.k;

import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.entry.Goal;

import java.util.List;

/**
 * Storage for entries and the goals kept as day statistics, plus a summary goal.
 */
public interface StatisticsSource {

    /**
     * Read-side calls return types from package b.b; the writes and clear() return nothing.
     */
    b.b.c_2<List<Entry>> getEntries();

    k<Entry> getEntry(int id);

    void saveEntry(Entry entry);

    void saveDayStatistic(Goal dayStatistic);

    k<List<Goal>> getDayStatistics();

    void deleteEntry(Entry entry);

    k<Goal> getSummary();

    void clear();

}
