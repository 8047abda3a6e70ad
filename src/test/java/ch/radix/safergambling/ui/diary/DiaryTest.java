/*
 * Drives the diary screen of MainActivity. The DiaryFragment in contentFrame holds a
 * CalendarFragment page and a DiaryListFragment page as child fragments of a ViewPager. The tests
 * use the AppModule database and the Immediate rule, so queries and view updates finish before the
 * next line. They cover the grouped list with its texts, opening an entry to edit, swipe-to-delete
 * and the empty state. They also cover calendar marks and day choice, and the date the add button
 * sends from each page, including after recreation.
 */
package ch.radix.safergambling.ui.diary;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import ch.radix.safergambling.Immediate;
import ch.radix.safergambling.R;
import ch.radix.safergambling.component.application.AppModule;
import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.local.AppDatabase;
import ch.radix.safergambling.ui.calendar.CalendarFragment;
import ch.radix.safergambling.ui.diary.list.DiaryListFragment;
import ch.radix.safergambling.ui.entry.AddEntryActivity;
import ch.radix.safergambling.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
    /**
     * Makes database queries and UI updates run on the test thread, so the views are filled by the
     * time they are read.
     */
    @Rule
    public final Immediate immediate = new Immediate();

    /**
     * Built when the test instance is created, so a test can insert rows before diary() creates
     * the activity that reads them.
     */
    private final AppDatabase database = new AppModule(RuntimeEnvironment.getApplication()).provideDatabase();
    private MainActivity activity;

    /**
     * Creates MainActivity and keeps it for the started-intent checks, then idles the main looper
     * so posted work finishes. Call it after inserting data and before reading started intents.
     */
    private DiaryFragment diary() {
        activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return (DiaryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    /**
     * Finds a ViewPager page among the diary's child fragments by type; it fails if that page has
     * not been created.
     */
    private static <T extends Fragment> T page(DiaryFragment diary, Class<T> type) {
        for (Fragment fragment : diary.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Measuring and laying out the recycler by hand makes it create and bind view holders. A
     * height of 4000 pixels is enough for every row in these tests;
     * findViewHolderForAdapterPosition returns null for a row without a holder.
     */
    private static RecyclerView laidOut(View root) {
        RecyclerView recycler = root.findViewById(R.id.recycler);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        return recycler;
    }

    /**
     * Throws NullPointerException if the row at that position has no view holder.
     */
    private static String text(RecyclerView recycler, int position, int id) {
        return ((TextView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theListGroupsEntriesNewestFirstOpensAndSwipesThem() throws Exception {
        database.entryDao().insert(new Entry(new LocalDate(2026, 3, 1), 15, true, 30, 3, 0));
        database.entryDao().insert(new Entry(new LocalDate(2026, 3, 5), 40, false, 90, 1, 0));
        DiaryListFragment list = page(diary(), DiaryListFragment.class);
        RecyclerView recycler = laidOut(list.getView());
        // Two entries on two days give four rows: for each day, a date header and then the entry,
        // with the newest day first.
        assertEquals(4, recycler.getAdapter().getItemCount());
        assertEquals("05.03.2026", text(recycler, 0, R.id.titleTV));
        // A loss shows with a minus sign, 90 minutes shows as 1 h 30 min, and mood 1 selects
        // ic_mood_1.
        assertEquals("- CHF 40", text(recycler, 1, R.id.moneyTV));
        assertEquals("1 h 30 min", text(recycler, 1, R.id.durationTV));
        ImageView mood = recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.moodIV);
        assertEquals(R.drawable.ic_mood_1, shadowOf(mood.getDrawable()).getCreatedFromResId());
        assertEquals("01.03.2026", text(recycler, 2, R.id.titleTV));
        // The 1 March entry is a win, so it shows with a plus sign.
        assertEquals("+ CHF 15", text(recycler, 3, R.id.moneyTV));

        // Row 3 is the 1 March entry, which getAll lists first by date, so the edit intent must
        // carry that entry's id.
        recycler.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddEntryActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(database.entryDao().getAll().blockingFirst().get(0).getId(), edit.getIntExtra("ARGUMENT_ENTRY_ID", -1));

        // ItemTouchHelper attaches as an item decoration and keeps its callback in the private
        // field mCallback, which is read here by reflection. If no helper is attached, swipe stays
        // null and the next assert throws.
        ItemTouchHelper.Callback swipe = null;
        for (int i = 0; i < recycler.getItemDecorationCount(); i++) {
            if (recycler.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                swipe = (ItemTouchHelper.Callback) callback.get(recycler.getItemDecorationAt(i));
            }
        }
        // Header rows get no movement flags; entry rows do.
        assertEquals(0, swipe.getMovementFlags(recycler, recycler.findViewHolderForAdapterPosition(0)));
        assertNotEquals(0, swipe.getMovementFlags(recycler, recycler.findViewHolderForAdapterPosition(1)));
        // Calling onSwiped directly skips the gesture itself. Swiping the 5 March entry deletes it
        // and leaves only the entry of 15.
        swipe.onSwiped(recycler.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        assertEquals(1, database.entryDao().getAll().blockingFirst().size());
        assertEquals(15, database.entryDao().getAll().blockingFirst().get(0).getMoney());
    }

    @Test
    public void anEmptyListSaysSo() {
        DiaryListFragment list = page(diary(), DiaryListFragment.class);
        // With no entries, the empty text replaces the list.
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.emptyTV).getVisibility());
        assertEquals(View.GONE, list.getView().findViewById(R.id.recycler).getVisibility());
    }

    @Test
    public void theCalendarMarksDaysAndListsTheChosenDay() throws Exception {
        // Uses today's date because the calendar's maximum date is today.
        LocalDate today = LocalDate.now();
        database.entryDao().insert(new Entry(today, 25, false, 60, 2, 0));
        CalendarFragment calendarPage = page(diary(), CalendarFragment.class);
        View root = calendarPage.getView();
        MaterialCalendarView calendar = root.findViewById(R.id.calendar);
        assertEquals(CalendarDay.today(), calendar.getMaximumDate());
        // hasEntries is true for the day that has an entry and false for the day before it.
        assertTrue(calendarPage.getPresenter().hasEntries(today));
        assertFalse(calendarPage.getPresenter().hasEntries(today.minusDays(1)));

        // onDateClicked is not public, so the day is chosen by calling it through reflection.
        Method click = MaterialCalendarView.class.getDeclaredMethod("onDateClicked", CalendarDay.class, boolean.class);
        click.setAccessible(true);
        // A chosen day with no entries hides the list.
        click.invoke(calendar, CalendarDay.from(today.minusDays(1).toDate()), true);
        assertEquals(View.GONE, root.findViewById(R.id.recycler).getVisibility());
        click.invoke(calendar, CalendarDay.today(), true);
        RecyclerView recycler = laidOut(root);
        assertEquals(View.VISIBLE, recycler.getVisibility());
        // The chosen day shows the same header-then-entry rows as the list page.
        assertEquals(today.toString("dd.MM.yyyy"), text(recycler, 0, R.id.titleTV));
        assertEquals("- CHF 25", text(recycler, 1, R.id.moneyTV));

        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // Clicking an entry row starts the editor with an entry id.
        assertTrue(edit.hasExtra("ARGUMENT_ENTRY_ID"));
    }

    @Test
    public void theAddButtonTakesTheChosenDayOrNoneAndPagesAreTracked() throws Exception {
        DiaryFragment diary = diary();
        View add = diary.getView().findViewById(R.id.addFab);
        add.performClick();
        Intent today = shadowOf(activity).getNextStartedActivity();
        // On the calendar page with no day chosen, the extra is the start of today in epoch
        // millis. If the extra were missing, getLongExtra's default of 0 would fail this check.
        assertEquals(LocalDate.now().toDateTimeAtStartOfDay().getMillis(), today.getLongExtra("ARGUMENT_DATE", 0));

        MaterialCalendarView calendar = page(diary, CalendarFragment.class).getView().findViewById(R.id.calendar);
        Method click = MaterialCalendarView.class.getDeclaredMethod("onDateClicked", CalendarDay.class, boolean.class);
        click.setAccessible(true);
        LocalDate chosen = LocalDate.now().minusDays(3);
        // Choosing a day three days back makes the add button send that day instead.
        click.invoke(calendar, CalendarDay.from(chosen.toDate()), true);
        add.performClick();
        assertEquals(chosen.toDateTimeAtStartOfDay().getMillis(), shadowOf(activity).getNextStartedActivity().getLongExtra("ARGUMENT_DATE", 0));

        ((ViewPager) diary.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        // Moving to page 1 logs a screen event under the FirebaseAnalytics tag, and after that the
        // add button sends no date at all.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.equals("screen Tagebuch - Liste")));
        add.performClick();
        Intent plain = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddEntryActivity.class.getName(), plain.getComponent().getClassName());
        assertFalse(plain.hasExtra("ARGUMENT_DATE"));
    }

    @Test
    public void afterARecreationTheAddButtonStillTakesTheChosenDay() throws Exception {
        // recreate() destroys the activity and builds a new one, so controller.get() returns the
        // new instance, which holds the fragments the fragment manager restored.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        DiaryFragment diary = (DiaryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        MaterialCalendarView calendar = page(diary, CalendarFragment.class).getView().findViewById(R.id.calendar);
        Method click = MaterialCalendarView.class.getDeclaredMethod("onDateClicked", CalendarDay.class, boolean.class);
        click.setAccessible(true);
        // The day is chosen after recreation, so this checks that the restored pages still pass
        // the chosen day to the add button. It does not check that a chosen day survives
        // recreation.
        LocalDate chosen = LocalDate.now().minusDays(2);
        click.invoke(calendar, CalendarDay.from(chosen.toDate()), true);
        View add = diary.getView().findViewById(R.id.addFab);
        add.performClick();
        assertEquals(chosen.toDateTimeAtStartOfDay().getMillis(), shadowOf(activity).getNextStartedActivity().getLongExtra("ARGUMENT_DATE", 0));

        ((ViewPager) diary.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        add.performClick();
        // The list page still sends no date after recreation.
        assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra("ARGUMENT_DATE"));
    }
}
