package ch.radix.safergambling.data.entry;

import java.util.List;

/**
 * Entry access; getById and getAll return types from package b.b.
 */
public interface EntryDao {
    b.b.c_2<List<Entry>> getAll();

    b.b.k<Entry> getById(int id);

    void insert(Entry entry);

    void deleteAll();

    void delete(Entry entry);
}
