package ch.radix.safergambling.data.local;

import android.arch.b.b.g;

import ch.radix.safergambling.data.entry.EntryDao;
import ch.radix.safergambling.data.entry.GoalDao;

/**
 * Declares the two DAO accessors the database exposes; the generated subclass supplies them.
 */
public abstract class AppDatabase extends g {

  public abstract EntryDao entryDao();

  public abstract GoalDao goalDao();
}
