/*
 * Robolectric tests for the More tab and the Settings and About screens it opens. more() rebuilds
 * MainActivity, selects tab 3, and gives the recycler an exact 480×4000 measure and layout so
 * holders for all seven items exist. open() clicks an item and idles the looper so the resulting
 * fragment transaction has run. The activity field is replaced on each more() call; open(), the
 * toolbar check and the intent checks all read it. Analytics calls are checked through events(),
 * which counts log lines.
 */
package ch.radix.safergambling.ui.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.joda.time.LocalDate;
import org.joda.time.YearMonth;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import ch.radix.safergambling.R;
import ch.radix.safergambling.component.application.AppModule;
import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.entry.Goal;
import ch.radix.safergambling.data.local.AppDatabase;
import ch.radix.safergambling.data.local.AppPreferences;
import ch.radix.safergambling.ui.about.AboutFragment;
import ch.radix.safergambling.ui.main.MainActivity;
import ch.radix.safergambling.ui.settings.SettingsFragment;

import static ch.radix.safergambling.util.AnalyticsHelperTest.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * Set by more(). After a second more() call it refers to the newest activity, not the one
     * whose Up button was pressed.
     */
    private MainActivity activity;

    private RecyclerView more() {
        activity = Robolectric.setupActivity(MainActivity.class);
        ((AHBottomNavigation) activity.findViewById(R.id.bottomNavigation)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = activity.findViewById(R.id.recycler);
        // Exact measure specs give the recycler a known size before layout. The test depends on
        // this to find a holder at every position afterwards.
        items.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 480, 4000);
        return items;
    }

    private Fragment open(RecyclerView items, int position) {
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns whatever now fills the content frame, which is the screen the click navigated
        // to.
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches text that contains the title, ignoring
     * case. Exactly one match means the title appears once in the toolbar.
     */
    private void assertToolbarShows(String title) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.toolbar).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void sevenItemsLinkToTheWebOrOpenSettingsAndAbout() {
        RecyclerView items = more();
        assertEquals(7, items.getAdapter().getItemCount());
        assertToolbarShows("More");
        View first = items.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(activity.getString(R.string.more_item_game), ((TextView) first.findViewById(R.id.titleTV)).getText().toString());
        assertEquals(R.drawable.ic_more_game, shadowOf(((ImageView) first.findViewById(R.id.iconIV)).getDrawable()).getCreatedFromResId());

        // Items 0 to 4 open web pages. Each click starts a VIEW intent for an https address
        // carrying the Custom Tabs session extra. getNextStartedActivity takes these off the queue
        // one per click.
        for (int position = 0; position < 5; position++) {
            items.findViewHolderForAdapterPosition(position).itemView.performClick();
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            assertTrue(web.getDataString().startsWith("https://"));
            assertTrue(web.hasExtra("android.support.customtabs.extra.SESSION"));
        }
        // Each web item logs one select_content event, so there are five in all.
        assertEquals(5, events("select_content"));

        assertTrue(open(items, 5) instanceof SettingsFragment);
        assertToolbarShows("Settings");
        // Up leaves Settings. more() then builds a new activity before About is opened from
        // position 6.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Fragment about = open(more(), 6);
        assertTrue(about instanceof AboutFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // While About is shown, the home-as-up bit must be set in the action bar's display
        // options, so an Up button is available to press next.
        assertTrue(activity.getSupportActionBar() != null && (activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof MoreFragment);
    }

    @Test
    public void settingsKeepTheChoicesAndResetRemovesAllData() {
        // Analytics is turned off before the screen opens, so the analytics switch must start
        // unchecked while the reminder switch starts checked.
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.setAnalyticsEnabled(false);
        AppDatabase database = new AppModule(RuntimeEnvironment.getApplication()).provideDatabase();
        // One entry and one goal are stored so the reset can be seen to remove rows from both
        // tables.
        database.entryDao().insert(new Entry(LocalDate.now(), 10, false, 20, 1, 0));
        database.goalDao().insert(new Goal(YearMonth.now(), 100, 60, 0));

        View settings = open(more(), 5).getView();
        Switch reminder = settings.findViewById(R.id.reminderSwitch);
        Switch analytics = settings.findViewById(R.id.analyticsSwitch);
        assertTrue(reminder.isChecked());
        assertFalse(analytics.isChecked());
        // Each Switch click flips it, and the settings screen writes the new state to the
        // preferences at once.
        analytics.performClick();
        assertTrue(preferences.isAnalyticsEnabled());
        reminder.performClick();
        assertFalse(preferences.isReminderEnabled());
        // Analytics was switched on by the first click, so an event logged after the reminder
        // toggle is counted, giving 1.
        assertEquals(1, events("settings_push_enabled"));

        settings.findViewById(R.id.resetBtn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.settings_reset_dialog_title), shadowOf(confirm).getTitle().toString());
        // Opening the confirmation alone deletes nothing, so the single entry is still there.
        assertEquals(1, database.entryDao().getAll().blockingFirst().size());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs work posted by the confirm click before both tables are checked for
        // emptiness.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(database.entryDao().getAll().blockingFirst().isEmpty());
        assertTrue(database.goalDao().getAll().blockingGet().isEmpty());
    }
}
