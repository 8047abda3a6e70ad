/*
 * Lets the user type a whole number of hours as up to three digits, and converts between those
 * digits and a total in minutes. The digits live in the inherited input list, most significant
 * first. They are read from the end, so the last typed digit is always the hours unit.
 * setDurationMinutes rebuilds the list from minutes and refreshes the display, and findCachedView
 * memoises the view lookups.
 */
package ch.radix.safergambling.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import ch.radix.safergambling.ResourceIds;
import ch.radix.safergambling.ViewUtilsKt;

public final class HoursPicker extends DurationPickerBase {

    /**
     * Reuses the four-digit layout with the left label and the leftmost digit view hidden, leaving
     * three digits labelled as hours.
     */
    @SuppressLint("SetTextI18n")
    public HoursPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ViewUtilsKt.hide(findCachedView(ResourceIds.Id.timeDescLeftTV));
        ((TextView) findCachedView(ResourceIds.Id.timeDescRightTV)).setText("h");
        ViewUtilsKt.hide(findCachedView(ResourceIds.Id.timeTV4));
    }

    @Override
    public void updateDisplay() {
        // With fewer than three digits, the missing higher places show as 0. For example, input
        // [7] shows 0 0 7.
        ArrayList<Integer> reversedInput = new ArrayList<>(getInput());
        Collections.reverse(reversedInput);

        Integer hundreds = 0, tens = 0, ones = 0;

        if (reversedInput.size() >= 3) {
            hundreds = reversedInput.get(2);
        }
        if (reversedInput.size() >= 2) {
            tens = reversedInput.get(1);
        }
        if (reversedInput.size() >= 1) {
            ones = reversedInput.get(0);
        }

        ((TextView) findCachedView(ResourceIds.Id.timeTV3)).setText(String.valueOf(hundreds));
        ((TextView) findCachedView(ResourceIds.Id.timeTV2)).setText(String.valueOf(tens));
        ((TextView) findCachedView(ResourceIds.Id.timeTV1)).setText(String.valueOf(ones));
    }

    @Override
    public int getDurationMinutes() {
        if (getInput().isEmpty()) {
            return 0;
        } else {
            ArrayList<Integer> reversedInput = new ArrayList<>(getInput());
            Collections.reverse(reversedInput);

            Integer hundreds = 0;
            Integer tens = 0;
            Integer ones = 0;

            if (reversedInput.size() >= 3) {
                hundreds = reversedInput.get(2);
            }
            if (reversedInput.size() >= 2) {
                tens = reversedInput.get(1);
            }
            if (reversedInput.size() >= 1) {
                ones = reversedInput.get(0);
            }

            // Each digit counts hours, so the result is always a multiple of 60. For example,
            // [1,2] gives 2*60 + 1*600 = 720 minutes.
            return
                    ones * 60 +
                    tens * 60 * 10 +
                    hundreds * 60 * 100;
        }
    }

    @Override
    public void setDurationMinutes(int durationMinutes) {
        if (durationMinutes != 0) {
            // Remainder minutes are dropped, so 90 becomes 1 hour and input [1]. Under 60 minutes
            // the hours are 0, so the input ends up empty and the display shows zeros. Only the
            // lowest three decimal digits of the hours survive.
            int hours = durationMinutes / 60;

            int oneHours = hours % 10;
            int tenHours = (hours / 10) % 10;
            int hundredHours = (hours / 100) % 10;

            getInput().clear();

            // Digits are stored most significant first, leading zeros are skipped
            if (!getInput().isEmpty() || hundredHours != 0) {
                getInput().add(hundredHours);
            }
            if (!getInput().isEmpty() || tenHours != 0) {
                getInput().add(tenHours);
            }
            if (!getInput().isEmpty() || oneHours != 0) {
                getInput().add(oneHours);
            }

            updateDisplay();
            setBackspaceBtnEnabled(true);
        }
    }


    private HashMap viewCache;
    @SuppressLint("UseSparseArrays")
    @Override
    public View findCachedView(int id) {
        // Created lazily so the map exists whenever the first lookup happens. A view that is not
        // found is cached as null and searched for again next time.
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }


    public HoursPicker(Context context) {
        this(context, null);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public HoursPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

}
