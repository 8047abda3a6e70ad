/*
 * Draws a thin line below each visible RecyclerView item and reserves room for it. With showEdges
 * on, the first item also gets a full-width line on top and the last a full-width line below,
 * while lines between items start at the content inset. Otherwise every line is full width. The
 * offsets from getItemOffsets leave the space the lines are drawn into.
 */
package ch.radix.safergambling.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ch.radix.safergambling.R;

public final class InsetDividerDecoration extends RecyclerView.ItemDecoration {
    private final boolean showEdges;
    private final int dividerHeight;
    private final int insetLeft;
    private final int dividerColor;
    private final Paint paint;

    public InsetDividerDecoration(Context context, boolean showEdges) {
        super();
        this.showEdges = showEdges;
        // Sizes come from dimension resources in whole pixels, and the stroke width equals the
        // reserved space.
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
        insetLeft = context.getResources().getDimensionPixelSize(R.dimen.content_left_inset);
        dividerColor = ContextCompat.getColor(context, R.color.divider);

        paint = new Paint();
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dividerHeight);
    }

    public InsetDividerDecoration(Context context) {
        this(context, false);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // draw dividers
        int itemCount = state.getItemCount();
        // Loops over the adapter item count but reads children by layout index. Once the index
        // passes the attached children, getChildAt returns null and the loop stops.
        for (int pos = 0; pos < itemCount; pos++) {
            View view = parent.getChildAt(pos);
            if (view == null) {
                // view is null at the end
                break;
            }

            // Lines are centred on the item's top or bottom edge; integer halving means a 3 px
            // divider shifts by 1 px.
            float lineYTop = view.getTop() - dividerHeight / 2;
            float lineYBottom = view.getTop() + view.getHeight() + dividerHeight / 2;

            if (showEdges) {
                // Adapter position, not child index, decides first and last, so edge lines appear
                // only while those items are attached.
                if (parent.getChildAdapterPosition(view) == 0) {
                    c.drawLine(0f, lineYTop, parent.getWidth(), lineYTop, paint);
                }

                if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    c.drawLine(0f, lineYBottom, parent.getWidth(), lineYBottom, paint);
                } else {
                    c.drawLine(insetLeft, lineYBottom, parent.getWidth(), lineYBottom, paint);
                }
            } else {
                c.drawLine(0f, lineYBottom, parent.getWidth(), lineYBottom, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Matches onDraw: only the first adapter item gets extra top space, and every item gets
        // bottom space for its divider.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top += dividerHeight;
        }

        outRect.bottom += dividerHeight;
        super.getItemOffsets(outRect, view, parent, state);
    }
}
