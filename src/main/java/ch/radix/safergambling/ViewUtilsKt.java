/*
 * Small Android view helpers: dp-to-pixel conversion using the system display density, visibility
 * toggles, and inflating a layout against a parent without attaching it.
 */
package ch.radix.safergambling;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewUtilsKt {

    public static final int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

        // At density 2.0, 5 dp gives 10 px. At density 1.5, 3 dp gives 4.5, which Math.round turns
        // into 5.
        return Math.round(dp * displayMetrics.density);
    }

    public static final float dpToPx(float dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

        return (float) Math.round(dp * displayMetrics.density);
    }

    public static final void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static final void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static final View inflate(ViewGroup parent, int layoutRes) {
        // With attachToRoot false, the parent supplies layout params, but adding the view to a
        // parent is left to the caller.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }
}
