/*
 * Implements GoalDao on Room's low-level classes over a goals table whose month column holds a
 * number that DateConverters produces from a YearMonth. Writes run synchronously inside a
 * transaction on the caller's thread. Reads return a Single that queries only when subscribed and
 * maps each cursor row back to a Goal.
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

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.YearMonth;

public class GoalDaoImpl implements GoalDao{
  private final RoomDatabase database;
  private final EntityInsertionAdapter<Goal> insertAdapter;
  private final SharedSQLiteStatement deleteAdapter;

  /**
   * Converts a YearMonth to a stored Long and back, in bind and in both read paths.
   */
  private final DateConverters dateConverter = new DateConverters();

  public GoalDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter
        = new EntityInsertionAdapter<Goal>(database) {
          @Override
          public String createQuery() {
            // nullif turns an id of 0 into NULL, so a new goal gets no explicit id of 0. OR
            // REPLACE overwrites a row that clashes on a unique key instead of failing, which
            // makes insert an upsert.
            return "INSERT OR REPLACE INTO `goals`(`month`,`money`,`time`,`id`) VALUES (?,?,?,nullif(?, 0))";
          }

          @Override
          public void bind(SupportSQLiteStatement statement, Goal entity) {
            Long _tmp = dateConverter.toTimestampFromLocalTime(entity.getMonth());
            // A month the converter maps to null is bound as NULL instead of being unboxed into
            // bindLong.
            if (_tmp == null) {
              statement.bindNull(1);
            } else {
              statement.bindLong(1, _tmp);
            }
            statement.bindLong(2, entity.getMoney());
            statement.bindLong(3, entity.getTime());
            statement.bindLong(4, entity.getId());
          }
        };

    deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        String query = "DELETE FROM goals";
        return query;
      }
    };
  }

  @Override
  public void insert(Goal goal) {
    // The transaction makes the insert all or nothing, because endTransaction in finally rolls
    // back when setTransactionSuccessful was not reached.
    database.beginTransaction();
    try {
      insertAdapter.insert(goal);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released only after it ends, so
    // it is handed back even when the delete throws.
    SupportSQLiteStatement stmt = deleteAdapter.acquire();
    database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAdapter.release(stmt);
    }
  }


 @Override
 public Single<Goal> getLatest() {
   // Descending month order with LIMIT 1 picks the row with the greatest stored month value.
   // SQLite sorts NULL lowest, so a row with a NULL month is picked only if every row has one.
   final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM goals ORDER BY month DESC LIMIT 1", 0);
   return Single.fromCallable(new Callable<Goal>() {
     @Override
     public Goal call() throws Exception {
       final Cursor _cursor = database.query(_statement);
       try {
         final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
         final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
         final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
         final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         final Goal _result;
         // With no row, _result stays null and the exception below becomes the Single's error
         // instead of an emitted value.
         if(_cursor.moveToFirst()) {
           final Long _tmp;
           if (_cursor.isNull(_cursorIndexOfMonth)) {
             _tmp = null;
           } else {
             _tmp = _cursor.getLong(_cursorIndexOfMonth);
           }
           final YearMonth _tmpMonth;
           _tmpMonth = dateConverter.fromTimestampToLocalTime(_tmp);
           final int _tmpMoney;
           _tmpMoney = _cursor.getInt(_cursorIndexOfMoney);
           final int _tmpTime;
           _tmpTime = _cursor.getInt(_cursorIndexOfTime);
           final int _tmpId;
           _tmpId = _cursor.getInt(_cursorIndexOfId);
           _result = new Goal(_tmpMonth,_tmpMoney,_tmpTime,_tmpId);
         } else {
           _result = null;
         }
         if(_result == null) {
           throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
         }
         return _result;
       } finally {
         // The cursor and the query are released in finally, whether mapping succeeded or threw.
         _cursor.close();
         _statement.release();
       }
     }
   });
 }

  @Override
  public Single<List<Goal>> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM goals ORDER BY month", 0);
    return Single.fromCallable(new Callable<List<Goal>>() {
      @Override
      public List<Goal> call() throws Exception {
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
          final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          // The list is sized from the cursor's row count and is empty, not null, for an empty
          // table, so subscribers receive an empty list.
          final List<Goal> _result = new ArrayList<Goal>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Goal _item;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfMonth)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfMonth);
            }
            final YearMonth _tmpMonth;
            _tmpMonth = dateConverter.fromTimestampToLocalTime(_tmp);
            final int _tmpMoney;
            _tmpMoney = _cursor.getInt(_cursorIndexOfMoney);
            final int _tmpTime;
            _tmpTime = _cursor.getInt(_cursorIndexOfTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new Goal(_tmpMonth,_tmpMoney,_tmpTime,_tmpId);
            _result.add(_item);
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    });
  }

}
