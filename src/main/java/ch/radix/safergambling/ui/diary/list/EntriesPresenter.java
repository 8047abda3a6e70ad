package ch.radix.safergambling.ui.diary.list;

import b.b.b.c_2;
import b.b.d.d_2;

import maps.f;
import c.c.b.h;

import ch.radix.safergambling.data.StatisticsSource;
import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.entry.ListItem;
import ch.radix.safergambling.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.b.a.m;

/**
 * Handles logic for diary list screen
 *
 */
public final class EntriesPresenter extends BasePresenter<EntriesView> {
    private final StatisticsSource dataManager;
    private c_2 subscription;

    public EntriesPresenter(StatisticsSource dataManager) {
        h.b(dataManager, "dataManager");
        this.dataManager = dataManager;
    }

    @Override
    public void attachView(EntriesView mvpView) {
        h.b(mvpView, "mvpView");
        super.attachView(mvpView);
        // Each attach starts a new subscription and overwrites the stored one.
        subscribeToEntries();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Read into a local first, because it is still null if detachView runs before any attach.
        c_2 sub = this.subscription;
        if(sub != null)
            sub.a();
    }

    /**
     * Subscribes to the list of database entries.
     * If loading fails, the error is logged.
     */
    private void subscribeToEntries() {
        this.subscription = this.dataManager.getEntries().a((d_2)(new d_2() {
            @Override
            public void a(Object value) {
                this.a((List)value);
            }

            public final void a(List<Entry> entries) {
                // An empty list never reaches groupEntries, so showEntries is not called with an
                // empty list.
                if (entries.isEmpty()) {
                    // The view may already be detached when data arrives, and then the update is
                    // dropped.
                    EntriesView view = EntriesPresenter.this.getView();
                    if (view != null) {
                        view.showEmptyState();
                    }
                } else {
                    EntriesPresenter presenter = EntriesPresenter.this;
                    h.a(entries, "it");
                    presenter.groupEntries(entries);
                }
            }
        }), (d_2)(EntriesErrorHandler.INSTANCE));
    }

    /**
     * Groups entries by date, adding a date item whenever the date changes
     *
     * @param entries database entries
     */
    private void groupEntries(List<Entry> entries) {
        List<ListItem> result = new ArrayList<>();
        m curDate = null;
        // A header is added only when the date differs from the previous entry's date, so entries
        // of one date must be adjacent in iteration order. Otherwise the same date gets several
        // headers. Example: dates A, A, B yield header A, entry, entry, header B, entry.
        for (Iterator iterator = f.a((Iterable)entries).iterator(); iterator.hasNext();) {
            Entry entry = (Entry) iterator.next();
            if (curDate == null || !h.a(curDate, entry.getDate())) {
                curDate = entry.getDate();
                // The header text is the date in day.month.year form, such as 05.03.2019.
                String dateText = curDate.a("dd.MM.yyyy");
                h.a(dateText, "curDate.toString(\"dd.MM.yyyy\")");
                result.add(new ListItem(dateText));
            }
            result.add(new ListItem(entry));
        }
        EntriesView view = this.getView();
        if (view != null) {
            view.showEntries(result);
        }
    }

    /**
     * Updates view with the given edited entry
     *
     * @param entry edited entry
     */
    public final void onEntryEdited(Entry entry) {
        h.b(entry, "entry");
        EntriesView view = this.getView();
        if (view != null) {
            view.showEntry(entry);
        }

    }

    /**
     * Deletes entry from database
     *
     * @param entry entry to delete
     */
    public final void onEntryDeleted(Entry entry) {
        // The view is not notified here. The list changes only if the entries subscription
        // delivers again.
        h.b(entry, "entry");
        this.dataManager.deleteEntry(entry);
    }
}
