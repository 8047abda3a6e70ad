/*
 * Provides a single shared Function1 that configures an Anko alert builder. It adds a positive
 * button labelled with the platform OK string, whose action is OkButtonAction.
 * AddEntryActivity.showInputError passes it in when building its input error alert.
 */
package ch.radix.safergambling.ui.entry;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class InputErrorDialog extends Lambda implements Function1 {
    public static final InputErrorDialog INSTANCE = new InputErrorDialog();
    InputErrorDialog() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        this.configure((org.jetbrains.anko.AlertBuilder)p1);
        return Unit.INSTANCE;
    }

    public final void configure(org.jetbrains.anko.AlertBuilder<? extends DialogInterface> builder) {
        builder.positiveButton(android.R.string.ok, (Function1)OkButtonAction.INSTANCE);
    }
}
