/*
 * Runs against the database returned by AppModule's provideDatabase and against AppPreferences.
 * Entries must come back ordered by date with generated ids, and inserting with an existing id
 * must replace the row. A lookup that finds no row must fail with Room's EmptyResultSetException.
 * Goals must be read in month order, with the latest month treated as the latest goal. Preference
 * changes must be visible to new AppPreferences instances.
 */
package ch.radix.safergambling.data;

import android.app.Application;
import android.arch.persistence.room.EmptyResultSetException;

import org.joda.time.LocalDate;
import org.joda.time.YearMonth;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ch.radix.safergambling.component.application.AppModule;
import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.entry.EntryDao;
import ch.radix.safergambling.data.entry.Goal;
import ch.radix.safergambling.data.entry.GoalDao;
import ch.radix.safergambling.data.local.AppDatabase;
import ch.radix.safergambling.data.local.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Entries, goals and preferences, stored the way the app stores them. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private AppDatabase database;

    @Before
    public void setUp() {
        // Each test gets its own database object from AppModule, created before the test body
        // runs.
        database = new AppModule(RuntimeEnvironment.getApplication()).provideDatabase();
    }

    @Test
    public void entriesAreSavedReadUpdatedAndDeleted() {
        EntryDao dao = database.entryDao();
        // Both entries are inserted out of date order with id 0. They read back ordered by date
        // and the stored rows have positive ids, so id 0 leaves the choice of id to the database.
        dao.insert(new Entry(new LocalDate(2026, 3, 5), 40, false, 90, 2, 0));
        dao.insert(new Entry(new LocalDate(2026, 3, 1), 15, true, 30, 3, 0));

        List<Entry> all = dao.getAll().blockingFirst();
        assertEquals(2, all.size());
        assertEquals(new LocalDate(2026, 3, 1), all.get(0).getDate());
        assertTrue(all.get(0).getId() > 0);
        Entry later = all.get(1);
        // getById returns a Single that holds an entry equal to the one in the list.
        assertEquals(later, dao.getById(later.getId()).blockingGet());

        later.setMoney(55);
        // Inserting with an id that already exists replaces the row: the money changes and the
        // count stays at 2.
        dao.insert(later);
        assertEquals(55, dao.getById(later.getId()).blockingGet().getMoney());
        assertEquals(2, dao.getAll().blockingFirst().size());

        dao.delete(later);
        assertEquals(1, dao.getAll().blockingFirst().size());
        // The Single fails with EmptyResultSetException when the query finds no row, as it does
        // here for the deleted id.
        try {
            dao.getById(later.getId()).blockingGet();
            fail("a deleted entry was found");
        } catch (EmptyResultSetException expected) {
        }

        dao.deleteAll();
        assertTrue(dao.getAll().blockingFirst().isEmpty());
    }

    @Test
    public void goalsAreKeptPerMonthAndTheLatestIsRead() {
        GoalDao dao = database.goalDao();
        // getAll on an empty table gives an empty list instead of failing, while getLatest fails.
        assertTrue(dao.getAll().blockingGet().isEmpty());
        try {
            dao.getLatest().blockingGet();
            fail("a goal was found in an empty table");
        } catch (EmptyResultSetException expected) {
        }

        // April is inserted before February. The list still reads in month order, and getLatest
        // picks April by month, not by insertion order.
        dao.insert(new Goal(new YearMonth(2026, 4), 500, 600, 0));
        dao.insert(new Goal(new YearMonth(2026, 2), 300, 120, 0));

        List<Goal> all = dao.getAll().blockingGet();
        assertEquals(new YearMonth(2026, 2), all.get(0).getMonth());
        assertEquals(new YearMonth(2026, 4), all.get(1).getMonth());
        Goal latest = dao.getLatest().blockingGet();
        assertEquals(500, latest.getMoney());
        assertEquals(600, latest.getTime());
    }

    @Test
    public void preferencesKeepWhatIsSet() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(app);
        // Both flags read true before anything has been set.
        assertTrue(preferences.isReminderEnabled());
        assertTrue(preferences.isAnalyticsEnabled());
        preferences.setReminderEnabled(false);
        preferences.setAnalyticsEnabled(false);
        // Fresh instances see the changes, so the values are stored outside the AppPreferences
        // object.
        assertFalse(new AppPreferences(app).isReminderEnabled());
        assertFalse(new AppPreferences(app).isAnalyticsEnabled());

        assertFalse(preferences.isBravoSet());
        assertNull(preferences.getShowBravo());
        preferences.setShowBravo(new LocalDate(2026, 5, 17));
        assertEquals(new LocalDate(2026, 5, 17), preferences.getShowBravo());
        preferences.clearShowBravo();
        assertNull(preferences.getShowBravo());
        // After clearing, getShowBravo is null just as it was before any date was set. isBravoSet
        // stays true, which tells a cleared date apart from one that was never set.
        assertTrue(preferences.isBravoSet());
    }
}
