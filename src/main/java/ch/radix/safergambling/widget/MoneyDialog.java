/*
 * Shows the dialog_money_picker layout in an alert dialog and reports the chosen amount to a
 * callback. The constructor inflates the layout and seeds its MoneyPicker with the starting
 * amount. OK passes that picker and its current amount to the listener, and Cancel closes the
 * dialog. onStart fixes the window width.
 */
package ch.radix.safergambling.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import ch.radix.safergambling.R;
import ch.radix.safergambling.ResourceIds;
import ch.radix.safergambling.ViewUtilsKt;

public final class MoneyDialog extends AlertDialog {

    public MoneyDialog(Context context, Function2<? super MoneyPicker, ? super Integer, Unit> listener, int money) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_money_picker, null);

        setView(view);

        // The picker is seeded through the inflated view rather than the dialog's findViewById,
        // because the dialog only installs its content once it is created.
        Intrinsics.checkExpressionValueIsNotNull(view, "view");

        ((MoneyPicker) view.findViewById(ResourceIds.Id.moneyPicker)).setMoney(money);

        setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            Intrinsics.checkParameterIsNotNull(dialog, "<anonymous parameter 0>");
            // By the time OK is pressed the dialog is showing, so its own findViewById finds the
            // picker, and the amount is read at that moment.
            listener.invoke(((MoneyPicker) findViewById(ResourceIds.Id.moneyPicker)),
                    ((MoneyPicker) findViewById(ResourceIds.Id.moneyPicker)).getMoney());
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
