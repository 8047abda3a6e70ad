/*
 * Exercises AddEntryActivity for new and stored entries, using the Immediate rule and the
 * AppModule database. Each test opens the activity through the companion's createIntent and taps
 * views by id. Numbers go in through the keypad dialog via type. The tests then check the shown
 * texts, the colours and the database contents. They cover the date limit, keypad capping and
 * backspace, win or loss, mood tint and the validation dialog. They also cover colouring against
 * the daily goal, editing and deleting.
 */
package ch.radix.safergambling.ui.entry;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.joda.time.LocalDate;
import org.joda.time.YearMonth;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ch.radix.safergambling.Immediate;
import ch.radix.safergambling.R;
import ch.radix.safergambling.component.application.AppModule;
import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.entry.Goal;
import ch.radix.safergambling.data.local.AppDatabase;

import static ch.radix.safergambling.util.AnalyticsHelperTest.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddEntryActivityTest {
    @Rule
    public final Immediate immediate = new Immediate();

    private final AppDatabase database = new AppModule(RuntimeEnvironment.getApplication()).provideDatabase();

    /**
     * setup() takes the activity through create, start and resume, so its views exist when the
     * test reads them.
     */
    static AddEntryActivity open(android.content.Intent intent) {
        return Robolectric.buildActivity(AddEntryActivity.class, intent).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types on the keypad of the dialog shown last ('<' is backspace) and presses OK. */
    public static void type(String keys) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (char key : keys.toCharArray()) {
            View button;
            if (key == '<') button = dialog.findViewById(R.id.backspaceBtn);
            else if (key == '0') button = dialog.findViewById(R.id.inputZeroBtn);
            else {
                // Keys 1 to 9 sit in three rows of three. For '5', digit is 4, which selects row 4
                // / 3 = 1 (inputRow2) and child 4 % 3 = 1. Any character other than a digit or '<'
                // lands outside this grid and fails.
                int digit = key - '1';
                int[] rows = {R.id.inputRow1, R.id.inputRow2, R.id.inputRow3};
                button = ((ViewGroup) dialog.findViewById(rows[digit / 3])).getChildAt(digit % 3);
            }
            button.performClick();
        }
        // Pressing OK and then idling lets the dialog's result reach the activity before the
        // caller checks it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    @Test
    public void aNewEntryIsFilledInAndSaved() {
        LocalDate day = new LocalDate(2026, 3, 9);
        // createIntent with a date opens an empty form for that day; new entries get no delete
        // button.
        AddEntryActivity activity = open(AddEntryActivity.Companion.createIntent(activity(), day));
        View root = activity.getWindow().getDecorView();
        assertEquals("09.03.2026", text(root, R.id.dateTV));
        assertEquals(View.GONE, root.findViewById(R.id.deleteBtn).getVisibility());

        root.findViewById(R.id.dateCont).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so this is 1 January 2099. After OK the date shown is
        // today, so a future date is not kept.
        picker.updateDate(2099, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LocalDate.now().toString("dd.MM.yyyy"), text(root, R.id.dateTV));

        root.findViewById(R.id.moneyCont).performClick();
        AlertDialog moneyDialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's own moneyTV stops at 1,234,567: the leading 0 adds nothing and the final 8
        // is not taken.
        type("012345678");
        assertEquals("1,234,567", text(moneyDialog.getWindow().getDecorView(), R.id.moneyTV));
        root.findViewById(R.id.moneyCont).performClick();
        // The keypad reopens on the current amount (in the edit test, 80 followed by 5 becomes
        // 805). Seven backspaces therefore clear 1234567 before 120 is typed.
        type("<<<<<<<120");
        assertEquals("CHF 120", text(root, R.id.moneyTV));
        root.findViewById(R.id.segBtnWin).performClick();
        assertTrue(((RadioButton) root.findViewById(R.id.segBtnWin)).isChecked());

        root.findViewById(R.id.durationCont).performClick();
        // Duration keys read as hours followed by two minute digits. 1305 with one backspace
        // leaves 130, which shows as 1 h 30 min and is saved as 90 minutes.
        type("1305<");
        assertEquals("1 h 30 min", text(root, R.id.durationTV));

        // The chosen mood is tinted with money_win and the other moods with entry_mood_inactive,
        // both as SRC_ATOP filters.
        root.findViewById(R.id.moodHappyIV).performClick();
        assertEquals(new PorterDuffColorFilter(color(R.color.money_win), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) root.findViewById(R.id.moodHappyIV)).getColorFilter());
        assertEquals(new PorterDuffColorFilter(color(R.color.entry_mood_inactive), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) root.findViewById(R.id.moodSadIV)).getColorFilter());

        root.findViewById(R.id.saveBtn).performClick();
        List<Entry> saved = database.entryDao().getAll().blockingFirst();
        assertEquals(1, saved.size());
        // The saved entry has today's date, 120, a true win flag from segBtnWin, 90 minutes and
        // mood 3 from moodHappyIV, under the id the database assigned.
        assertEquals(new Entry(LocalDate.now(), 120, true, 90, 3, saved.get(0).getId()), saved.get(0));
        // Saving records exactly one add_entry event.
        assertEquals(1, events("add_entry"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the application, which createIntent accepts as its context.
     */
    private static android.content.Context activity() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void anIncompleteEntryIsNotSaved() {
        AddEntryActivity activity = open(AddEntryActivity.Companion.createIntent(activity(), LocalDate.now()));
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.moneyCont).performClick();
        // Only the amount is entered. Saving then shows the input error dialog, stores nothing and
        // keeps the activity open.
        type("50");
        root.findViewById(R.id.saveBtn).performClick();

        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.add_entry_input_error_desc), shadowOf(error).getMessage().toString());
        assertTrue(database.entryDao().getAll().blockingFirst().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theAmountIsColouredAgainstTheDailyGoal() {
        YearMonth month = YearMonth.now();
        // The monthly money goal is 100 times the number of days in this month, so the daily goal
        // is exactly 100.
        database.goalDao().insert(new Goal(month, 100 * month.toLocalDate(1).dayOfMonth().getMaximumValue(), 0, 0));
        AddEntryActivity activity = open(AddEntryActivity.Companion.createIntent(activity(), LocalDate.now()));
        View root = activity.getWindow().getDecorView();
        TextView money = root.findViewById(R.id.moneyTV);

        root.findViewById(R.id.moneyCont).performClick();
        type("99");
        // 99 is below the daily goal and is coloured as a plain loss.
        assertEquals(color(R.color.money_loose), money.getCurrentTextColor());
        root.findViewById(R.id.moneyCont).performClick();
        // The keypad starts from 99, so two backspaces clear it. Typing 100 reaches the goal, and
        // an amount equal to the goal already counts as over budget.
        type("<<100");
        assertEquals(color(R.color.money_over_budget), money.getCurrentTextColor());
        root.findViewById(R.id.segBtnWin).performClick();
        // A win takes the win colour whatever the amount.
        assertEquals(color(R.color.money_win), money.getCurrentTextColor());
        root.findViewById(R.id.moneyCont).performClick();
        type("<<<");
        // Three backspaces clear 100; with no amount the text takes the primary colour even while
        // win is selected.
        assertEquals(color(R.color.text_primary), money.getCurrentTextColor());
    }

    @Test
    public void aStoredEntryIsEditedAndDeleted() {
        database.entryDao().insert(new Entry(new LocalDate(2026, 2, 14), 80, false, 45, 1, 0));
        Entry stored = database.entryDao().getAll().blockingFirst().get(0);
        // createIntent with an id opens the stored entry: the edit title, its date, amount and
        // duration, lose selected for a false flag, and the delete button shown.
        AddEntryActivity activity = open(AddEntryActivity.Companion.createIntent(activity(), stored.getId()));
        View root = activity.getWindow().getDecorView();
        assertEquals(activity.getString(R.string.add_entry_title_edit), text(root, R.id.titleTV));
        assertEquals("14.02.2026", text(root, R.id.dateTV));
        assertEquals("CHF 80", text(root, R.id.moneyTV));
        assertEquals("45 min", text(root, R.id.durationTV));
        assertTrue(((RadioButton) root.findViewById(R.id.segBtnLose)).isChecked());
        assertEquals(View.VISIBLE, root.findViewById(R.id.deleteBtn).getVisibility());

        root.findViewById(R.id.moneyCont).performClick();
        // The keypad starts from the stored 80, so typing 5 makes 805. Saving keeps the same id
        // and a single row, which means the entry is updated, not added.
        type("5");
        root.findViewById(R.id.saveBtn).performClick();
        List<Entry> saved = database.entryDao().getAll().blockingFirst();
        assertEquals(1, saved.size());
        assertEquals(805, saved.get(0).getMoney());
        assertEquals(stored.getId(), saved.get(0).getId());

        // Reopening loads the saved entry again; delete removes the row and finishes the activity.
        activity = open(AddEntryActivity.Companion.createIntent(activity(), stored.getId()));
        activity.getWindow().getDecorView().findViewById(R.id.deleteBtn).performClick();
        assertTrue(database.entryDao().getAll().blockingFirst().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
