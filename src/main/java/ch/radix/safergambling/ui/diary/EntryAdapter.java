package ch.radix.safergambling.ui.diary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import maps.r;
import c.c.b.h;
import c.j;

import ch.radix.safergambling.R;
import ch.radix.safergambling.ResourceIds;
import ch.radix.safergambling.ViewUtilsKt;
import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.entry.EntryFormatter;
import ch.radix.safergambling.data.entry.ItemType;
import ch.radix.safergambling.data.entry.ListItem;

import java.util.List;
import java.util.Map;

public final class EntryAdapter extends RecyclerView.a_2<RecyclerView.w> {

  /**
   * Kept as given, not copied. Each position maps to one item, whose type picks the row layout.
   */
  private final List<ListItem> viewModels;

  private final c.c.a.b_2<Entry, j> listener;

  @Override
  public RecyclerView.w a(ViewGroup parent, int viewType) {
    h.b(parent, "parent");
    RecyclerView.w viewHolder = null;
    // The ordinal is matched against the same constants a(int) returns, so reordering ItemType
    // stays consistent at runtime.
    if (viewType == ItemType.Header.ordinal()) {
      View headerView = ViewUtilsKt.inflate(parent, R.layout.cell_entry_header);
      viewHolder = (RecyclerView.w) (new EntryAdapter.HeaderViewHolder(headerView));
    } else if (viewType == ItemType.Entry.ordinal()) {
      View entryView = ViewUtilsKt.inflate(parent, R.layout.cell_entry);
      viewHolder = (RecyclerView.w) (new EntryAdapter.EntryViewHolder(entryView));
    }

    return viewHolder;
  }

  @Override
  public void a(RecyclerView.w holder, int position) {
    h.b(holder, "holder");
    ListItem v = viewModels.get(position);
    // The branch is chosen by holder class, not by item type. Header items are expected to carry a
    // title and entry items an entry; a null goes to h.a().
    if (holder instanceof EntryAdapter.HeaderViewHolder) {
      HeaderViewHolder headerHolder = (EntryAdapter.HeaderViewHolder) holder;
      String title = v.getTitle();
      if (title == null) {
        h.a();
      }

      headerHolder.bindTitle(title);
    } else if (holder instanceof EntryAdapter.EntryViewHolder) {
      EntryViewHolder entryHolder = (EntryAdapter.EntryViewHolder) holder;
      Entry entry = v.getEntry();
      if (entry == null) {
        h.a();
      }

      entryHolder.bind(entry, listener);
    }

  }

  @Override
  public int a() {
    return viewModels.size();
  }

  @Override
  public int a(int position) {
    // Both kinds of row share one adapter; this value chooses the layout in a(parent, viewType).
    return viewModels.get(position).getType().ordinal();
  }

  public final Entry getEntry(int position) {
    ListItem v = viewModels.get(position);
    // c(position) runs only for items that hold an entry. For a header nothing is triggered and
    // null is returned.
    if (v.getEntry() != null) {
      c(position);
    }

    return v.getEntry();
  }

  public final boolean isEntry(int position) {
    return h.a((Object) viewModels.get(position).getType(), (Object) ItemType.Entry);
  }

  public EntryAdapter(List<ListItem> viewModels, c.c.a.b_2<? super Entry, j> listener) {
    super();
    h.b(viewModels, "viewModels");
    h.b(listener, "listener");
    this.viewModels = viewModels;
    this.listener = (c.c.a.b_2<Entry, j>) listener;
  }

  public static final class EntryViewHolder extends RecyclerView.w {

    /**
     * Both maps are keyed by mood 1 to 3 and are built per holder.
     */
    private final Map<Integer, Integer> moodIcons;

    private final Map<Integer, Integer> moneyColors;

