/*
 * Configures an Anko alert so it gets a single OK button whose handler does nothing. One shared
 * instance is passed to the alert builder.
 */
package ch.radix.safergambling.ui.main;

import android.content.DialogInterface;

import org.jetbrains.anko.AlertBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class BravoDialogBuilder implements Function1<AlertBuilder<? extends DialogInterface>, Unit> {
    public static final BravoDialogBuilder INSTANCE = new BravoDialogBuilder();

    @Override
    public Unit invoke(AlertBuilder<? extends DialogInterface> alert) {
        // Returns Unit because a Kotlin function type needs a value even when the lambda only has
        // side effects.
        buildOkDialog(alert);
        return Unit.INSTANCE;
    }

    public final void buildOkDialog(AlertBuilder<? extends DialogInterface> alert) {
        alert.positiveButton(android.R.string.ok, OkClickListener.INSTANCE);
    }
}
