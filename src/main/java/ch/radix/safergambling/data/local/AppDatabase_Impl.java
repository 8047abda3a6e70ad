/*
 * Implements the Room database for schema version 1 with two tables, entries and goals. Room calls
 * createOpenHelper, whose delegate creates the tables on first open, checks existing tables
 * against the expected columns after a migration, and on every open stores the database handle and
 * starts invalidation tracking before notifying registered callbacks. Each DAO is built on first
 * request and then shared. clearAllTables empties both tables in one transaction.
 */
package ch.radix.safergambling.data.local;

import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;

import ch.radix.safergambling.data.entry.EntryDao;
import ch.radix.safergambling.data.entry.EntryDaoImpl;
import ch.radix.safergambling.data.entry.GoalDao;
import ch.radix.safergambling.data.entry.GoalDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
    /**
     * Set once by entryDao(). It is volatile so the unlocked first read in that method sees a
     * fully built instance published by another thread.
     */
    private volatile EntryDao _entryDao;

    private volatile GoalDao _goalDao;

    @Override
    protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
        // Delegate(1) gives schema version 1. The string passed as the last constructor argument
        // must match the identity hash written into room_master_table by createAllTables.
        final RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase db) {
                // Both tables use an autoincrementing integer id. Every other column is a NOT NULL
                // integer, so dates, booleans and amounts are all stored as numbers.
                db.execSQL("CREATE TABLE IF NOT EXISTS `entries` (`date` INTEGER NOT NULL, `money` INTEGER NOT NULL, `win` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `mood` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `goals` (`month` INTEGER NOT NULL, `money` INTEGER NOT NULL, `time` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single row, so running creation again
                // overwrites the hash rather than adding a second row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"44ad59c646485dcb559aeb76b720c3c4\")");
            }

            // Drops only the two app tables and leaves room_master_table in place.
            @Override
            public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `entries`");
                db.execSQL("DROP TABLE IF EXISTS `goals`");
            }

            // Forwards creation to each registered RoomDatabase.Callback in list order. A null
            // list means no callbacks were registered, and the loop is skipped.
            @Override
            protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i ++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase db) {
                // The order matters: store the open handle, initialise invalidation tracking on
                // it, then notify callbacks, so callbacks run against a database that is already
                // tracked.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i ++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(db);
                    }
                }
            }

            // Runs after a migration. It builds the expected layout of each table and compares it
            // with what SQLite reports, so a migration that leaves a column missing, retyped or
            // nullable stops the open with an exception.
            @Override
            protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase db) {
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsEntries = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(6);
                // The Column arguments are name, declared type, NOT NULL flag and primary-key
                // position. 0 means the column is not part of the key, and only id has position 1.
                _columnsEntries.put("date", new android.arch.persistence.room.util.TableInfo.Column("date", "INTEGER", true, 0));
                _columnsEntries.put("money", new android.arch.persistence.room.util.TableInfo.Column("money", "INTEGER", true, 0));
                _columnsEntries.put("win", new android.arch.persistence.room.util.TableInfo.Column("win", "INTEGER", true, 0));
                _columnsEntries.put("duration", new android.arch.persistence.room.util.TableInfo.Column("duration", "INTEGER", true, 0));
                _columnsEntries.put("mood", new android.arch.persistence.room.util.TableInfo.Column("mood", "INTEGER", true, 0));
                _columnsEntries.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
                // These sets are empty because the expected layout declares no foreign keys and no
                // indices.
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysEntries = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesEntries = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
                final android.arch.persistence.room.util.TableInfo _infoEntries = new android.arch.persistence.room.util.TableInfo("entries", _columnsEntries, _foreignKeysEntries, _indicesEntries);
                final android.arch.persistence.room.util.TableInfo _existingEntries = android.arch.persistence.room.util.TableInfo.read(db, "entries");
                // On a mismatch, the exception text prints both the expected and the found layout,
                // which shows which column differs.
                if (! _infoEntries.equals(_existingEntries)) {
                    throw new IllegalStateException("Migration didn't properly handle entries(ch.radix.safergambling.data.model.Entry).\n"
                            + " Expected:\n" + _infoEntries + "\n"
                            + " Found:\n" + _existingEntries);
                }
                // Same check for goals with four columns: month, money and time as NOT NULL
                // integers, plus the id key.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsGoals = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(4);
                _columnsGoals.put("month", new android.arch.persistence.room.util.TableInfo.Column("month", "INTEGER", true, 0));
                _columnsGoals.put("money", new android.arch.persistence.room.util.TableInfo.Column("money", "INTEGER", true, 0));
                _columnsGoals.put("time", new android.arch.persistence.room.util.TableInfo.Column("time", "INTEGER", true, 0));
                _columnsGoals.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysGoals = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesGoals = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
                final android.arch.persistence.room.util.TableInfo _infoGoals = new android.arch.persistence.room.util.TableInfo("goals", _columnsGoals, _foreignKeysGoals, _indicesGoals);
                final android.arch.persistence.room.util.TableInfo _existingGoals = android.arch.persistence.room.util.TableInfo.read(db, "goals");
                if (! _infoGoals.equals(_existingGoals)) {
                    throw new IllegalStateException("Migration didn't properly handle goals(ch.radix.safergambling.data.model.Goal).\n"
                            + " Expected:\n" + _infoGoals + "\n"
                            + " Found:\n" + _existingGoals);
                }
            }
        }, "44ad59c646485dcb559aeb76b720c3c4");
        // The database file name comes from the configuration. The callback routes SQLite's
        // create, open and upgrade events into the delegate above.
        final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        // The helper factory comes from the configuration, so which SQLite helper is used is
        // decided outside this class.
        final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Lists both tables so that invalidation observers are told when either one changes.
        return new InvalidationTracker(this, "entries","goals");
    }

    @Override
    public void clearAllTables() {
        // setTransactionSuccessful is reached only if both DELETEs succeed, so a failure rolls
        // back and leaves both tables as they were. DELETE keeps the AUTOINCREMENT counters, so
        // new ids continue past the removed ones.
        final android.arch.persistence.db.SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            _db.execSQL("DELETE FROM `entries`");
            _db.execSQL("DELETE FROM `goals`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * Uses double-checked locking. The fast path skips the lock once the field is set, and the
     * second check inside the lock stops two threads from each building an EntryDaoImpl.
     */
    @Override
    public EntryDao entryDao() {
        if (_entryDao != null) {
            return _entryDao;
        } else {
            synchronized(this) {
                if(_entryDao == null) {
                    _entryDao = new EntryDaoImpl(this);
                }
                return _entryDao;
            }
        }
    }

    /**
     * Uses the same lazy, locked creation as entryDao, applied to _goalDao.
     */
    @Override
    public GoalDao goalDao() {
        if (_goalDao != null) {
            return _goalDao;
        } else {
            synchronized(this) {
                if(_goalDao == null) {
                    _goalDao = new GoalDaoImpl(this);
                }
                return _goalDao;
            }
        }
    }
}
