/*
 * The calls the presenter makes on the calendar screen to redraw its markers, show a day's entries
 * or the empty state, and open an entry.
 */
package ch.radix.safergambling.ui.calendar;

import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.entry.ListItem;
import ch.radix.safergambling.ui.base.MvpView;

import java.util.List;

public interface CalendarView extends MvpView {
    void refreshCalendar();

    void showEntries(List<ListItem> entries);

    void showEmptyState();

    void showEntry(Entry entry);
}
