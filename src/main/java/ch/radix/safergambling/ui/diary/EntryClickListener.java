package ch.radix.safergambling.ui.diary;

import android.view.View;

import c.j;

import ch.radix.safergambling.data.entry.Entry;

final class EntryClickListener implements View.OnClickListener {

  /**
   * The entry is fixed when the listener is built. Each bind creates a new listener, so a recycled
   * row reports the entry it was last bound to.
   */
  final c.c.a.b_2<? super Entry, j> listener;

  final Entry entry;

  @Override
  public final void onClick(View it) {
    listener.a(entry);
  }

  EntryClickListener(c.c.a.b_2<? super Entry, j> listener, Entry entry) {
    super();
    this.listener = listener;
    this.entry = entry;
  }
}
