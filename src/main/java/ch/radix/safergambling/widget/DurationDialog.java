/*
 * Shows a duration picker in an alert dialog and hands the chosen minutes back to a callback. The
 * constructor picks an hours-only or an hours-and-minutes picker and seeds it with the starting
 * duration. OK reports the picker's current value and Cancel closes the dialog. onStart then fixes
 * the window width while the height follows the content.
 */
package ch.radix.safergambling.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import ch.radix.safergambling.ViewUtilsKt;

public final class DurationDialog extends AlertDialog {

    public DurationDialog(Context context, final Function2<? super DurationPickerBase, ? super Integer, Unit> listener,
                          boolean hoursOnly, int durationMinutes) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        DurationPickerBase picker;

        if (hoursOnly) {
            picker = new HoursPicker(context);
        } else {
            picker = new HoursMinutesPicker(context);
        }

        setView(picker);
        // A starting value of 0 leaves the picker as constructed, because both pickers'
        // setDurationMinutes ignore zero.
        picker.setDurationMinutes(durationMinutes);
        setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            Intrinsics.checkParameterIsNotNull(dialog, "<anonymous parameter 0>");
            // Reads the minutes at the moment OK is pressed, so edits made after the dialog opened
            // are included.
            listener.invoke(picker, picker.getDurationMinutes());
        });
        setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> {
            Intrinsics.checkParameterIsNotNull(dialog, "<anonymous parameter 0>");
            cancel();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getWindow() != null) {
            getWindow().setLayout(ViewUtilsKt.dpToPx(320), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
