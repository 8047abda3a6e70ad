/*
 * Base ItemTouchHelper callback that allows no drag directions and LEFT or RIGHT as swipe
 * directions. Subclasses decide for each row through canSwipe and handle the swipe themselves in
 * onSwiped.
 */
package ch.radix.safergambling.util

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

/**
 * Swipe-to-dismiss in either direction for the rows that canSwipe allows; rows never move. What a
 * swipe does is left to onSwiped.
 */
abstract class SwipeCallback(context: Context?) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    abstract fun canSwipe(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Boolean

    /**
     * Returning 0 removes every swipe direction for that row, so ItemTouchHelper will not start a
     * swipe on it.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            if (canSwipe(recyclerView, viewHolder)) super.getSwipeDirs(recyclerView, viewHolder) else 0

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false
}
