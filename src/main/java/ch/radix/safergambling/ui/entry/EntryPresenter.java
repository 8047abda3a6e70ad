/*
 * Drives the entry form. On attach it either starts a blank entry for `date` or loads the stored
 * entry for `entryId`, binds the entry's fields into the view, and loads the goal summary in the
 * background. Each change handler writes the value into the entry and mirrors it to the view.
 * Stake and win changes also recompute the bet outcome against the monthly daily goal.
 * `setEntryId` and `setDate` only take effect if called before `attachView`. All subscriptions
 * share one `CompositeDisposable`, which is cleared on detach.
 */
package ch.radix.safergambling.ui.entry;

import ch.radix.safergambling.data.StatisticsSource;
import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.entry.Goal;
import ch.radix.safergambling.ui.base.BasePresenter;
import ch.radix.safergambling.util.AnalyticsHelper;

import org.joda.time.YearMonth;
import org.joda.time.LocalDate;

/**
 * Presenter for the entry form
 */
public final class EntryPresenter extends BasePresenter<EntryView> {

    private final StatisticsSource dataManager;
    private final AnalyticsHelper tracker;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private Entry entry;
    private Goal goal;
    /**
     * The value -1 marks a new entry. Any other value is fetched through `getEntry` when the view
     * attaches.
     */
    private int entryId = -1;
    /**
     * This is the date given to a blank entry, both for a new form and when loading fails. It
     * defaults to the day the presenter was constructed.
     */
    private LocalDate date = LocalDate.now();

    public EntryPresenter(StatisticsSource dataManager, AnalyticsHelper tracker) {
        this.dataManager = dataManager;
        this.tracker = tracker;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public LocalDate getDate() {
        return date;
    }

    @Override
    public void attachView(EntryView mvpView) {
        super.attachView(mvpView);

        if (entryId == -1) {
            // create a new entry
            entry = new Entry(date);
            bindEntry();
            mvpView.hideDeleteButton();
        } else {
            loadEntry();
        }

        loadGoal();
    }

    @Override
    public void detachView() {
        super.detachView();
        // `clear` disposes the pending entry and goal loads so their callbacks stop touching this
        // presenter. The container stays reusable for a later `attachView`.
        disposables.clear();
    }

    private void loadEntry() {
        // If the stored entry can't be loaded, a blank entry for `date` is bound instead, so the
        // form still has something to edit and save.
        disposables.add(dataManager.getEntry(entryId).subscribe(
                entry -> {
                    this.entry = entry;
                    bindEntry();
                },
                error -> {
                    this.entry = new Entry(date);
                    bindEntry();
                }));
    }

    /**
     * `goal` stays null until this emits, and `updateOutcome` does nothing meanwhile.
     * `LatestGoalErrorHandler` does not log `EmptyResultSetException`, so with no stored goal the
     * outcome is never shown.
     */
    private void loadGoal() {
        disposables.add(dataManager.getSummary()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        summary -> this.goal = summary,
                        new LatestGoalErrorHandler()
                ));
    }

    /**
     * Each setter is preceded by its own `getView` null check, so a detached view receives none of
     * the fields.
     */
    private void bindEntry() {
        EntryView view;

        view = getView();
        if (view != null)
            view.setDate(entry.getDate());

        view = getView();
        if (view != null)
            view.setWin(entry.isWin());

        view = getView();
        if (view != null)
            view.setMoney(entry.getMoney());

        view = getView();
        if (view != null)
            view.setDuration(entry.getDuration());

        view = getView();
        if (view != null)
            view.setMood(entry.getMood());
    }

    /**
     * Saving requires money, duration and mood to be non-zero. For example, money 20 with duration
     * 0 fails, and `onSave` shows the input error.
     */
    private boolean isComplete() {
        return entry.getMoney() != 0
                && entry.getDuration() != 0
                && entry.getMood() != 0;
    }

    public void onDateChanged(LocalDate date) {
        entry.setDate(date);

        EntryView view = getView();
        if (view != null) {
            view.setDate(date);
        }
    }

    public void onStakeChanged(int stake) {
        entry.setMoney(stake);

        EntryView view = getView();
        if (view != null) {
            view.setMoney(stake);
        }

        updateOutcome();
    }

    public void onWinChanged(boolean isWin) {
        entry.setWin(isWin);

        EntryView view = getView();
        if (view != null) {
            view.setWin(isWin);
        }

        updateOutcome();
    }

    /**
     * Duration doesn't affect the outcome, so `updateOutcome` is not called here.
     */
    public void onOddsChanged(int duration) {
        entry.setDuration(duration);

        EntryView view = getView();
        if (view != null) {
            view.setDuration(duration);
        }
    }

    /**
     * Mood is stored without being echoed to the view or recomputing the outcome. It only matters
     * for `isComplete`.
     */
    public void onLimitChanged(int mood) {
        entry.setMood(mood);
    }

    public void showDate() {
        EntryView view = getView();
        if (view != null) {
            view.showDatePicker(entry.getDate());
        }
    }

    public void showStake() {
        EntryView view = getView();
        if (view != null) {
            view.showMoneyPicker(entry.getMoney());
        }
    }

    public void showOdds() {
        EntryView view = getView();
        if (view != null) {
            view.showDurationPicker(entry.getDuration());
        }
    }

    /**
     * The checks run in order. Money 0 gives ZERO even for a win. A win with money 30 gives WIN. A
     * loss of 30 against a daily goal of 50 gives UNDER, while a loss of exactly 50 gives OVER,
     * because only amounts strictly below the goal count as under.
     */
    private void updateOutcome() {
        if (goal == null) {
            // goal is not yet loaded
            return;
        }

        BetOutcome outcome;
        if (entry.getMoney() == 0) {
            outcome = BetOutcome.ZERO;
        } else if (entry.isWin()) {
            outcome = BetOutcome.WIN;
        } else if (entry.getMoney() < goal.getDailyGoal(new YearMonth(entry.getDate()))) {
            outcome = BetOutcome.UNDER;
        } else {
            outcome = BetOutcome.OVER;
        }

        EntryView view = getView();
        if (view != null) {
            view.showGoalState(outcome);
        }
    }

    /**
     * The form closes only after a complete entry is saved and tracked. Otherwise it stays open
     * with an error.
     */
    public void onSave() {
        if (isComplete()) {
            dataManager.saveEntry(entry);
            tracker.trackEntryAdded(entry);

            EntryView view = getView();
            if (view != null) {
                view.close();
            }
        } else {
            EntryView view = getView();
            if (view != null) {
                view.showInputError();
            }
        }
    }

    /**
     * This deletes whatever entry is currently bound. For a new entry the delete button was hidden
     * at attach.
     */
    public void onDelete() {
        dataManager.deleteEntry(entry);

        EntryView view = getView();
        if (view != null) {
            view.close();
        }
    }
}
