/*
 * Provides a keypad for typing a duration of up to four digits. The typed digits are kept in order
 * in a list that concrete subclasses read to render the display and to convert to and from
 * minutes. The constructor inflates the keypad layout, then wires the nine digit keys row by row,
 * the zero key and backspace. It starts with backspace disabled. Each accepted key press or
 * deletion calls the subclass's updateDisplay. Backspace is enabled after an accepted digit and
 * disabled once the list empties.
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

import kotlin.jvm.internal.Intrinsics;

import ch.radix.safergambling.R;
import ch.radix.safergambling.ResourceIds.Id;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class DurationPickerBase extends FrameLayout {

	/**
	 * Typed digits, most significant first. The list holds at most four entries and never starts
	 * with 0.
	 */
	private final ArrayList<Integer> input = new ArrayList<>();
	private HashMap _$_findViewCache;

	public DurationPickerBase(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflation must come before setupButtons, because the keys are looked up in the inflated
		// layout.
		View.inflate(getContext(), R.layout.view_duration_picker, this);

		setupButtons();

		setBackspaceBtnEnabled(false);
	}

	public final ArrayList<Integer> getInput() {
		return this.input;
	}

	public abstract int getDurationMinutes();

	public abstract void setDurationMinutes(int minutes);

	private final void setupButtons() {
		// first row
		LinearLayout inputRow1 = (LinearLayout) this.findCachedView(Id.inputRow1);
		Intrinsics.checkExpressionValueIsNotNull(inputRow1, "inputRow1");
		// Row offsets 0, 3 and 6 make the rows enter digits 1–3, 4–6 and 7–9.
		this.bindRow((ViewGroup) inputRow1, 0);

		// second row
		LinearLayout inputRow2 = (LinearLayout) this.findCachedView(Id.inputRow2);
		Intrinsics.checkExpressionValueIsNotNull(inputRow2, "inputRow2");
		this.bindRow((ViewGroup) inputRow2, 3);

		// third row
		LinearLayout inputRow3 = (LinearLayout) this.findCachedView(Id.inputRow3);
		Intrinsics.checkExpressionValueIsNotNull(inputRow3, "inputRow3");
		this.bindRow((ViewGroup) inputRow3, 6);

		// input zero
		TextView inputZeroBtn = (TextView) this.findCachedView(Id.inputZeroBtn);
		final OnClickListener onClickListener = new OnClickListener() {
			public final void onClick(View it) {
				DurationPickerBase.this.appendDigit(0);
			}
		};

		inputZeroBtn.setOnClickListener(onClickListener);

		// setup backspace button
		ImageButton backspaceBtn = (ImageButton) this.findCachedView(Id.backspaceBtn);
		backspaceBtn.setOnClickListener(new OnClickListener() {
			public final void onClick(View it) {
				// Removes the last typed digit. This relies on the button being disabled whenever
				// the list is empty, since remove(-1) on an empty list throws.
				DurationPickerBase.this.getInput().remove(DurationPickerBase.this.getInput().size() - 1);
				DurationPickerBase.this.updateDisplay();
				if (DurationPickerBase.this.getInput().isEmpty()) {
					DurationPickerBase.this.setBackspaceBtnEnabled(false);
				}

			}
		});
	}

	/**
	 * Child i of a row enters digit i + offset + 1, so the third child of the row with offset 3
	 * enters 6. Every child of the row is treated as a key.
	 */
	private final void bindRow(ViewGroup row, int offset) {
		int i = 0;

		for (int childCount = row.getChildCount(); i < childCount; ++i) {
			final int tmp = i;

			View child = row.getChildAt(i);
			final OnClickListener onClickListener = new OnClickListener() {
				public final void onClick(View it) {
					DurationPickerBase.this.appendDigit(tmp + offset + 1);
				}
			};

			child.setOnClickListener(onClickListener);
		}

	}

	private final void appendDigit(int d) {
		// Rejects a fifth digit and a leading zero: with input [1,2] a 0 is appended, but with
		// empty input it is ignored.
		if (this.input.size() != 4 && (!this.input.isEmpty() || d != 0)) {
			this.input.add(d);
			this.setBackspaceBtnEnabled(true);
			this.updateDisplay();
		}
	}

	public abstract void updateDisplay();

	/**
	 * Besides toggling clicks, fades the button to 20% opacity when disabled and back to full
	 * opacity when enabled.
	 */
	protected final void setBackspaceBtnEnabled(boolean enabled) {
		if (enabled) {
			ImageButton backspaceBtn = (ImageButton) this.findCachedView(Id.backspaceBtn);
			Intrinsics.checkExpressionValueIsNotNull(backspaceBtn, "backspaceBtn");
			backspaceBtn.setEnabled(true);
			ImageButton backspaceBtn1 = (ImageButton) this.findCachedView(Id.backspaceBtn);
			backspaceBtn1.animate().alpha(1.0F);
		} else {
			ImageButton backspaceBtn = (ImageButton) this.findCachedView(Id.backspaceBtn);
			Intrinsics.checkExpressionValueIsNotNull(backspaceBtn, "backspaceBtn");
			backspaceBtn.setEnabled(false);
			ImageButton backspaceBtn1 = (ImageButton) this.findCachedView(Id.backspaceBtn);
			backspaceBtn1.animate().alpha(0.2F);
		}

	}

	// caches findViewById lookups by view id
	public View findCachedView(int id) {
		// The map from view id to view is created on first use. A lookup that finds nothing stores
		// null, so the next call searches again.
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
