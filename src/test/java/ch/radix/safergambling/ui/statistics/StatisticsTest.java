/*
 * Robolectric tests of the statistics tab. The tab pages between a daily page
 * (statistics2.StatisticsFragment) and a monthly page (StatisticsMonthlyFragment) and exports the
 * shown page as a PDF from the menu. Before each test, entries() clears the page bitmaps collected
 * by ShadowPdfDocument, roots external storage at the folder above Documents, and stores four
 * entries and a goal. page() builds the activity through a controller, opens tab 1 and returns the
 * requested child page's view. Chart data is read by reflection from StatisticsView. Native
 * graphics mode makes the PDF pages real drawn bitmaps.
 */
package ch.radix.safergambling.ui.statistics;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.joda.time.YearMonth;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import ch.radix.safergambling.Immediate;
import ch.radix.safergambling.R;
import ch.radix.safergambling.ShadowPdfDocument;
import ch.radix.safergambling.component.application.AppModule;
import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.entry.Goal;
import ch.radix.safergambling.data.entry.MonthlyStatistic;
import ch.radix.safergambling.data.local.AppDatabase;
import ch.radix.safergambling.ui.main.MainActivity;
import ch.radix.safergambling.ui.statistics.monthly.StatisticsMonthlyFragment;
import ch.radix.safergambling.widget.StatisticsView;

import static ch.radix.safergambling.util.AnalyticsHelperTest.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPdfDocument.class)
public class StatisticsTest {
    @Rule
    public final Immediate immediate = new Immediate();

