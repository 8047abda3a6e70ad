/*
 * Lets the user type a duration as up to four digits in hours and minutes columns, and converts
 * between those digits and a total in minutes. The digits live in the inherited input list, most
 * significant first. updateDisplay and getDurationMinutes both read that list from the end, so the
 * last typed digit is always the minutes unit. setDurationMinutes rebuilds the list from a minute
 * count and refreshes the display, and findCachedView memoises the view lookups they use.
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

public final class HoursMinutesPicker extends DurationPickerBase {

    /**
     * Labels the left pair of digit views as hours and the right pair as minutes.
     */
    @SuppressLint("SetTextI18n")
    public HoursMinutesPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ((TextView) findCachedView(ResourceIds.Id.timeDescLeftTV)).setText("h");
        ((TextView) findCachedView(ResourceIds.Id.timeDescRightTV)).setText("min");
    }

    @Override
    public void updateDisplay() {
        // Reversing puts the newest digit at index 0, so fewer than four digits fill from the
        // minutes end and the missing higher places show as 0. For example, input [4,5] shows 0 0
        // 4 5.
        ArrayList<Integer> reversedInput = new ArrayList<>(getInput());
        Collections.reverse(reversedInput);

        Integer hoursTens = 0, hoursUnits = 0, minsTens = 0, minsUnits = 0;

        if (reversedInput.size() >= 4) {
            hoursTens = reversedInput.get(3);
        }
        if (reversedInput.size() >= 3) {
            hoursUnits = reversedInput.get(2);
        }
        if (reversedInput.size() >= 2) {
            minsTens = reversedInput.get(1);
        }
        if (reversedInput.size() >= 1) {
            minsUnits = reversedInput.get(0);
        }

        ((TextView) findCachedView(ResourceIds.Id.timeTV4)).setText(String.valueOf(hoursTens));
        ((TextView) findCachedView(ResourceIds.Id.timeTV3)).setText(String.valueOf(hoursUnits));
        ((TextView) findCachedView(ResourceIds.Id.timeTV2)).setText(String.valueOf(minsTens));
        ((TextView) findCachedView(ResourceIds.Id.timeTV1)).setText(String.valueOf(minsUnits));
    }

    @Override
    public int getDurationMinutes() {
        if (getInput().isEmpty()) {
            return 0;
        } else {
            ArrayList<Integer> reversedInput = new ArrayList<>(getInput());
            Collections.reverse(reversedInput);

            Integer hoursTens = 0;
            Integer hoursUnits = 0;
            Integer minsTens = 0;
            Integer minsUnits = 0;

            if (reversedInput.size() >= 4) {
                hoursTens = reversedInput.get(3);
            }
            if (reversedInput.size() >= 3) {
                hoursUnits = reversedInput.get(2);
            }
            if (reversedInput.size() >= 2) {
                minsTens = reversedInput.get(1);
            }
            if (reversedInput.size() >= 1) {
                minsUnits = reversedInput.get(0);
            }

            // For input [1,3,0], reversed [0,3,1]: 0 + 3*10 + 1*60 = 90. Minutes tens are not
            // capped, so [9,9] gives 99.
            return
                    minsUnits +
                    minsTens * 10 +
                    hoursUnits * 60 +
                    hoursTens * 60 * 10;
        }
    }

    @Override
    public void setDurationMinutes(int durationMinutes) {
        // Zero is ignored, so the input and the display stay as they were.
        if (durationMinutes != 0) {
            // For example, 90 gives hours 1 and mins 30, so the digits are 0,1,3,0 and the stored
            // input is [1,3,0]. Only the tens and units of the hours are kept, so 125 hours come
            // back as 25.
            int hours = durationMinutes / 60;
            int mins = durationMinutes % 60;

            int oneHours = hours % 10;
            int tenHours = (hours / 10) % 10;
            int oneMins = mins % 10;
            int tenMins = (mins / 10) % 10;

            getInput().clear();

            // Digits are stored most significant first, leading zeros are skipped
            if (!getInput().isEmpty() || tenHours != 0) {
                getInput().add(tenHours);
            }
            if (!getInput().isEmpty() || oneHours != 0) {
                getInput().add(oneHours);
            }
            if (!getInput().isEmpty() || tenMins != 0) {
                getInput().add(tenMins);
            }
            if (!getInput().isEmpty() || oneMins != 0) {
                getInput().add(oneMins);
            }

            updateDisplay();
            setBackspaceBtnEnabled(true);
        }
    }


    private HashMap viewCache;
    @SuppressLint("UseSparseArrays")
    @Override
    public View findCachedView(int id) {
        // The map is created on first use rather than by a field initializer, so it exists
        // whenever the first lookup happens. A view that is not found is stored as null and
        // searched for again on the next call.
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


    public HoursMinutesPicker(Context context) {
        this(context, null);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public HoursMinutesPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

}
