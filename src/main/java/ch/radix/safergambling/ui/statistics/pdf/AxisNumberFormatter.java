/*
 * Formats an integer axis value as default-locale number text with its sign flipped. It is handed
 * to the money scale of the statistics PDF as a one-argument function.
 */
package ch.radix.safergambling.ui.statistics.pdf;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.text.NumberFormat;

final class AxisNumberFormatter extends Lambda implements Function1 {

    public static final AxisNumberFormatter instance = new AxisNumberFormatter();

    /**
     * Callers pass a Number, which is cut to an int before formatting.
     */
    public Object invoke(Object o) {
        return formatAxisValue(((Number) o).intValue());
    }

    /**
     * Flips the sign before formatting: -250 gives "250", 250 gives "-250", and 0 gives "0".
     * Grouping separators follow the default locale.
     */
    public final String formatAxisValue(int i) {
        if (i < 0) {
            String format = NumberFormat.getNumberInstance().format(Math.abs(i));
            Intrinsics.checkExpressionValueIsNotNull(format, "NumberFormat.getNumberIn\u2026nce().format(Math.abs(i))");
            return format;
        }
        String format2 = NumberFormat.getNumberInstance().format(-Math.abs(i));
        Intrinsics.checkExpressionValueIsNotNull(format2, "NumberFormat.getNumberIn\u2026ce().format(-Math.abs(i))");
        return format2;
    }

    AxisNumberFormatter() {
        super(1);
    }
}
