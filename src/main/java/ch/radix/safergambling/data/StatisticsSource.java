/*
 * Declares the store that entries and Goal records are read from and written to, with reads
 * returned as RxJava Flowable or Single and writes as plain calls.
 */
package ch.radix.safergambling.data;

import io.reactivex.Single;

import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.entry.Goal;

import java.util.List;

public interface StatisticsSource {

    io.reactivex.Flowable<List<Entry>> getEntries();

    Single<Entry> getEntry(int id);

    void saveEntry(Entry entry);

    void saveDayStatistic(Goal dayStatistic);

    Single<List<Goal>> getDayStatistics();

    void deleteEntry(Entry entry);

    Single<Goal> getSummary();

    void clear();

}
