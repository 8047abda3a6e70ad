/*
 * Implements EntryDao on a Room database with hand-written statements against the entries table,
 * and stores dates as long timestamps or NULL through DateConverters. Each write runs in a
 * transaction that is marked successful only after its statement returns, so endTransaction rolls
 * back a statement that throws. getAll returns a Flowable built by RxRoom that runs the query
 * again whenever the entries table changes and maps every row into an Entry. getById runs its
 * query once per subscription and signals an error instead of a null when no row matches.
 */
package ch.radix.safergambling.data.entry;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import ch.radix.safergambling.data.local.DateConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class EntryDaoImpl implements EntryDao {
    /**
     * One converter serves both directions: toTimestamp when binding a LocalDate for insert, and
     * fromTimestamp when turning a stored Long back into a date in both read methods.
     */
    private final DateConverters converter = new DateConverters();
    private final RoomDatabase database;
    private final EntityInsertionAdapter<Entry> insertAdapter;
    private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter<Entry> deleteAdapter;
    private final SharedSQLiteStatement deleteAllAdapter;

    public EntryDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Entry>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE overwrites a row it conflicts with instead of failing.
                // nullif(?, 0) turns the bound id into NULL when it is 0, so a new Entry with id 0
                // is inserted without an explicit id, while any other id is written as given.
                return "INSERT OR REPLACE INTO `entries`(`date`,`money`,`win`,`duration`,`mood`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement f, Entry entry) {
                // A date the converter maps to null is stored as SQL NULL, and the read methods
                // pass a NULL column back to fromTimestamp as a null Long.
                Long date = converter.toTimestamp(entry.getDate());
                if (date == null) {
                    f.bindNull(1);
                } else {
                    f.bindLong(1, date.longValue());
                }
                f.bindLong(2, entry.getMoney());
                // The boolean is stored as 1 or 0, and the reads treat any nonzero value as a win.
                f.bindLong(3, entry.isWin() ? 1 : 0);
                f.bindLong(4, entry.getDuration());
                f.bindLong(5, entry.getMood());
                f.bindLong(6, entry.getId());
            }
        };
        this.deleteAdapter = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter<Entry>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `entries` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement f, Entry entry) {
                // Only the id is bound, so the date, money and other fields of the passed entry
                // have no effect on which row is removed.
                f.bindLong(1, entry.getId());
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM entries";
            }
        };
    }

    @Override
    public void insert(Entry entry) {
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(entry);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(Entry entry) {
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handle(entry);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The shared statement is acquired before the transaction and released in the finally
        // block after endTransaction, so it is handed back for reuse even if the delete throws.
        SupportSQLiteStatement acquire = this.deleteAllAdapter.acquire();
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllAdapter.release(acquire);
        }
    }

    @Override
    public io.reactivex.Flowable<List<Entry>> getAll() {
        // The query takes no arguments and is acquired once per getAll call, and every rerun of
        // the callable reuses it. It is released only in the callable's finalize, not after each
        // query.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM entries ORDER BY date", 0);
        // The table-name array tells RxRoom which table's changes should trigger a new run of the
        // callable and a new emitted list.
        return android.arch.persistence.room.RxRoom.createFlowable(this.database, new String[]{"entries"}, new Callable<List<Entry>>() {
            @Override
            public List<Entry> call() {
                Cursor cursor = EntryDaoImpl.this.database.query(statement);
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the result has no
                    // column with that name, so the mapping fails at once instead of reading a
                    // wrong column.
                    int dateIndex = cursor.getColumnIndexOrThrow("date");
                    int moneyIndex = cursor.getColumnIndexOrThrow("money");
                    int winIndex = cursor.getColumnIndexOrThrow("win");
                    int durationIndex = cursor.getColumnIndexOrThrow("duration");
                    int moodIndex = cursor.getColumnIndexOrThrow("mood");
                    int idIndex = cursor.getColumnIndexOrThrow("id");
                    // The cursor's row count sets the list's starting capacity, and the rows come
                    // in ascending date order from the ORDER BY.
                    List<Entry> result = new ArrayList<Entry>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Entry item;
                        Long date;
                        if (cursor.isNull(dateIndex)) {
                            date = null;
                        } else {
                            date = cursor.getLong(dateIndex);
                        }
                        // The no-argument constructor fills today's date and zeros, but every
                        // field is then set from the row, so none of those defaults remain.
                        item = new Entry();
                        item.setDate(EntryDaoImpl.this.converter.fromTimestamp(date));
                        item.setMoney(cursor.getInt(moneyIndex));
                        item.setWin(cursor.getInt(winIndex) != 0);
                        item.setDuration(cursor.getInt(durationIndex));
                        item.setMood(cursor.getInt(moodIndex));
                        item.setId(cursor.getInt(idIndex));
                        result.add(item);
                    }
                    // An empty table yields an empty list rather than an error.
                    return result;
                } finally {
                    // The cursor is closed on both normal return and exception.
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public io.reactivex.Single<Entry> getById(int i) {
        // The id is bound before the Single is built, and the query itself runs only when the
        // Single is subscribed, not when getById returns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM entries WHERE id = ?", 1);
        _statement.bindLong(1, i);
        return io.reactivex.Single.fromCallable(new Callable<Entry>() {
            @Override
            public Entry call() {
                Entry result;
                Cursor _cursor = EntryDaoImpl.this.database.query(_statement);
                try {
                    int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
                    int _cursorIndexOfWin = _cursor.getColumnIndexOrThrow("win");
                    int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    int _cursorIndexOfMood = _cursor.getColumnIndexOrThrow("mood");
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    // Only the first row is read, and any further rows with the same id are
                    // ignored.
                    if (_cursor.moveToFirst()) {
                        Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDate);
                        }
                        result = new Entry();
                        result.setDate(EntryDaoImpl.this.converter.fromTimestamp(_tmp));
                        result.setMoney(_cursor.getInt(_cursorIndexOfMoney));
                        result.setWin(_cursor.getInt(_cursorIndexOfWin) != 0);
                        result.setDuration(_cursor.getInt(_cursorIndexOfDuration));
                        result.setMood(_cursor.getInt(_cursorIndexOfMood));
                        result.setId(_cursor.getInt(_cursorIndexOfId));
                    } else {
                        result = null;
                    }
                    // A missing row is not reported as null. It raises EmptyResultSetException with the query text in
                    // the message.
                    if (result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return result;
                } finally {
                    // The cursor is closed and the query statement is released whether the mapping
                    // succeeds or throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        });
    }
}
