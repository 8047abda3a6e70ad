/*
 * Loads the entries from the statistics source when a view attaches and groups them by day for the
 * calendar. hasEntries decides which days get a marker, and showEntriesForDay turns one day's
 * entries into a titled list. Each new set of entries replaces the old grouping. The view then
 * redraws its markers, and the last picked day is shown again so it stays current. Detaching
 * disposes the load, and every call to the view checks first that a view is attached.
 */
package ch.radix.safergambling.ui.calendar;

import ch.radix.safergambling.data.StatisticsSource;
import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.entry.ListItem;
import ch.radix.safergambling.ui.base.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public final class CalendarPresenter extends BasePresenter<CalendarView> {
    private Disposable subscription;
    /**
     * Stays null until the user picks a day, so a reload shows a day's list only after one has
     * been picked.
     */
    private LocalDate selectedDay;
    private final StatisticsSource dataManager;
    private final Map<LocalDate, List<Entry>> entriesByDay;
    /**
     * Days that have entries, checked by hasEntries for each day the calendar draws.
     */
    private final List<LocalDate> days;

    @Override
    public void attachView(CalendarView mvpView) {
        super.attachView(mvpView);
        this.loadEntries();
    }

    @Override
    public void detachView() {
        super.detachView();
        Disposable current = this.subscription;
        if (current != null) {
            current.dispose();
        }

    }

    private final void loadEntries() {
        // Each new list of entries is grouped again, and errors go to ErrorHandler.
        this.subscription = this.dataManager.getEntries().subscribe(new Consumer<List<Entry>>() {
            @Override
            public void accept(List<Entry> it) {
                groupEntriesByDay(it);
            }
        }, ErrorHandler.INSTANCE);
    }

    /**
     * Groups consecutive entries of the same day and remembers each day that has entries.
     */
    private final void groupEntriesByDay(List<Entry> entries) {
        // Each new list is the complete set of entries, so the old grouping is thrown away first.
        this.entriesByDay.clear();
        this.days.clear();
        LocalDate currentDay = null;

        for (Entry entry : entries) {
            // A new group starts whenever the date changes from the previous entry. For entries
            // dated A, A, B this gives A with two entries and B with one.
            if (currentDay == null || !currentDay.equals(entry.getDate())) {
                currentDay = entry.getDate();
                this.entriesByDay.put(currentDay, new ArrayList<Entry>());
                this.days.add(currentDay);
            }

            List<Entry> dayEntries = this.entriesByDay.get(currentDay);
            if (dayEntries != null) {
                dayEntries.add(entry);
            }
        }

        CalendarView view = this.getView();
        if (view != null) {
            view.refreshCalendar();
        }

        LocalDate day = this.selectedDay;
        if (day != null) {
            // Shows the picked day again from the new grouping, or the empty state if that day no
            // longer has entries.
            this.showEntriesForDay(day);
        }

    }

    public final boolean hasEntries(LocalDate day) {
        return this.days.contains(day);
    }

    public final void showEntriesForDay(LocalDate day) {
        this.selectedDay = day;
        List<Entry> entries = this.entriesByDay.get(day);
        // A day with no entries, or with an empty list, gets the empty state.
        if (entries != null && !entries.isEmpty()) {
            List<ListItem> items = new ArrayList<>();
            // The header shows the day as zero-padded day, month and four-digit year, separated by
            // dots. It is followed by one item per entry, so two entries make three items.
            String title = day.toString("dd.MM.yyyy");
            items.add(new ListItem(title));

            for (Entry entry : entries) {
                items.add(new ListItem(entry));
            }

            CalendarView view = this.getView();
            if (view != null) {
                view.showEntries(items);
            }
        } else {
            CalendarView view = this.getView();
            if (view != null) {
                view.showEmptyState();
            }
        }

    }

    public final void onEntryClicked(Entry entry) {
        CalendarView view = this.getView();
        if (view != null) {
            view.showEntry(entry);
        }

    }

    public CalendarPresenter(StatisticsSource dataManager) {
        super();
        this.dataManager = dataManager;
        // LinkedHashMap keeps the days in the order the entries arrived.
        this.entriesByDay = new LinkedHashMap<>();
        this.days = new ArrayList<>();
    }
}