    public final void bind(Entry entry, c.c.a.b_2<? super Entry, j> listener) {
      h.b(entry, "entry");
      h.b(listener, "listener");
      Integer moodIcon = this.moodIcons.get(entry.getMood());
      // A mood outside 1 to 3 sets neither icon nor tint, so a recycled row keeps the icon and
      // tint of its previous binding.
      if (moodIcon != null) {
        View iconItemView = a;
        h.a(iconItemView, "itemView");
        ((ImageView) iconItemView.findViewById(ResourceIds.Id.moodIV)).setImageResource(moodIcon.intValue());
      }

      // The tint comes from moneyColors but is applied to the mood icon, keyed by mood, not by
      // win.
      Integer moneyColor = this.moneyColors.get(entry.getMood());
      if (moneyColor != null) {
        int color = moneyColor.intValue();
        View colorItemView = a;
        h.a(colorItemView, "itemView");
        ImageView ivMood = (ImageView) colorItemView.findViewById(ResourceIds.Id.moodIV);
        View colorContextView = a;
        h.a(colorContextView, "itemView");
        ivMood.setColorFilter(android.support.v4.content.a_2.c(colorContextView.getContext(), color));
      }

      // Wins are formatted with true and coloured money_win. Every other entry is formatted with
      // false and coloured money_over_budget, whatever its mood.
      if (entry.isWin()) {
        View moneyItemView = a;
        h.a(moneyItemView, "itemView");
        TextView moneyView = (TextView) moneyItemView.findViewById(ResourceIds.Id.moneyTV);
        h.a(moneyView, "itemView.moneyTV");
        EntryFormatter formatter = EntryFormatter.INSTANCE;
        View contextView = a;
        h.a(contextView, "itemView");
        Context context = contextView.getContext();
        h.a(context, "itemView.context");
        CharSequence moneyText = (CharSequence) formatter.formatWinLoss(context, entry.getSignedMoney(), true);
        moneyView.setText(moneyText);
        View colorItemView = a;
        h.a(colorItemView, "itemView");
        TextView coloredMoneyView = (TextView) colorItemView.findViewById(ResourceIds.Id.moneyTV);
        h.a(coloredMoneyView, "itemView.moneyTV");
        View colorContextView = a;
        h.a(colorContextView, "itemView");
        int winColor = android.support.v4.content.a_2.c(colorContextView.getContext(), R.color.money_win);
        org.a.a.e_2.a(coloredMoneyView, winColor);
      } else {
        View moneyItemView = a;
        h.a(moneyItemView, "itemView");
        TextView moneyView = (TextView) moneyItemView.findViewById(ResourceIds.Id.moneyTV);
        h.a(moneyView, "itemView.moneyTV");
        EntryFormatter formatter = EntryFormatter.INSTANCE;
        View contextView = a;
        h.a(contextView, "itemView");
        Context context = contextView.getContext();
        h.a(context, "itemView.context");
        CharSequence moneyText = (CharSequence) formatter.formatWinLoss(context, entry.getSignedMoney(), false);
        moneyView.setText(moneyText);
        View colorItemView = a;
        h.a(colorItemView, "itemView");
        TextView coloredMoneyView = (TextView) colorItemView.findViewById(ResourceIds.Id.moneyTV);
        h.a(coloredMoneyView, "itemView.moneyTV");
        View colorContextView = a;
        h.a(colorContextView, "itemView");
        int lossColor = android.support.v4.content.a_2.c(colorContextView.getContext(), R.color.money_over_budget);
        org.a.a.e_2.a(coloredMoneyView, lossColor);
      }

      View durationItemView = a;
      h.a(durationItemView, "itemView");
      TextView durationView = (TextView) durationItemView.findViewById(ResourceIds.Id.durationTV);
      h.a(durationView, "itemView.durationTV");
      EntryFormatter durationFormatter = EntryFormatter.INSTANCE;
      View durationContextView = a;
      h.a(durationContextView, "itemView");
      Context durationContext = durationContextView.getContext();
      h.a(durationContext, "itemView.context");
      CharSequence durationText = (CharSequence) durationFormatter.formatDuration(durationContext, entry.getDuration());
      durationView.setText(durationText);
      // Replaced on every bind, so a click always reports the entry bound last.
      a.setOnClickListener((View.OnClickListener) (new EntryClickListener(listener, entry)));
    }

    public EntryViewHolder(View itemView) {
      super(itemView);
      h.b(itemView, "itemView");
      // Maps mood 1, 2 and 3 to their icons; moneyColors below maps the same keys to colours.
      this.moodIcons = r.a(
        c.f.a(1, Integer.valueOf(R.drawable.ic_mood_1)),
        c.f.a(2, R.drawable.ic_mood_2),
        c.f.a(3, R.drawable.ic_mood_3));

      moneyColors = r.a(
        c.f.a(1, Integer.valueOf(R.color.money_over_budget)),
        c.f.a(2, R.color.money_loose),
        c.f.a(3, R.color.money_win));
    }
  }

  public static final class HeaderViewHolder extends RecyclerView.w {

    public final void bindTitle(String title) {
      h.b(title, "title");
      View headerItemView = a;
      h.a(headerItemView, "itemView");
      TextView titleView = (TextView) headerItemView.findViewById(ResourceIds.Id.titleTV);
      h.a(titleView, "itemView.titleTV");
      CharSequence text = (CharSequence) title;
      titleView.setText(text);
    }

    public HeaderViewHolder(View itemView) {
      super(itemView);
      h.b(itemView, "itemView");
    }
  }
}
