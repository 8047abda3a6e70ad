/*
 * Click handler tied to one entry. Every tap hands that same entry to the stored callback, and the
 * callback's return value is ignored. EntryAdapter creates a new one on each bind.
 */
package ch.radix.safergambling.ui.diary;

import android.view.View;

import kotlin.Unit;

import ch.radix.safergambling.data.entry.Entry;

final class EntryClickListener implements View.OnClickListener {

  final kotlin.jvm.functions.Function1<? super Entry, Unit> listener;

  final Entry entry;

  @Override
  public final void onClick(View it) {
    listener.invoke(entry);
  }

  EntryClickListener(kotlin.jvm.functions.Function1<? super Entry, Unit> listener, Entry entry) {
    super();
    this.listener = listener;
    this.entry = entry;
  }
}
