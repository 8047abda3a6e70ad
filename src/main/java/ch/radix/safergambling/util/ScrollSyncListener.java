/*
 * Mirrors every scroll step of one RecyclerView onto another, and removes itself once the scrolled
 * list comes to rest.
 */
package ch.radix.safergambling.util;

import android.support.v7.widget.RecyclerView;

public final class ScrollSyncListener extends RecyclerView.OnScrollListener {
    private final RecyclerView recyclerView;

    public ScrollSyncListener(RecyclerView otherRecycler) {
        super();
        recyclerView = otherRecycler;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The parameter shadows the field, so this detaches from the list being scrolled, not
            // from the mirrored one.
            recyclerView.removeOnScrollListener(this);
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        // mirror the scroll on the other list
        recyclerView.scrollBy(dx, dy);
    }
}