    private final AppDatabase database = new AppModule(RuntimeEnvironment.getApplication()).provideDatabase();
    private final YearMonth thisMonth = YearMonth.now();
    private final YearMonth lastMonth = thisMonth.minusMonths(1);
    /**
     * Kept so the PDF test can recreate the same activity and check the export again afterwards.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private StatisticsFragment statistics;

    @Before
    public void entries() {
        ShadowPdfDocument.pages.clear();
        // As on a device, the public folders lie in the external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParentFile().toPath());
        // In the charts, an entry with the flag true subtracts its amount and a false one adds it.
        // This month's day 1 is therefore 30 − 10 = 20, and last month's running total is −50 on
        // day 1 and −50 + 100 = 50 on day 2. The day-one summary nets them the other way round: 50
        // − 100 − 30 + 10 = −70. Its time is 15 + 120 + 60 + 30 = 225 min, shown as "3 h 45 min".
        database.entryDao().insert(new Entry(lastMonth.toLocalDate(1), 50, true, 15, 3, 0));
        database.entryDao().insert(new Entry(lastMonth.toLocalDate(2), 100, false, 120, 1, 0));
        database.entryDao().insert(new Entry(thisMonth.toLocalDate(1), 30, false, 60, 2, 0));
        database.entryDao().insert(new Entry(thisMonth.toLocalDate(1), 10, true, 30, 3, 0));
        database.goalDao().insert(new Goal(thisMonth, 310, 3100, 0));
    }

    /**
     * Only the current child fragments are searched. A page type that is not among them fails the
     * test with an AssertionError naming the type.
     */
    private <T extends Fragment> View page(Class<T> type) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((AHBottomNavigation) activity.findViewById(R.id.bottomNavigation)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        statistics = (StatisticsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        for (Fragment fragment : statistics.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * A fixed exact size of 4000×600, measured and then laid out, makes the holders for the
     * positions used below available.
     */
    private static RecyclerView laidOut(View root, int id) {
        RecyclerView recycler = root.findViewById(id);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 4000, 600);
        return recycler;
    }

    private static View row(RecyclerView recycler, int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the private field monthlyStatistic through reflection, so renaming that field in
     * StatisticsView breaks these tests.
     */
    private static MonthlyStatistic chart(RecyclerView recycler, int position) throws Exception {
        Field field = StatisticsView.class.getDeclaredField("monthlyStatistic");
        field.setAccessible(true);
        return (MonthlyStatistic) field.get(row(recycler, position).findViewById(R.id.statisticView));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The number of days in the month, for example 30 for a 30-day month.
     */
    private static int days(YearMonth month) {
        return month.toLocalDate(1).dayOfMonth().getMaximumValue();
    }

    @Test
    public void theDailyPageChartsEachMonthWithTheDailyGoalAndTheFirstDay() throws Exception {
        View root = page(ch.radix.safergambling.ui.statistics2.StatisticsFragment.class);
        RecyclerView money = laidOut(root, R.id.moneyRecycler);
        RecyclerView time = laidOut(root, R.id.timeRecycler);
        // Three month rows are expected, even though the entries fall in only two months.
        assertEquals(3, money.getAdapter().getItemCount());
        assertEquals(3, time.getAdapter().getItemCount());
        assertEquals(thisMonth.toString("MMMM yyyy"), text(row(money, 0), R.id.monthName));
        assertEquals(Integer.valueOf(20), chart(money, 0).getDayValues().get(0));
        // The daily goal is the monthly goal split by integer division: 310 / 31 = 10, and 310 /
        // 28 = 11.
        assertEquals(310 / days(thisMonth), chart(money, 0).getGoal());
        // Last month's first two days hold 15 and 120 minutes, giving 135.
        assertEquals(135, chart(time, 1).getDayValues().get(1) + chart(time, 1).getDayValues().get(0));
        assertEquals(lastMonth.toString("MMMM yyyy"), text(row(time, 1), R.id.monthName));

        assertEquals("Since " + lastMonth.toLocalDate(1).toString("dd. MMMM yyyy"), text(root, R.id.dayOneDateTV));
        // The net result −70 (traced at the entries) shows as "CHF -70" with the word "lost".
        assertEquals("CHF -70", text(root, R.id.dayOneMoneyTV));
        assertEquals("lost", text(root, R.id.dayOneMoneyDescTV));
        assertEquals("3 h 45 min", text(root, R.id.dayOneTimeTV));

        View bar = row(money, 0).findViewById(R.id.statisticView);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at x = 5, near the chart's left edge, selects day 1. Its value of 20 then
        // shows in the pin, which becomes visible.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CHF 20", text(root, R.id.pinTV));
        assertEquals(View.VISIBLE, root.findViewById(R.id.pinCont).getVisibility());
    }

    @Test
    public void withoutEntriesTheDailyPageSaysSo() {
        // Only the entries are deleted, and the goal stays. No entries alone is enough for the
        // empty message.
        database.entryDao().deleteAll();
        View root = page(ch.radix.safergambling.ui.statistics2.StatisticsFragment.class);
        assertEquals(View.VISIBLE, root.findViewById(R.id.emptyTV).getVisibility());
    }

    @Test
    public void theMonthlyPageChartsRunningTotalsAgainstTheWholeGoal() throws Exception {
        View root = page(StatisticsMonthlyFragment.class);
        RecyclerView money = laidOut(root, R.id.moneyRecycler);
        assertEquals(3, money.getAdapter().getItemCount());
        assertEquals(310, chart(money, 0).getGoal());
        // The running total is 20 on day 1, and with no later entries it stays 20 through the
        // month's last day.
        assertEquals(Integer.valueOf(20), chart(money, 0).getDayValues().get(days(thisMonth) - 1));
        assertEquals(Integer.valueOf(50), chart(money, 1).getDayValues().get(2));
        assertEquals(Integer.valueOf(-50), chart(money, 1).getDayValues().get(0));
    }

    @Test
    public void thePdfOfTheShownPageIsWrittenOfferedAndTracked() throws Exception {
        // The write permission is granted so the export goes ahead and writes the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        laidOut(page(ch.radix.safergambling.ui.statistics2.StatisticsFragment.class), R.id.moneyRecycler);
        shadowOf(activity).clickMenuItem(R.id.pdf);
        shadowOf(Looper.getMainLooper()).idle();
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        // The daily page is written under the fixed name "Safer Gambling Tagesstatistik.pdf".
        File daily = new File(documents, "Safer Gambling Tagesstatistik.pdf");
        // A PDF file begins with the ASCII marker "%PDF", so this shows a real document was
        // written.
        assertTrue(new String(Files.readAllBytes(daily.toPath()), "US-ASCII").startsWith("%PDF"));
        Bitmap page = ShadowPdfDocument.pages.get(0);
        // The first drawn page is wider than it is tall, that is, landscape.
        assertTrue(page.getWidth() > page.getHeight());
        // The file is offered through a chooser that wraps a VIEW intent for application/pdf.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().toString().endsWith("Tagesstatistik.pdf"));
        assertEquals(1, events("create_pdf"));

        // After a recreation the pager shows restored pages, and the export still reaches them.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        statistics = (StatisticsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        ((ViewPager) statistics.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        for (Fragment fragment : statistics.getChildFragmentManager().getFragments()) {
            // The restored monthly page's recycler is laid out before exporting, as the daily one
            // was before the first export.
            if (fragment instanceof StatisticsMonthlyFragment) laidOut(fragment.getView(), R.id.moneyRecycler);
        }
        shadowOf(activity).clickMenuItem(R.id.pdf);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(documents, "Safer Gambling Monatsstatistik.pdf").isFile());
        // The count is cumulative within the test: one export before the recreation and one after.
        assertEquals(2, events("create_pdf"));
    }

    @Test
    public void aFailedPdfShowsTheErrorDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        // A folder where the PDF should go makes writing it fail.
        new File(documents, "Safer Gambling Tagesstatistik.pdf").mkdirs();
        laidOut(page(ch.radix.safergambling.ui.statistics2.StatisticsFragment.class), R.id.moneyRecycler);
        shadowOf(activity).clickMenuItem(R.id.pdf);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        // The failed write shows the statistics_pdf_error message in a dialog.
        assertEquals(activity.getString(R.string.statistics_pdf_error), shadowOf(error).getMessage().toString());
    }
}
