/*
 * Holds fixed pixel sizes for dialog layouts. Each size is computed once by ViewUtilsKt.dpToPx
 * from a dp amount when the class is first initialised, then read through its static getter.
 */
package ch.radix.safergambling.widget;

import ch.radix.safergambling.ViewUtilsKt;

public final class DialogDimens {

    private static final int buttonSize = ViewUtilsKt.dpToPx(20);

    public static final int getButtonSize() {
        return buttonSize;
    }

    private static final int textSize = ViewUtilsKt.dpToPx(18);

    public static final int getTextSize() {
        return textSize;
    }

    private static final int iconSpacing = ViewUtilsKt.dpToPx(10);

    public static final int getIconSpacing() {
        return iconSpacing;
    }

    private static final int spacing = ViewUtilsKt.dpToPx(10);

    public static final int getSpacing() {
        return spacing;
    }

    private static final int gapTiny = ViewUtilsKt.dpToPx(8);

    public static final int getGapTiny() {
        return gapTiny;
    }

    private static final int dividerHeight = ViewUtilsKt.dpToPx(2);

    public static final int getDividerHeight() {
        return dividerHeight;
    }

    private static final int sideMargin = ViewUtilsKt.dpToPx(20);

    public static final int getSideMargin() {
        return sideMargin;
    }

    /**
     * Must stay below sideMargin. Static fields are initialised in source order, so if this line
     * came first, the qualified read would see 0 and the width would be only dpToPx(40).
     */
    private static final int dialogWidth = DialogDimens.sideMargin + ViewUtilsKt.dpToPx(40);

    public static final int getDialogWidth() {
        return dialogWidth;
    }
}
