/*
 * Draws a dot centred below each line of styled text, in a chosen colour or, if none is given, in
 * the paint's current colour.
 */
package ch.radix.safergambling.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

import ch.radix.safergambling.ViewUtilsKt;

/**
 * Style span that draws a circle below a line
 */
public final class CircleLineSpan implements LineBackgroundSpan {
    private static final float defaultRadius = 3.0F;
    private static final float defaultOffset = ViewUtilsKt.dpToPx(10.0F);

    /**
     * Radius in pixels, passed straight to drawCircle.
     */
    private final float radius;
    private final int color;

    public static float getDefaultRadius() {
        return defaultRadius;
    }

    public static float getDefaultOffset() {
        return defaultOffset;
    }

    public CircleLineSpan() {
        this.radius = getDefaultRadius();
        this.color = Color.TRANSPARENT;
    }

    public CircleLineSpan(float radius, int color) {
        this.radius = radius;
        this.color = color;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom,
            CharSequence charSequence, int start, int end, int lineNumber) {
        // Example: left 0 and right 101 give an x of 50 by integer division; y is bottom plus the
        // value dpToPx returns for 10.
        int previousColor = paint.getColor();
        // Transparent stands for no colour given: the paint keeps its colour, so the default
        // constructor draws with the paint as supplied.
        if (color != Color.TRANSPARENT) {
            paint.setColor(color);
        }

        // center horizontally, then move below the line
        canvas.drawCircle((left + right) / 2, bottom + getDefaultOffset(), radius, paint);

        // Restoring the colour keeps later drawing with this shared paint unaffected by the dot.
        paint.setColor(previousColor);
    }
}
