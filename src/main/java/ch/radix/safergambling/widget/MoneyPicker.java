/*
 * Provides a keypad for entering a whole money amount of up to seven digits, shown as a
 * locale-formatted number. Key presses append digits to an ordered list. That list is turned into
 * an int on each display update and by getMoney, and setMoney splits an int back into digits.
 * Backspace starts disabled, is enabled once a digit is added or setMoney runs, and is disabled
 * again after the last digit is deleted.
 */
package ch.radix.safergambling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.radix.safergambling.R;
import ch.radix.safergambling.ResourceIds.Id;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MoneyPicker extends FrameLayout {

	/**
	 * Digits, most significant first, with no leading zero. The cap of seven digits keeps the
	 * largest value, 9,999,999, within an int.
	 */
	private final ArrayList<Integer> input = new ArrayList<>();

	private HashMap _$_findViewCache;

	public MoneyPicker(Context context) {
		this(context, null);
	}

	public MoneyPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MoneyPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		View.inflate(getContext(), R.layout.view_money_picker, this);

		setupButtons();
		setBackspaceBtnEnabled(false);
	}

	private void setupButtons() {
		// first row
		bindRow((LinearLayout) _$_findCachedViewById(Id.inputRow1), 0);
		// second row
		bindRow((LinearLayout) _$_findCachedViewById(Id.inputRow2), 3);
		// third row
		bindRow((LinearLayout) _$_findCachedViewById(Id.inputRow3), 6);

		// input zero
		TextView inputZeroBtn = (TextView) _$_findCachedViewById(Id.inputZeroBtn);
		inputZeroBtn.setOnClickListener(v -> appendDigit(0));

		// setup backspace button
		ImageButton backspaceBtn = (ImageButton) _$_findCachedViewById(Id.backspaceBtn);
		backspaceBtn.setOnClickListener(v -> {
			// Relies on the button being disabled while the list is empty, since removing index -1
			// would throw.
			input.remove(input.size() - 1);
			updateDisplay();

			if (input.isEmpty()) {
				setBackspaceBtnEnabled(false);
			}
		});
	}

	private void bindRow(ViewGroup row, int offset) {
		for (int i = 0, childCount = row.getChildCount(); i < childCount; i++) {
			final int index = i;
			// Child i enters index + offset + 1, so the rows with offsets 0, 3 and 6 enter 1–3,
			// 4–6 and 7–9.
			row.getChildAt(i).setOnClickListener(v -> appendDigit(index + offset + 1));
		}
	}

	private void appendDigit(int d) {
		// With empty input a 0 is ignored, and an eighth digit is dropped.
		if (input.size() < 7 && (!input.isEmpty() || d != 0)) {
			input.add(d);
			setBackspaceBtnEnabled(true);
			updateDisplay();
		}
	}

	private int getCurrentInputValue() {
		// digits are stored most significant first, so weight them starting from the end
		Iterable<Integer> reversed = (Iterable<Integer>) kotlin.collections.CollectionsKt.reversed((Iterable) input);
		List<Integer> weighted = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(reversed, 10));
		int exponent = 0;
		for (Integer digit : reversed) {
			// Example: input [1,2,5] is walked as 5, 2, 1 with weights 1, 10 and 100, giving 5 +
			// 20 + 100 = 125.
			weighted.add(digit.intValue() * (int) (float) Math.pow(10.0F, exponent));
			exponent++;
		}
		return kotlin.collections.CollectionsKt.sumOfInt((Iterable) weighted);
	}

	private void updateDisplay() {
		int value = getCurrentInputValue();
		TextView moneyTV = (TextView) _$_findCachedViewById(Id.moneyTV);
		// Uses the default locale's grouping, so 1234567 prints as 1,234,567 under an English
		// locale.
		moneyTV.setText(NumberFormat.getInstance().format(value));
	}

	private void setBackspaceBtnEnabled(boolean enabled) {
		ImageButton backspaceBtn = (ImageButton) _$_findCachedViewById(Id.backspaceBtn);
		if (enabled) {
			backspaceBtn.setEnabled(true);
			backspaceBtn.animate().alpha(1f);
		} else {
			backspaceBtn.setEnabled(false);
			backspaceBtn.animate().alpha(0.2f);
		}
	}

	public final int getMoney() {
		return getCurrentInputValue();
	}

	public final void setMoney(int money) {
		// A zero amount leaves the picker unchanged.
		if (money != 0) {
			int mod = money;
			while (mod > 0) {
				// Peels off digits least significant first: 305 gives 5, 0, 3, which the reverse
				// below turns into 3, 0, 5.
				input.add(mod % 10);
				mod /= 10;
			}

			kotlin.collections.CollectionsKt.reverse((List) input);

			updateDisplay();
			setBackspaceBtnEnabled(true);
		}
	}

	// caches findViewById lookups by view id
	public View _$_findCachedViewById(int id) {
		// The cache is created on first use. A missing view is stored as null, so it is looked up
		// again on the next call.
		if (this._$_findViewCache == null) {
			this._$_findViewCache = new HashMap();
		}

		View view = (View) this._$_findViewCache.get(id);
		if (view == null) {
			view = this.findViewById(id);
			this._$_findViewCache.put(id, view);
		}

		return view;
	}
}
