/*
 * Draws the vertical value axis that goes with the statistics chart. Above the baseline it draws
 * five evenly spaced labels and a rotated title. When the range goes below zero, it also draws one
 * label at the minimum and a second rotated title beneath the baseline. setRange stores the range
 * and picks the bottom inset, which sets where the baseline sits. onMeasure then turns the
 * measured height and that inset into pixels per unit, and onDraw uses those scales. The range
 * must therefore be set before layout, and the label strings before drawing.
 */
package ch.radix.safergambling.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import ch.radix.safergambling.R;
import ch.radix.safergambling.ViewUtilsKt;

public final class StatisticsScaleView extends View {

	private final Paint gridPaint = new Paint();
	private final Paint labelPaint = new Paint();
	private final Paint titlePaint = new Paint();
	/**
	 * The range end points come from setRange; max divides the positive scale and min the negative
	 * one.
	 */
	private int max;
	private int min;
	/**
	 * Pixels per unit above the baseline, computed in onMeasure.
	 */
	private float positiveScale;
	/**
	 * Pixels per unit below the baseline. With a negative min this is negative too, so min *
	 * negativeScale is a positive downward distance.
	 */
	private float negativeScale;
	/**
	 * Pixels between the view's bottom edge and the baseline.
	 */
	private int bottomInset;
	private String positiveText;
	private String negativeText;
	/**
	 * Turns a label value into text; the default prints the int unchanged.
	 */
	private kotlin.jvm.functions.Function1<? super Integer, String> textTransform = DefaultTextTransform.INSTANCE;

	public final String getPositiveText() {
		return this.positiveText;
	}

	public final void setPositiveText(String positiveText) {
		// The value is only stored and appears on the next draw, since no redraw is requested
		// here.
		this.positiveText = positiveText;
	}

	public final String getNegativeText() {
		return this.negativeText;
	}

	public final void setNegativeText(String negativeText) {
		this.negativeText = negativeText;
	}

	public final kotlin.jvm.functions.Function1<Integer, String> getTextTransform() {
		return (kotlin.jvm.functions.Function1<Integer, String>) this.textTransform;
	}

	public final void setTextTransform(kotlin.jvm.functions.Function1<? super Integer, String> textTransform) {
		// Null is rejected here.
		Intrinsics.checkParameterIsNotNull(textTransform, "<set-?>");
		this.textTransform = textTransform;
	}

	public StatisticsScaleView(Context context) {
		this(context, (AttributeSet) null);
	}

	public StatisticsScaleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatisticsScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// opaque red
		this.gridPaint.setColor(-65536);
		this.gridPaint.setStyle(Paint.Style.STROKE);
		this.gridPaint.setStrokeWidth(ViewUtilsKt.dpToPx(0.5F));
		this.labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_primary));
		// Right alignment makes the label ends line up at the same x near the right edge.
		this.labelPaint.setTextAlign(Paint.Align.RIGHT);
		this.labelPaint.setTextSize(DialogDimens.getGapTiny());
		this.labelPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.nunito));
		this.titlePaint.setColor(ContextCompat.getColor(getContext(), R.color.text_primary));
		this.titlePaint.setTextAlign(Paint.Align.CENTER);
		this.titlePaint.setTextSize(DialogDimens.getIconSpacing());
		this.titlePaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.nunito_bold));
	}

	public final void setRange(kotlin.Pair<Integer, Integer> range) {
		Intrinsics.checkParameterIsNotNull(range, "range");
		this.min = ((Number) range.getFirst()).intValue();
		this.max = ((Number) range.getSecond()).intValue();
		// A range starting at zero gets the ButtonSize inset and any other range the DialogWidth
		// inset, which moves the baseline.
		this.bottomInset = this.min == 0 ? DialogDimens.getButtonSize() : DialogDimens.getDialogWidth();
		// The scales depend on bottomInset, so a new layout pass is needed to recompute them.
		this.requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: measured height 500, inset 100, margin 20 and max 1000 give 380 / 1000 = 0.38
		// px per unit.
		this.positiveScale = (float) (this.getMeasuredHeight() - this.bottomInset - DialogDimens.getSideMargin()) / this.max;
		// With inset 100, button size 40 and min -300 this is 60 / -300 = -0.2.
		this.negativeScale = ((float) this.bottomInset - DialogDimens.getButtonSize()) / this.min;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Intrinsics.checkParameterIsNotNull(canvas, "canvas");
		super.onDraw(canvas);
		this.drawPositiveScale(canvas);
		// The negative side is drawn only when the range goes below zero.
		if (this.min < 0) {
			this.drawNegativeScale(canvas);
		}

	}

	private final void drawPositiveScale(Canvas canvas) {
		int height = this.getHeight();
		float baseLine = (float) (height - this.bottomInset);
		// The step uses integer division, so max 1000 labels 0, 250, 500, 750 and 1000, but max 10
		// gives step 2 and a top label of 8.
		int step = this.max / 4;

		for (int index = 0; index <= 4; ++index) {
			float y1 = baseLine - step * index * this.positiveScale;
			float x = (float) this.getWidth() - DialogDimens.getSpacing();
			// Each label is lifted by the divider height above its tick position.
			float y2 = y1 - DialogDimens.getDividerHeight();
			canvas.drawText(this.textTransform.invoke(step * index), x, y2, this.labelPaint);
		}

		float titleX = DialogDimens.getTextSize();
		// The title is centred between the top edge and the baseline.
		float titleY = baseLine / 2;
		canvas.save();
		// the axis title is drawn vertically
		canvas.rotate(-90.0F, titleX, titleY);
		canvas.drawText(this.positiveText, titleX, titleY, this.titlePaint);
		canvas.restore();
	}

	private final void drawNegativeScale(Canvas canvas) {
		int height = this.getHeight();
		float baseLine = (float) (height - this.bottomInset);
		// Because min and negativeScale are both negative, the product puts the label bottomInset
		// minus button size below the baseline, for example 60 px.
		float y1 = baseLine + this.min * this.negativeScale;
		float x = (float) this.getWidth() - DialogDimens.getSpacing();
		float y = y1 - DialogDimens.getDividerHeight();
		canvas.drawText(this.textTransform.invoke(this.min), x, y, this.labelPaint);
		float titleX = DialogDimens.getTextSize();
		// The title is centred between the baseline and the bottom edge.
		float titleY = baseLine + (this.getHeight() - baseLine) / 2;
		canvas.save();
		canvas.rotate(-90.0F, titleX, titleY);
		canvas.drawText(this.negativeText, titleX, titleY, this.titlePaint);
		canvas.restore();
	}
}
