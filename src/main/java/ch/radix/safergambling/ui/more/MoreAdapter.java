/*
 * Shows MoreFragment.MoreItem rows in a RecyclerView, each inflated from cell_more and filled with
 * the item's title and icon, and reports taps through a Kotlin function. The adapter keeps the
 * given list itself rather than a copy, so getItemCount and onBindViewHolder always read that same
 * list. bind installs a fresh click listener on every rebind, so a recycled row reports the item
 * it currently shows.
 */
package ch.radix.safergambling.ui.more;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ch.radix.safergambling.R;
import ch.radix.safergambling.ViewUtilsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.MoreViewHolder> {

    private final List<MoreFragment.MoreItem> items;
    private final Function1<MoreFragment.MoreItem, Unit> listener;

    public MoreAdapter(List<MoreFragment.MoreItem> items, Function1<? super MoreFragment.MoreItem, Unit> listener) {
        this.items = items;
        // The cast narrows the wildcard type to the field type, which holds because the field only
        // ever passes MoreItem values to it.
        this.listener = (Function1<MoreFragment.MoreItem, Unit>)listener;
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public MoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtilsKt.inflate(parent, R.layout.cell_more);
        return new MoreViewHolder(view);
    }

    @Override public void onBindViewHolder(MoreViewHolder holder, int position) {
        holder.bind(items.get(position), listener);
    }

    public static final class MoreViewHolder extends RecyclerView.ViewHolder {
        public MoreViewHolder(View itemView) {
            super(itemView);
        }

        public final void bind(final MoreFragment.MoreItem item, final Function1<? super MoreFragment.MoreItem, Unit> listener) {
            ((TextView) itemView.findViewById(R.id.titleTV)).setText(item.getTitleResId());
            ((ImageView) itemView.findViewById(R.id.iconIV)).setImageResource(item.getIconResId());

            // Item and listener are captured as finals, so each tap invokes the listener with the
            // item this row was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public final void onClick(View it) {
                    listener.invoke(item);
                }
            });
        }
    }

}
