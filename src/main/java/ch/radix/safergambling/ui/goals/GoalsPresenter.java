package ch.radix.safergambling.ui.goals;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.YearMonth;

import ch.radix.safergambling.data.StatisticsSource;
import ch.radix.safergambling.data.entry.Goal;
import ch.radix.safergambling.ui.base.BasePresenter;
import ch.radix.safergambling.util.AnalyticsHelper;

/**
 * Logic of the goals screen. Loads the last goal and
 * allows the user to change its money and duration limits
 *
 */
public final class GoalsPresenter extends BasePresenter<GoalsView> {
    private final StatisticsSource dataManager;
    private final AnalyticsHelper tracker;
    private Disposable subscription;
    /**
     * Set only when a load delivers a goal or falls back to the default. The click and pick
     * handlers read it, so they need a completed load first.
     */
    private Goal currentGoal;

    public GoalsPresenter(StatisticsSource dataManager, AnalyticsHelper tracker) {
        Intrinsics.checkParameterIsNotNull(dataManager, "dataManager");
        Intrinsics.checkParameterIsNotNull(tracker, "tracker");
        this.dataManager = dataManager;
        this.tracker = tracker;
    }

    @Override
    public void attachView(GoalsView mvpView) {
        Intrinsics.checkParameterIsNotNull(mvpView, "mvpView");
        super.attachView(mvpView);
        // Reloads on every attach, so reattaching shows freshly stored limits.
        this.loadLastGoal();
    }

    @Override
    public void detachView() {
        super.detachView();
        Disposable sub = this.subscription;
        if(sub != null)
            sub.dispose();
    }

    /**
     * Loads the last set {@link Goal} limits from database. If the query
     * has no result, a default goal is used.
     *
     * @see GoalsPresenter#defaultGoal
     */
    private void loadLastGoal() {
        // Reassigns subscription on every load, including reloads after each pick. detachView acts
        // only on the last one stored.
        this.subscription = this.dataManager.getSummary().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((Consumer)(new Consumer() {
            @Override
            public void accept(Object value) {
                this.a((Goal)value);
            }

            public final void a(Goal goal) {
                currentGoal = goal;
                GoalsView view = getView();
                if (view != null) {
                    view.updateAmounts(currentGoal.getMoney(), currentGoal.getTime());
                }

            }
        }), (Consumer)(new Consumer() {
            @Override
            public void accept(Object value) {
                this.a((Throwable)value);
            }

            public final void a(Throwable error) {
                // Only this error type falls back to the default goal. Any other error is logged
                // and leaves currentGoal as it was, which may be unset.
                if (error instanceof android.arch.persistence.room.EmptyResultSetException) {
                    currentGoal = defaultGoal();
                    GoalsView view = getView();
                    if (view != null) {
                        view.updateAmounts(currentGoal.getMoney(), currentGoal.getTime());
                    }

                } else {
                    String message = "Failed to load last goal";
                    timber.log.Timber.e(error, message);
                }
            }
        }));
    }

    /**
     * Creates a {@link Goal} for the current month with default values
     *
     * @return goal with default values
     */
    private Goal defaultGoal() {
        // Built fresh on each call for the month current at that time. It is saved only when a
        // limit is picked.
        YearMonth yearMonth = YearMonth.now();
        Intrinsics.checkExpressionValueIsNotNull(yearMonth, "YearMonth.now()");
        return new Goal(yearMonth, 0, 0, 0, 14, null);
    }

    /**
     * Shows money picker {@see GoalsView#showMoneyPicker} with
     * current money value of {@link Goal#money}
     *
     * @see GoalsView#showMoneyPicker
     * @see Goal#money
     */
    public final void onMoneyClicked() {
        GoalsView view = this.getView();
        if(view != null) {
            // Needs a loaded goal. If the user clicks before the first load delivers, currentGoal
            // is still unset.
            Goal goal = this.currentGoal;
            if(goal == null) {
                return;
            }

            int money = goal.getMoney();
            view.showMoneyPicker(money);
        }

    }

    /**
     * Shows duration picker {@see GoalsView#showDurationPicker} with
     * current duration value of {@link Goal#time}
     *
     * @see GoalsView#showDurationPicker
     * @see Goal#time
     */
    public final void onDurationClicked() {
        GoalsView view = this.getView();
        if(view != null) {
            Goal goal = this.currentGoal;
            if(goal == null) {
                return;
            }

            int time = goal.getTime();
            view.showDurationPicker(time);
        }

    }

    /**
     * Updates {@link Goal#money}, saves the goal, tracks the new amount
     * and loads the last goal again.
     *
     * @param money modified goal money-limit
     */
    public final void onMoneyPicked(int money) {
        Goal goal = this.currentGoal;
        if(goal == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentGoal");
        }

        // Changes the shared goal in place and then saves that same object, so the memory copy and
        // the saved copy match before the reload.
        goal.setMoney(money);
        StatisticsSource source = this.dataManager;
        goal = this.currentGoal;
        if(goal == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentGoal");
        }

        source.saveDayStatistic(goal);
        // Tracks the picked amount, then reloads so the view shows what was stored.
        this.tracker.trackTargetAmountSet(money);
        this.loadLastGoal();
    }

    /**
     * Updates {@link Goal#time}, saves the goal, tracks the new duration
     * and loads the last goal again.
     *
     * @param time modified goal duration limit
     */
    public final void onDurationPicked(int time) {
        Goal goal = this.currentGoal;
        if(goal == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentGoal");
        }

        goal.setTime(time);
        StatisticsSource source = this.dataManager;
        goal = this.currentGoal;
        if(goal == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentGoal");
        }

        source.saveDayStatistic(goal);
        // Tracks the picked duration, then reloads so the view shows what was stored.
        this.tracker.trackDurationSet(time);
        this.loadLastGoal();
    }
}
