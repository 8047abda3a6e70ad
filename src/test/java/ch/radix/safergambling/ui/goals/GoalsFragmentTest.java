/*
 * Robolectric tests for the goals tab of MainActivity. Each test gets the tab's view from goals(),
 * which starts the activity, switches to tab 2 and drains the main looper. Rows are seeded or read
 * back through a second database handle. The goal rows show money as "CHF n" and time as minutes
 * or hours. Tapping a row opens a picker, and the typed value is saved as this month's goal. The
 * Immediate rule applies to every test, and the last test also installs its own main-thread
 * scheduler so it can hold back the goal load.
 */
package ch.radix.safergambling.ui.goals;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.joda.time.YearMonth;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import ch.radix.safergambling.Immediate;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.TestScheduler;
import ch.radix.safergambling.R;
import ch.radix.safergambling.component.application.AppModule;
import ch.radix.safergambling.data.entry.Goal;
import ch.radix.safergambling.data.local.AppDatabase;
import ch.radix.safergambling.ui.main.MainActivity;

import static ch.radix.safergambling.ui.entry.AddEntryActivityTest.type;
import static ch.radix.safergambling.util.AnalyticsHelperTest.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoalsFragmentTest {
    @Rule
    public final Immediate immediate = new Immediate();

    /**
     * Built from the same application context as the app, so goals inserted here are what the
     * activity loads, and goals it saves can be read back here.
     */
    private final AppDatabase database = new AppModule(RuntimeEnvironment.getApplication()).provideDatabase();

    /**
     * Every call builds a new activity, so calling it again after inserting goals shows freshly
     * loaded values. Idling the looper lets the tab switch's fragment transaction run before the
     * content frame is queried.
     */
    private static View goals() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((AHBottomNavigation) activity.findViewById(R.id.bottomNavigation)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutAGoalTheLimitsAreZeroAndTheLatestGoalShows() {
        assertEquals("CHF 0", text(goals(), R.id.defaultMoneyTV));
        assertEquals("0 min", text(goals(), R.id.defaultDurationTV));
        // These goals are for two months ago and last month, and none is for this month. The newer
        // one (500, 1200) is shown, and 1200 minutes displays as "20 h".
        database.goalDao().insert(new Goal(YearMonth.now().minusMonths(2), 800, 600, 0));
        database.goalDao().insert(new Goal(YearMonth.now().minusMonths(1), 500, 1200, 0));
        View root = goals();
        assertEquals("CHF 500", text(root, R.id.defaultMoneyTV));
        assertEquals("20 h", text(root, R.id.defaultDurationTV));
    }

    @Test
    public void theMoneyAndTimeLimitsAreSavedForThisMonth() {
        View root = goals();
        root.findViewById(R.id.defaultMoneyCont).performClick();
        type("250");
        assertEquals("CHF 250", text(root, R.id.defaultMoneyTV));
        root.findViewById(R.id.defaultDurationCont).performClick();
        // Time is typed in hours: 12 h is stored as 12 × 60 = 720 minutes, as checked below.
        type("12");
        assertEquals("12 h", text(root, R.id.defaultDurationTV));

        List<Goal> saved = database.goalDao().getAll().blockingGet();
        // Both edits update a single row for the current month rather than adding two.
        assertEquals(1, saved.size());
        assertEquals(YearMonth.now(), saved.get(0).getMonth());
        assertEquals(250, saved.get(0).getMoney());
        assertEquals(720, saved.get(0).getTime());
        assertEquals(1, events("target_amount_set"));
    }

    @Test
    public void aTapBeforeTheGoalHasLoadedOpensNoPicker() {
        // A TestScheduler queues main-thread work until triggerActions is called, so the loaded
        // goal has not reached the fragment when the rows are tapped.
        TestScheduler main = new TestScheduler();
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> main);
        View root = goals();
        root.findViewById(R.id.defaultMoneyCont).performClick();
        root.findViewById(R.id.defaultDurationCont).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Releasing the queued work delivers the goal, and only after that does a tap open the
        // picker.
        main.triggerActions();
        root.findViewById(R.id.defaultDurationCont).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
