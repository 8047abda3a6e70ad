package ch.radix.safergambling.data.local;

import android.arch.b.b.e_2;
import android.arch.b.b.g;
import android.arch.b.b.i;

import ch.radix.safergambling.data.entry.EntryDao;
import ch.radix.safergambling.data.entry.EntryDaoImpl;
import ch.radix.safergambling.data.entry.GoalDao;
import ch.radix.safergambling.data.entry.GoalDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that a DAO built under the lock is seen fully built by threads reading it
     * without the lock.
     */
    private volatile EntryDao _entryDao;

    private volatile GoalDao _goalDao;

    @Override
    protected android.arch.b.a.c_2 b(android.arch.b.b.a_2 configuration) {
        final i openCallback = new i(configuration, new i.a_2(1) {
            @Override
            public void b(android.arch.b.a.b_2 db) {
                // The column lists here must match those rebuilt in e(); a column added to only
                // one side makes the check in e() throw.
                db.c("CREATE TABLE IF NOT EXISTS `entries` (`date` INTEGER NOT NULL, `money` INTEGER NOT NULL, `win` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `mood` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.c("CREATE TABLE IF NOT EXISTS `goals` (`month` INTEGER NOT NULL, `money` INTEGER NOT NULL, `time` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash is the same literal passed as the last argument to i below; change
                // both together when the schema changes.
                db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"44ad59c646485dcb559aeb76b720c3c4\")");
            }

            @Override
            public void a(android.arch.b.a.b_2 db) {
                // Drops only the two data tables; room_master_table is left in place.
                db.c("DROP TABLE IF EXISTS `entries`");
                db.c("DROP TABLE IF EXISTS `goals`");
            }

            @Override
            protected void d(android.arch.b.a.b_2 db) {
                // b may be null, which means there is nothing to notify. The size is read once, so
                // entries added during the loop are not visited.
                if (AppDatabase_Impl.this.b != null) {
                    final int _size = AppDatabase_Impl.this.b.size();
                    for (int _i = 0; _i < _size; _i ++) {
                        ((g.b_2) AppDatabase_Impl.this.b.get(_i)).a(db);
                    }
                }
            }

            @Override
            public void c(android.arch.b.a.b_2 db) {
                // db is stored in a before a(db) runs and before any entry of b is notified.
                AppDatabase_Impl.this.a = db;
                AppDatabase_Impl.this.a(db);
                if (AppDatabase_Impl.this.b != null) {
                    final int _size = AppDatabase_Impl.this.b.size();
                    for (int _i = 0; _i < _size; _i ++) {
                        ((g.b_2) AppDatabase_Impl.this.b.get(_i)).b(db);
                    }
                }
            }

            @Override
            protected void e(android.arch.b.a.b_2 db) {
                // Rebuilds the expected shape of entries: six NOT NULL integer columns, no foreign
                // keys and no indices. This is compared with what the open database holds.
                final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsEntries = new HashMap<String, android.arch.b.b.b.a_2.a_3>(6);
                _columnsEntries.put("date", new android.arch.b.b.b.a_2.a_3("date", "INTEGER", true, 0));
                _columnsEntries.put("money", new android.arch.b.b.b.a_2.a_3("money", "INTEGER", true, 0));
                _columnsEntries.put("win", new android.arch.b.b.b.a_2.a_3("win", "INTEGER", true, 0));
                _columnsEntries.put("duration", new android.arch.b.b.b.a_2.a_3("duration", "INTEGER", true, 0));
                _columnsEntries.put("mood", new android.arch.b.b.b.a_2.a_3("mood", "INTEGER", true, 0));
                _columnsEntries.put("id", new android.arch.b.b.b.a_2.a_3("id", "INTEGER", true, 1));
                final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysEntries = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
                final HashSet<android.arch.b.b.b.a_2.d_2> _indicesEntries = new HashSet<android.arch.b.b.b.a_2.d_2>(0);
                final android.arch.b.b.b.a_2 _infoEntries = new android.arch.b.b.b.a_2("entries", _columnsEntries, _foreignKeysEntries, _indicesEntries);
                final android.arch.b.b.b.a_2 _existingEntries = android.arch.b.b.b.a_2.a(db, "entries");
                // Any difference in columns, types, nullability, keys or indices stops the open
                // with both descriptions in the message, rather than running on a mismatched
                // table.
                if (! _infoEntries.equals(_existingEntries)) {
                    throw new IllegalStateException("Migration didn't properly handle entries(ch.radix.safergambling.data.model.Entry).\n"
                            + " Expected:\n" + _infoEntries + "\n"
                            + " Found:\n" + _existingEntries);
                }
                // The same check for goals, with four columns.
                final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsGoals = new HashMap<String, android.arch.b.b.b.a_2.a_3>(4);
                _columnsGoals.put("month", new android.arch.b.b.b.a_2.a_3("month", "INTEGER", true, 0));
                _columnsGoals.put("money", new android.arch.b.b.b.a_2.a_3("money", "INTEGER", true, 0));
                _columnsGoals.put("time", new android.arch.b.b.b.a_2.a_3("time", "INTEGER", true, 0));
                _columnsGoals.put("id", new android.arch.b.b.b.a_2.a_3("id", "INTEGER", true, 1));
                final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysGoals = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
                final HashSet<android.arch.b.b.b.a_2.d_2> _indicesGoals = new HashSet<android.arch.b.b.b.a_2.d_2>(0);
                final android.arch.b.b.b.a_2 _infoGoals = new android.arch.b.b.b.a_2("goals", _columnsGoals, _foreignKeysGoals, _indicesGoals);
                final android.arch.b.b.b.a_2 _existingGoals = android.arch.b.b.b.a_2.a(db, "goals");
                if (! _infoGoals.equals(_existingGoals)) {
                    throw new IllegalStateException("Migration didn't properly handle goals(ch.radix.safergambling.data.model.Goal).\n"
                            + " Expected:\n" + _infoGoals + "\n"
                            + " Found:\n" + _existingGoals);
                }
            }
        }, "44ad59c646485dcb559aeb76b720c3c4");
        // Uses configuration.b and configuration.c together with the callback above, then asks
        // configuration.a to build the helper from it.
        final android.arch.b.a.c_2.b_2 _sqliteConfig = android.arch.b.a.c_2.b_2.a(configuration.b)
                .a(configuration.c)
                .a(openCallback)
                .a();
        final android.arch.b.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected e_2 c() {
        // Lists every table created in b(); a new table has to be added here as well.
        return new e_2(this, "entries","goals");
    }

    @Override
    public EntryDao entryDao() {
        // Double-checked: the fast path skips the lock, and the second check inside the lock
        // ensures only one EntryDaoImpl is ever created, even when two threads race.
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

    @Override
    public GoalDao goalDao() {
        // Same double-checked creation as entryDao, for GoalDaoImpl.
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
