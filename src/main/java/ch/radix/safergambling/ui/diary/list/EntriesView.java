package ch.radix.safergambling.ui.diary.list;

import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.entry.ListItem;
import ch.radix.safergambling.ui.base.MvpView;

import java.util.List;

/**
 * Presenter's view. Contains all the methods required to presenter
 * to communicate with its view (fragment)
 *
 */
public interface EntriesView extends MvpView {
    /**
     * Receives one flat list in which date header items are interleaved with entry items.
     */
    void showEntries(List<ListItem> entries);

    void showEntry(Entry entry);

    /**
     * Used instead of showEntries when the loaded list is empty.
     */
    void showEmptyState();
}
