/*
 * Drives the diary list screen: attaching a view subscribes to the entry stream from
 * StatisticsSource, and detaching disposes that subscription. Each emitted list either switches
 * the view to its empty state or is reversed and flattened into ListItems, with a date header
 * ahead of each run of equal dates, then handed to the view. Edits are passed straight to the
 * view, while deletes go only to the data source, so the shown list changes after a delete only
 * through a new emission of the entry stream.
 */
package ch.radix.safergambling.ui.diary.list;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import ch.radix.safergambling.data.StatisticsSource;
import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.entry.ListItem;
import ch.radix.safergambling.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Handles logic for diary list screen
 *
 */
public final class EntriesPresenter extends BasePresenter<EntriesView> {
    private final StatisticsSource dataManager;
    /**
     * Set by subscribeToEntries and disposed in detachView; stays null until the first attachView.
     */
    private Disposable subscription;

    public EntriesPresenter(StatisticsSource dataManager) {
        Intrinsics.checkParameterIsNotNull(dataManager, "dataManager");
        this.dataManager = dataManager;
    }

    @Override
    public void attachView(EntriesView mvpView) {
        Intrinsics.checkParameterIsNotNull(mvpView, "mvpView");
        super.attachView(mvpView);
        subscribeToEntries();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Null if attachView never ran, so detaching without a prior attach only detaches the
        // view.
        Disposable sub = this.subscription;
        if(sub != null)
            sub.dispose();
    }

    /**
     * Subscribes to the list of database entries.
     * If loading fails, the error is logged.
     */
    private void subscribeToEntries() {
        // Errors go to EntriesErrorHandler, which only logs, so on failure the view keeps whatever
        // it showed before.
        this.subscription = this.dataManager.getEntries().subscribe((Consumer)(new Consumer() {
            @Override
            public void accept(Object value) {
                this.a((List)value);
            }

            public final void a(List<Entry> entries) {
                // An empty list skips grouping and shows the empty state instead of an empty list.
                if (entries.isEmpty()) {
                    EntriesView view = EntriesPresenter.this.getView();
                    if (view != null) {
                        view.showEmptyState();
                    }
                } else {
                    EntriesPresenter presenter = EntriesPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(entries, "it");
                    presenter.groupEntries(entries);
                }
            }
        }), (Consumer)(EntriesErrorHandler.INSTANCE));
    }

    /**
     * Groups entries by date, adding a date item whenever the date changes
     *
     * @param entries database entries
     */
    private void groupEntries(List<Entry> entries) {
        List<ListItem> result = new ArrayList<>();
        LocalDate curDate = null;
        // Walks the entries in reverse order, so the last source entry comes first; for entries
        // A1, A2, B where the A entries share a date, the result is B-header, B, A-header, A2, A1.
        for (Iterator iterator = CollectionsKt.reversed((Iterable)entries).iterator(); iterator.hasNext();) {
            Entry entry = (Entry) iterator.next();
            // A header is added whenever the date differs from the previous entry's, not once per
            // distinct date, so equal dates that are not adjacent each get their own header.
            if (curDate == null || !Intrinsics.areEqual(curDate, entry.getDate())) {
                curDate = entry.getDate();
                // Header text is two-digit day and month and four-digit year, separated by dots.
                String dateText = curDate.toString("dd.MM.yyyy");
                Intrinsics.checkExpressionValueIsNotNull(dateText, "curDate.toString(\"dd.MM.yyyy\")");
                result.add(new ListItem(dateText));
            }
            result.add(new ListItem(entry));
        }
        // The view may have detached since the emission, in which case the grouped result is
        // dropped.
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
        Intrinsics.checkParameterIsNotNull(entry, "entry");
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
        Intrinsics.checkParameterIsNotNull(entry, "entry");
        // Only removes the entry from storage; the view is not updated here.
        this.dataManager.deleteEntry(entry);
    }
}
