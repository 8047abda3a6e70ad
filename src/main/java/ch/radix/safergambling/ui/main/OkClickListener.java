/*
 * No-op click handler for the dialog's OK button, shared as one instance; invoke adapts it to the
 * Kotlin function type Anko expects.
 */
package ch.radix.safergambling.ui.main;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class OkClickListener implements Function1<DialogInterface, Unit> {
    public static final OkClickListener INSTANCE = new OkClickListener();

    @Override
    public Unit invoke(DialogInterface it) {
        onClick(it);
        return Unit.INSTANCE;
    }

    public final void onClick(DialogInterface it) {
        // do nothing on ok
    }
}
