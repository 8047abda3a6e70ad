/*
 * Provides a single shared Function1 used as the OK button action of the input error alert. invoke
 * casts its argument to DialogInterface, and onOk has an empty body, so a tap adds no action of
 * its own.
 */
package ch.radix.safergambling.ui.entry;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class OkButtonAction extends Lambda implements Function1 {
    public static final OkButtonAction INSTANCE = new OkButtonAction();

    OkButtonAction() {
        super(1);
    }

    @Override
    public Object invoke(Object dialog) {
        this.onOk((DialogInterface)dialog);
        return Unit.INSTANCE;
    }

    public final void onOk(DialogInterface it) {
    }
}
