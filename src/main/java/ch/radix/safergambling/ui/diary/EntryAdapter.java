/*
 * Fills a RecyclerView with a mix of header rows and entry rows taken from one list of ListItem
 * values. Each item's ItemType ordinal serves as the view type, which picks the layout and holder
 * in onCreateViewHolder. The holder class then picks the bind path in onBindViewHolder. Entry rows
 * show a mood icon, a signed amount coloured by win or loss, and a duration, and a tap passes the
 * row's entry to the caller's callback. getEntry and isEntry answer questions about a position.
 */
package ch.radix.safergambling.ui.diary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import maps.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import ch.radix.safergambling.R;
import ch.radix.safergambling.ResourceIds;
import ch.radix.safergambling.ViewUtilsKt;
import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.entry.EntryFormatter;
import ch.radix.safergambling.data.entry.ItemType;
import ch.radix.safergambling.data.entry.ListItem;

import java.util.List;
import java.util.Map;

public final class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Stored as passed. Positions index straight into it, so its order and size are the list's order
   * and row count.
   */
  private final List<ListItem> viewModels;

  /**
   * Called with the tapped row's entry. The constructor's unchecked cast drops the wildcard from
   * the caller's function type.
   */
  private final kotlin.jvm.functions.Function1<Entry, Unit> listener;

  /**
   * viewType is an ItemType ordinal from getItemViewType. Only Header and Entry get a layout here,
   * and any other value returns null.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    RecyclerView.ViewHolder viewHolder = null;
    if (viewType == ItemType.Header.ordinal()) {
      View headerView = ViewUtilsKt.inflate(parent, R.layout.cell_entry_header);
      viewHolder = (RecyclerView.ViewHolder) (new EntryAdapter.HeaderViewHolder(headerView));
    } else if (viewType == ItemType.Entry.ordinal()) {
      View entryView = ViewUtilsKt.inflate(parent, R.layout.cell_entry);
      viewHolder = (RecyclerView.ViewHolder) (new EntryAdapter.EntryViewHolder(entryView));
    }

    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    ListItem v = viewModels.get(position);
    // The branch is chosen by holder class, not by item type. Header items are expected to carry a
    // title and entry items an entry; a null goes to Intrinsics.throwNpe().
    if (holder instanceof EntryAdapter.HeaderViewHolder) {
      HeaderViewHolder headerHolder = (EntryAdapter.HeaderViewHolder) holder;
      String title = v.getTitle();
      if (title == null) {
        Intrinsics.throwNpe();
      }

      headerHolder.bindTitle(title);
    } else if (holder instanceof EntryAdapter.EntryViewHolder) {
      EntryViewHolder entryHolder = (EntryAdapter.EntryViewHolder) holder;
      Entry entry = v.getEntry();
      if (entry == null) {
        Intrinsics.throwNpe();
      }

      entryHolder.bind(entry, listener);
    }

  }

  @Override
  public int getItemCount() {
    return viewModels.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Both this method and onCreateViewHolder read ordinal(), so the view types stay consistent
    // with each other whatever order ItemType declares its constants in.
    return viewModels.get(position).getType().ordinal();
  }

  /**
   * Returns the entry at the position, or null for a header. When an entry exists, it also calls
   * notifyItemChanged, so RecyclerView rebinds that row from the current list.
   */
  public final Entry getEntry(int position) {
    ListItem v = viewModels.get(position);
    if (v.getEntry() != null) {
      notifyItemChanged(position);
    }

    return v.getEntry();
  }

  /**
   * True only when the item's type is ItemType.Entry. For enum constants, areEqual amounts to an
   * identity comparison.
   */
  public final boolean isEntry(int position) {
    return Intrinsics.areEqual((Object) viewModels.get(position).getType(), (Object) ItemType.Entry);
  }

  public EntryAdapter(List<ListItem> viewModels, kotlin.jvm.functions.Function1<? super Entry, Unit> listener) {
    super();
    Intrinsics.checkParameterIsNotNull(viewModels, "viewModels");
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    this.viewModels = viewModels;
    this.listener = (kotlin.jvm.functions.Function1<Entry, Unit>) listener;
  }

  public static final class EntryViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps mood value to a drawable for moods 1 to 3. For any other mood, the icon is not set, so
     * a recycled view keeps what it showed before.
     */
    private final Map<Integer, Integer> moodIcons;

    /**
     * Also keyed by mood: 1 gives the over-budget colour, 2 gives money_loose, and 3 gives the win
     * colour.
     */
    private final Map<Integer, Integer> moneyColors;

    public final void bind(Entry entry, kotlin.jvm.functions.Function1<? super Entry, Unit> listener) {
      Intrinsics.checkParameterIsNotNull(entry, "entry");
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      Integer moodIcon = this.moodIcons.get(entry.getMood());
      if (moodIcon != null) {
        View iconItemView = itemView;
        Intrinsics.checkExpressionValueIsNotNull(iconItemView, "itemView");
        ((ImageView) iconItemView.findViewById(ResourceIds.Id.moodIV)).setImageResource(moodIcon.intValue());
      }

      // The colour is looked up by the entry's mood and applied as a tint to the mood icon. For
      // example, mood 3 tints the icon with money_win and mood 1 with money_over_budget.
      Integer moneyColor = this.moneyColors.get(entry.getMood());
      if (moneyColor != null) {
        int color = moneyColor.intValue();
        View colorItemView = itemView;
        Intrinsics.checkExpressionValueIsNotNull(colorItemView, "itemView");
        ImageView ivMood = (ImageView) colorItemView.findViewById(ResourceIds.Id.moodIV);
        View colorContextView = itemView;
        Intrinsics.checkExpressionValueIsNotNull(colorContextView, "itemView");
        // getColor turns the colour resource id from the map into an ARGB value before the tint is
        // applied.
        ivMood.setColorFilter(android.support.v4.content.ContextCompat.getColor(colorContextView.getContext(), color));
      }

      // The win flag decides both the boolean passed to formatWinLoss and the text colour:
      // money_win for wins and money_over_budget otherwise. The amount comes from getSignedMoney
      // on both branches.
      if (entry.isWin()) {
        View moneyItemView = itemView;
        Intrinsics.checkExpressionValueIsNotNull(moneyItemView, "itemView");
        TextView moneyView = (TextView) moneyItemView.findViewById(ResourceIds.Id.moneyTV);
        Intrinsics.checkExpressionValueIsNotNull(moneyView, "itemView.moneyTV");
        EntryFormatter formatter = EntryFormatter.INSTANCE;
        View contextView = itemView;
        Intrinsics.checkExpressionValueIsNotNull(contextView, "itemView");
        Context context = contextView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
        CharSequence moneyText = (CharSequence) formatter.formatWinLoss(context, entry.getSignedMoney(), true);
        moneyView.setText(moneyText);
        View colorItemView = itemView;
        Intrinsics.checkExpressionValueIsNotNull(colorItemView, "itemView");
        TextView coloredMoneyView = (TextView) colorItemView.findViewById(ResourceIds.Id.moneyTV);
        Intrinsics.checkExpressionValueIsNotNull(coloredMoneyView, "itemView.moneyTV");
        View colorContextView = itemView;
        Intrinsics.checkExpressionValueIsNotNull(colorContextView, "itemView");
        int winColor = android.support.v4.content.ContextCompat.getColor(colorContextView.getContext(), R.color.money_win);
        coloredMoneyView.setTextColor(winColor);
      } else {
        View moneyItemView = itemView;
        Intrinsics.checkExpressionValueIsNotNull(moneyItemView, "itemView");
        TextView moneyView = (TextView) moneyItemView.findViewById(ResourceIds.Id.moneyTV);
        Intrinsics.checkExpressionValueIsNotNull(moneyView, "itemView.moneyTV");
        EntryFormatter formatter = EntryFormatter.INSTANCE;
        View contextView = itemView;
        Intrinsics.checkExpressionValueIsNotNull(contextView, "itemView");
        Context context = contextView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
        CharSequence moneyText = (CharSequence) formatter.formatWinLoss(context, entry.getSignedMoney(), false);
        moneyView.setText(moneyText);
        View colorItemView = itemView;
        Intrinsics.checkExpressionValueIsNotNull(colorItemView, "itemView");
        TextView coloredMoneyView = (TextView) colorItemView.findViewById(ResourceIds.Id.moneyTV);
        Intrinsics.checkExpressionValueIsNotNull(coloredMoneyView, "itemView.moneyTV");
        View colorContextView = itemView;
        Intrinsics.checkExpressionValueIsNotNull(colorContextView, "itemView");
        int lossColor = android.support.v4.content.ContextCompat.getColor(colorContextView.getContext(), R.color.money_over_budget);
        coloredMoneyView.setTextColor(lossColor);
      }

      // The duration text is written on every bind, so a recycled row always shows the current
      // entry's value.
      View durationItemView = itemView;
      Intrinsics.checkExpressionValueIsNotNull(durationItemView, "itemView");
      TextView durationView = (TextView) durationItemView.findViewById(ResourceIds.Id.durationTV);
      Intrinsics.checkExpressionValueIsNotNull(durationView, "itemView.durationTV");
      EntryFormatter durationFormatter = EntryFormatter.INSTANCE;
      View durationContextView = itemView;
      Intrinsics.checkExpressionValueIsNotNull(durationContextView, "itemView");
      Context durationContext = durationContextView.getContext();
      Intrinsics.checkExpressionValueIsNotNull(durationContext, "itemView.context");
      CharSequence durationText = (CharSequence) durationFormatter.formatDuration(durationContext, entry.getDuration());
      durationView.setText(durationText);
      // A new listener is set on each bind and captures this entry, so a recycled row never
      // reports the entry it showed earlier.
      itemView.setOnClickListener((View.OnClickListener) (new EntryClickListener(listener, entry)));
    }

    public EntryViewHolder(View itemView) {
      super(itemView);
      Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      this.moodIcons = MapsKt.mapOf(
        kotlin.TuplesKt.to(1, Integer.valueOf(R.drawable.ic_mood_1)),
        kotlin.TuplesKt.to(2, R.drawable.ic_mood_2),
        kotlin.TuplesKt.to(3, R.drawable.ic_mood_3));

      moneyColors = MapsKt.mapOf(
        kotlin.TuplesKt.to(1, Integer.valueOf(R.color.money_over_budget)),
        kotlin.TuplesKt.to(2, R.color.money_loose),
        kotlin.TuplesKt.to(3, R.color.money_win));
    }
  }

  public static final class HeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Writes the header text into titleTV. The title must be non-null, which onBindViewHolder
     * checks before calling.
     */
    public final void bindTitle(String title) {
      Intrinsics.checkParameterIsNotNull(title, "title");
      View headerItemView = itemView;
      Intrinsics.checkExpressionValueIsNotNull(headerItemView, "itemView");
      TextView titleView = (TextView) headerItemView.findViewById(ResourceIds.Id.titleTV);
      Intrinsics.checkExpressionValueIsNotNull(titleView, "itemView.titleTV");
      CharSequence text = (CharSequence) title;
      titleView.setText(text);
    }

    public HeaderViewHolder(View itemView) {
      super(itemView);
      Intrinsics.checkParameterIsNotNull(itemView, "itemView");
    }
  }
}
