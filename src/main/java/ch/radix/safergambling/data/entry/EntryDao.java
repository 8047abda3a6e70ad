/*
 * Data access for entries: a live list and a lookup by id for reading, plus insert, delete and
 * delete-all.
 */
package ch.radix.safergambling.data.entry;

import java.util.List;

public interface EntryDao {
    io.reactivex.Flowable<List<Entry>> getAll();

    io.reactivex.Single<Entry> getById(int id);

    void insert(Entry entry);

    void deleteAll();

    void delete(Entry entry);
}
