/*
 * Robolectric tests for MainActivity's tab navigation and its one-time "bravo" dialog. Both
 * start() and shown() idle the main looper, so pending fragment transactions and posted work have
 * finished before a fragment or dialog is inspected. The bravo test fixes the Joda clock in the
 * future. resetClock runs after every test and returns the clock to system time, so later tests
 * see the real date.
 */
package ch.radix.safergambling.ui.main;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ch.radix.safergambling.R;
import ch.radix.safergambling.SaferGamblingApplication;
import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.ui.diary.DiaryFragment;
import ch.radix.safergambling.ui.goals.GoalsFragment;
import ch.radix.safergambling.ui.more.MoreFragment;
import ch.radix.safergambling.ui.settings.SettingsFragment;
import ch.radix.safergambling.ui.statistics.StatisticsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void resetClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    /**
     * Builds a fresh activity on every call. The bravo test relies on this to replay the launch at
     * different clock times.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    @Test
    public void tabsShowTheirScreensAndUpPopsADetailScreen() {
        MainActivity activity = start();
        AHBottomNavigation tabs = activity.findViewById(R.id.bottomNavigation);
        assertTrue(shown(activity) instanceof DiaryFragment);
        tabs.setCurrentItem(1);
        assertTrue(shown(activity) instanceof StatisticsFragment);
        tabs.setCurrentItem(2);
        assertTrue(shown(activity) instanceof GoalsFragment);
        tabs.setCurrentItem(3);
        assertTrue(shown(activity) instanceof MoreFragment);

        RecyclerView items = activity.findViewById(R.id.recycler);
        // A tall layout makes the recycler create holders down to position 5, the Settings item.
        items.layout(0, 0, 480, 4000);
        items.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertTrue(shown(activity) instanceof SettingsFragment);
        // Settings is pushed as a detail screen onto the back stack, and the Up button
        // (android.R.id.home) pops it again, leaving a count of 0.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(shown(activity) instanceof MoreFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void theFirstEntryEarnsOneBravoMessageFiveDaysLater() {
        SaferGamblingApplication app = (SaferGamblingApplication) RuntimeEnvironment.getApplication();
        // Saving the first entry records a bravo date five days after today in the preferences.
        app.getApplicationComponent().dataManager().saveEntry(new Entry(LocalDate.now(), 20, false, 30, 2, 0));
        LocalDate bravo = app.getApplicationComponent().preferencesHelper().getShowBravo();
        assertEquals(LocalDate.now().plusDays(5), bravo);

        // A launch before that date shows no dialog.
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Fixing the clock one second past the start of the bravo day makes that date count as
        // reached.
        DateTimeUtils.setCurrentMillisFixed(bravo.toDateTimeAtStartOfDay().getMillis() + 1000);
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.main_bravo_msg), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        // reset clears the recorded latest dialog. The null that follows then shows that the third
        // launch did not show the message again.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
