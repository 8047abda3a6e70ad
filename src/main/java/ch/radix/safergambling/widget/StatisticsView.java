/*
 * Draws a bar chart with one bar per day from a monthly statistic and reports taps on a day.
 * setRange fixes the value range and the baseline inset, and setStatistics supplies the data and
 * requests layout. Both calls must precede the first measure, because onMeasure reads the
 * statistic and the scales come from the range. onMeasure makes the view one label slot wide per
 * day and derives pixels-per-unit scales from the height. onDraw draws the baseline, four grid
 * lines, day numbers and bars, plus a goal line with a text label when a goal is set. The view
 * handles its own touches: lifting a finger over a day passes that day's value and the bar top's
 * screen position to the day select listener.
 */
package ch.radix.safergambling.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import ch.radix.safergambling.R;
import ch.radix.safergambling.ViewUtilsKt;
import ch.radix.safergambling.data.entry.MonthlyStatistic;

public final class StatisticsView extends View implements View.OnTouchListener {

	private final Paint textPaint = new Paint();
	private final Paint winPaint = new Paint();
	private final Paint inRangePaint = new Paint();
	private final Paint outOfRangePaint = new Paint();
	private final Paint baselinePaint = new Paint();
	private final Paint thinBaselinePaint = new Paint();
	private final Paint goalLinePaint = new Paint();
	private final Paint labelBackgroundPaint = new Paint();
	private final Paint labelTextPaint = new Paint();
	/**
	 * The data shown; it must be set before the first measure and draw.
	 */
	private MonthlyStatistic monthlyStatistic;
	private int min;
	private int max;
	private float positiveScale;
	private float negativeScale;
	/**
	 * Distance from the bottom edge to the baseline, chosen by setRange.
	 */
	private int bottomInset;
	/**
	 * Called with this view, the tapped day's value and the screen x and y of its bar top. Nothing
	 * is called while it is null.
	 */
	private kotlin.jvm.functions.Function4<? super View, ? super Integer, ? super Integer, ? super Integer, kotlin.Unit> daySelectListener;

	public final kotlin.jvm.functions.Function4<View, Integer, Integer, Integer, kotlin.Unit> getDaySelectListener() {
		return (kotlin.jvm.functions.Function4<View, Integer, Integer, Integer, kotlin.Unit>) this.daySelectListener;
	}

	public final void setDaySelectListener(kotlin.jvm.functions.Function4<? super View, ? super Integer, ? super Integer, ? super Integer, kotlin.Unit> daySelectListener) {
		this.daySelectListener = daySelectListener;
	}

	public StatisticsView(Context context) {
		this(context, (AttributeSet) null);
	}

