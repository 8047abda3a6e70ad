/*
 * Starts scroll mirroring when a touch begins on this list while the other list is idle, so only
 * one list drives the other at a time. It never consumes touches.
 */
package ch.radix.safergambling.util;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public final class ScrollSyncTouchListener implements RecyclerView.OnItemTouchListener {
    private int scrollX;
    private final RecyclerView recyclerView;
    private final ScrollSyncListener scrollListener;

    public ScrollSyncTouchListener(RecyclerView otherRecycler) {
        recyclerView = otherRecycler;
        scrollListener = new ScrollSyncListener(recyclerView);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Forwarding while idle lets the down event reach onTouchEvent, which is otherwise called
        // only after an intercept.
        if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            onTouchEvent(rv, e);
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            scrollX = rv.getScrollX();
            rv.addOnScrollListener(scrollListener);
        } else if (e.getAction() == MotionEvent.ACTION_UP && rv.getScrollX() == scrollX || e.getAction() == MotionEvent.ACTION_CANCEL) {
            rv.removeOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
