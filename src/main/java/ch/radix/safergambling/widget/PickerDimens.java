/*
 * Holds fixed pixel sizes for the picker layouts. Each is computed once by ViewUtilsKt.dpToPx when
 * the class is first initialised and read through static getters. The stroke width uses the float
 * form.
 */
package ch.radix.safergambling.widget;

import ch.radix.safergambling.ViewUtilsKt;

public final class PickerDimens {

    private static final int pickerPadding = ViewUtilsKt.dpToPx(20);

    public static final int getPickerPadding() {
        return pickerPadding;
    }

    private static final int innerSpacing = ViewUtilsKt.dpToPx(7);

    public static final int getInnerSpacing() {
        return innerSpacing;
    }

    private static final int gapSmall = ViewUtilsKt.dpToPx(8);

    public static final int getGapSmall() {
        return gapSmall;
    }

    private static final int dividerHeight = ViewUtilsKt.dpToPx(2);

    public static final int getDividerHeight() {
        return dividerHeight;
    }

    private static final float strokeWidth = ViewUtilsKt.dpToPx(1f);

    public static final float getStrokeWidth() {
        return strokeWidth;
    }

    private static final int cornerRadius = ViewUtilsKt.dpToPx(6);

    public static final int getCornerRadius() {
        return cornerRadius;
    }

    private static final int labelSpacing = ViewUtilsKt.dpToPx(14);

    public static final int getLabelSpacing() {
        return labelSpacing;
    }

    private static final int buttonSize = ViewUtilsKt.dpToPx(20);

    public static final int getButtonSize() {
        return buttonSize;
    }

    /**
     * Must stay below buttonSize. Static fields are initialised in source order, so if this line
     * came first, the qualified read would see 0 and the width would be only dpToPx(40).
     */
    private static final int dialogWidth = PickerDimens.buttonSize + ViewUtilsKt.dpToPx(40);

    public static final int getDialogWidth() {
        return dialogWidth;
    }
}