	public StatisticsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.textPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_primary));
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		this.textPaint.setTextSize(PickerDimens.getInnerSpacing());
		this.textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.nunito_bold));
		this.winPaint.setColor(ContextCompat.getColor(getContext(), R.color.statistic_bar_winnings));
		this.winPaint.setStyle(Paint.Style.FILL);
		this.inRangePaint.setColor(ContextCompat.getColor(getContext(), R.color.statistic_bar_in_range));
		this.inRangePaint.setStyle(Paint.Style.FILL);
		this.outOfRangePaint.setColor(ContextCompat.getColor(getContext(), R.color.statistic_bar_out_of_range));
		this.outOfRangePaint.setStyle(Paint.Style.FILL);
		this.baselinePaint.setColor(ContextCompat.getColor(getContext(), R.color.statistic_baseline));
		this.baselinePaint.setStyle(Paint.Style.STROKE);
		this.baselinePaint.setStrokeWidth(ViewUtilsKt.dpToPx(1.0F));
		this.thinBaselinePaint.setColor(ContextCompat.getColor(getContext(), R.color.statistic_baseline));
		this.thinBaselinePaint.setStyle(Paint.Style.STROKE);
		this.thinBaselinePaint.setStrokeWidth(ViewUtilsKt.dpToPx(0.5F));
		this.goalLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.statistic_bar_out_of_range));
		this.goalLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		this.goalLinePaint.setStrokeWidth(ViewUtilsKt.dpToPx(1.0F));
		this.labelBackgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.statistic_goal_label));
		this.labelBackgroundPaint.setStyle(Paint.Style.FILL);
		// white
		this.labelTextPaint.setColor(-1);
		this.labelTextPaint.setTextAlign(Paint.Align.CENTER);
		this.labelTextPaint.setTextSize(PickerDimens.getInnerSpacing());
		this.labelTextPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.nunito_bold));
		// The view registers itself, so its own onTouch receives its touch events.
		this.setOnTouchListener((View.OnTouchListener) this);
	}

	public final void setRange(kotlin.Pair<Integer, Integer> range) {
		Intrinsics.checkParameterIsNotNull(range, "range");
		this.min = ((Number) range.getFirst()).intValue();
		this.max = ((Number) range.getSecond()).intValue();
		// A zero-based range gets the ButtonSize inset, otherwise the DialogWidth inset. No
		// relayout is requested here, so call this before setStatistics.
		this.bottomInset = this.min == 0 ? PickerDimens.getButtonSize() : PickerDimens.getDialogWidth();
	}

	public final void setStatistics(MonthlyStatistic monthlyStatistic) {
		Intrinsics.checkParameterIsNotNull(monthlyStatistic, "monthlyStatistic");
		this.monthlyStatistic = monthlyStatistic;
		this.requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int dayCount = this.monthlyStatistic.getDayValues().size();
		// The width is one slot per day whatever the width spec says, so 31 days at a 40 px slot
		// give 1240 px. The height is taken from the spec.
		this.setMeasuredDimension(dayCount * PickerDimens.getLabelSpacing(), MeasureSpec.getSize(heightMeasureSpec));
		this.positiveScale = (float) (this.getMeasuredHeight() - this.bottomInset - PickerDimens.getPickerPadding()) / this.max;
		// A negative min gives a negative scale, so negative values map to positive downward
		// heights.
		this.negativeScale = ((float) this.bottomInset - PickerDimens.getButtonSize()) / this.min;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Intrinsics.checkParameterIsNotNull(canvas, "canvas");
		super.onDraw(canvas);
		// When the range goes below zero, the drawn baseline sits 3 dp lower than the baseline the
		// bars and grid are measured from.
		int yCorrection = this.min < 0 ? ViewUtilsKt.dpToPx(3) : 0;

		int height = this.getHeight();
		float baseLine = (float) (height - this.bottomInset) + yCorrection;
		canvas.drawLine(0.0F, baseLine, (float) this.getWidth(), baseLine, this.baselinePaint);
		this.drawGridLines(canvas);
		this.drawDayLabels(canvas);
		this.drawBars(canvas);
		// The goal line and label appear only for a positive goal.
		if (this.monthlyStatistic.getGoal() > 0) {
			this.drawGoalLabel(canvas);
		}

	}

	private final void drawGridLines(Canvas canvas) {
		int height = this.getHeight();
		float baseLine = (float) (height - this.bottomInset);
		// Grid lines sit at step times 1 through 4; the index starts at 1 because onDraw draws the
		// baseline itself. The step uses integer division, so max 10 gives step 2 and a top line
		// at 8.
		int step = this.max / 4;

		for (int index = 1; index <= 4; ++index) {
			float y = baseLine - step * index * this.positiveScale;
			canvas.drawLine(0.0F, y, (float) this.getWidth(), y, this.thinBaselinePaint);
		}

	}

	private final void drawDayLabels(Canvas canvas) {
		int dayCount = this.monthlyStatistic.getDayValues().size();
		for (int i = 0; i < dayCount; ++i) {
			// Centres each number in its slot; the first day is numbered 1.
			float x = (float) PickerDimens.getLabelSpacing() * i + PickerDimens.getLabelSpacing() / 2;
			float y = (float) this.getHeight() - PickerDimens.getInnerSpacing();
			canvas.drawText(String.valueOf(i + 1), x, y, this.textPaint);
		}

	}

	private final void drawBars(Canvas canvas) {
		int dayCount = this.monthlyStatistic.getDayValues().size();
		for (int i = 0; i < dayCount; ++i) {
			float slotX = (float) PickerDimens.getLabelSpacing() * i;
			// Centres a bar of width gapSmall in its slot: a 40 px slot and a 10 px bar put day
			// 3's bar at 95 to 105.
			float curX = (PickerDimens.getLabelSpacing() - PickerDimens.getGapSmall()) / 2 + slotX;
			int value = ((Number) this.monthlyStatistic.getDayValues().get(i)).intValue();
			float baseLine = this.getHeight() - this.bottomInset;
			// A zero day gets a stub of divider height, so the day still shows a mark.
			if (value == 0) {
				int barHeight = PickerDimens.getDividerHeight();
				RectF rect = new RectF(curX, baseLine - barHeight, PickerDimens.getGapSmall() + curX, baseLine);
				this.drawBar(canvas, rect, this.inRangePaint);
			} else if (value > 0 && this.monthlyStatistic.getGoal() > 0 && value > this.monthlyStatistic.getGoal()) {
				float barHeight = value * this.positiveScale;
				RectF rect = new RectF(curX, baseLine - barHeight, PickerDimens.getGapSmall() + curX, baseLine);
				this.drawBar(canvas, rect, this.outOfRangePaint);
				float goalHeight = this.monthlyStatistic.getGoal() * this.positiveScale;
				rect = new RectF(curX, baseLine - goalHeight, PickerDimens.getGapSmall() + curX, baseLine);
				this.drawBar(canvas, rect, this.inRangePaint);
				// square off the rounded top of the in-range part where the excess part continues
				canvas.drawRect(curX, baseLine - goalHeight, PickerDimens.getGapSmall() + curX, PickerDimens.getStrokeWidth() + (baseLine - goalHeight), this.inRangePaint);
			} else if (value > 0) {
				float barHeight = value * this.positiveScale;
				RectF rect = new RectF(curX, baseLine - barHeight, PickerDimens.getGapSmall() + curX, baseLine);
				this.drawBar(canvas, rect, this.inRangePaint);
			} else {
				// Negative values hang below the baseline in the win colour; with scale -0.2, a
				// value of -150 gives a 30 px bar.
				float barHeight = value * this.negativeScale;
				RectF rect = new RectF(curX, baseLine, PickerDimens.getGapSmall() + curX, barHeight + baseLine);
				this.drawBar(canvas, rect, this.winPaint);
			}
		}

	}

	private final void drawBar(Canvas canvas, RectF rect, Paint pain) {
		// Uses rounded corners with the stroke-width radius on API 21 and later, and plain
		// rectangles on earlier versions.
		if (Build.VERSION.SDK_INT >= 21) {
			canvas.drawRoundRect(rect, PickerDimens.getStrokeWidth(), PickerDimens.getStrokeWidth(), pain);
		} else {
			canvas.drawRect(rect, pain);
		}

	}

	private final void drawGoalLabel(Canvas canvas) {
		int height = this.getHeight();
		float baseLine = (float) (height - this.bottomInset);
		// The goal's height above the baseline, on the positive scale.
		float y = baseLine - this.monthlyStatistic.getGoal() * this.positiveScale;
		float padding = ViewUtilsKt.dpToPx(5.0F);
		float textOffset = ViewUtilsKt.dpToPx(3.0F);
		float margin = ViewUtilsKt.dpToPx(5.0F);
		// The label box is the text width plus padding on both sides.
		float labelWidth = this.labelTextPaint.measureText(this.monthlyStatistic.getGoalInfoText()) + padding * 2;
		// The box rises from the goal line by the corner radius plus twice the text offset, and
		// starts margin px from the left.
		canvas.drawRect(margin, y - PickerDimens.getCornerRadius() - 2 * textOffset, margin + labelWidth, y, this.labelBackgroundPaint);
		canvas.drawText(this.monthlyStatistic.getGoalInfoText(), margin + labelWidth / 2, y - textOffset, this.labelTextPaint);
		// The line is drawn last, so it lies over the bottom edge of the label box.
		canvas.drawLine(0.0F, y, (float) this.getWidth(), y, this.goalLinePaint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Intrinsics.checkParameterIsNotNull(v, "v");
		Intrinsics.checkParameterIsNotNull(event, "event");
		boolean handled;
		// 3 = ACTION_CANCEL
		if (event.getAction() == 3) {
			handled = false;
		} else {
			// 1 = ACTION_UP
			if (event.getAction() == 1) {
				// Finds the slot from x: with 40 px slots, x = 130 maps to index 3, the fourth
				// day.
				int index = (int) (event.getX() / PickerDimens.getLabelSpacing());
				// the finger may be lifted outside the bars
				if (index >= 0 && index < this.monthlyStatistic.getDayValues().size()) {
					int value = ((Number) this.monthlyStatistic.getDayValues().get(index)).intValue();
					int baseLine = this.getHeight() - this.bottomInset;
					int x = index * PickerDimens.getLabelSpacing() + PickerDimens.getLabelSpacing() / 2;
					// For zero or negative values the point is the top of the stub height at the
					// baseline; positive values use the top of their bar.
					int y = value <= 0 ? baseLine - PickerDimens.getDividerHeight() : (int) (baseLine - value * this.positiveScale);
					int[] pos = new int[]{0, 0};
					// Adding the view's on-screen origin gives the listener screen coordinates
					// rather than view coordinates.
					this.getLocationOnScreen(pos);
					int screenX = pos[0] + x;
					int screenY = y + pos[1];
					kotlin.jvm.functions.Function4<? super View, ? super Integer, ? super Integer, ? super Integer, kotlin.Unit> listener = this.daySelectListener;
					if (listener != null) {
						listener.invoke(this, value, screenX, screenY);
					}
				}
			}

			handled = true;
		}

		return handled;
	}
}
