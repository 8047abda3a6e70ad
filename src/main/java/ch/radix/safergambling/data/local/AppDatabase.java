/*
 * Room database type that exposes two DAO accessors, one for entries and one for goals.
 */
package ch.radix.safergambling.data.local;

import android.arch.persistence.room.RoomDatabase;

import ch.radix.safergambling.data.entry.EntryDao;
import ch.radix.safergambling.data.entry.GoalDao;

public abstract class AppDatabase extends RoomDatabase {

  public abstract EntryDao entryDao();

  public abstract GoalDao goalDao();
}
