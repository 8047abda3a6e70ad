package ch.radix.safergambling.ui.goals;

import b.b.b.c_2;
import b.b.d.d_2;

import c.c.b.h;

import org.b.a.aa;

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
    private c_2 subscription;
    /**
     * Set only when a load delivers a goal or falls back to the default. The click and pick
     * handlers read it, so they need a completed load first.
     */
    private Goal currentGoal;

    public GoalsPresenter(StatisticsSource dataManager, AnalyticsHelper tracker) {
        h.b(dataManager, "dataManager");
        h.b(tracker, "tracker");
        this.dataManager = dataManager;
        this.tracker = tracker;
    }

    @Override
    public void attachView(GoalsView mvpView) {
        h.b(mvpView, "mvpView");
        super.attachView(mvpView);
        // Reloads on every attach, so reattaching shows freshly stored limits.
        this.loadLastGoal();
    }

    @Override
    public void detachView() {
        super.detachView();
        c_2 sub = this.subscription;
        if(sub != null)
            sub.a();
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
        this.subscription = this.dataManager.getSummary().b(b.b.g.a_2.b()).a(b.b.a.b.a_2.a()).a((d_2)(new d_2() {
            @Override
            public void a(Object value) {
                this.a((Goal)value);
            }

            public final void a(Goal goal) {
                currentGoal = goal;
                GoalsView view = getView();
                if (view != null) {
                    view.updateAmounts(currentGoal.getMoney(), currentGoal.getTime());
                }

            }
        }), (d_2)(new d_2() {
            @Override
            public void a(Object value) {
                this.a((Throwable)value);
            }

            public final void a(Throwable error) {
                // Only this error type falls back to the default goal. Any other error is logged
                // and leaves currentGoal as it was, which may be unset.
                if (error instanceof android.arch.b.b.b_2) {
                    currentGoal = defaultGoal();
                    GoalsView view = getView();
                    if (view != null) {
                        view.updateAmounts(currentGoal.getMoney(), currentGoal.getTime());
                    }

                } else {
                    String message = "Failed to load last goal";
                    e.a.a_2.a(error, message);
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
        aa yearMonth = aa.a();
        h.a(yearMonth, "YearMonth.now()");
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
                h.b("currentGoal");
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
                h.b("currentGoal");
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
            h.b("currentGoal");
        }

        // Changes the shared goal in place and then saves that same object, so the memory copy and
        // the saved copy match before the reload.
        goal.setMoney(money);
        StatisticsSource source = this.dataManager;
        goal = this.currentGoal;
        if(goal == null) {
            h.b("currentGoal");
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
            h.b("currentGoal");
        }

        goal.setTime(time);
        StatisticsSource source = this.dataManager;
        goal = this.currentGoal;
        if(goal == null) {
            h.b("currentGoal");
        }

        source.saveDayStatistic(goal);
        // Tracks the picked duration, then reloads so the view shows what was stored.
        this.tracker.trackDurationSet(time);
        this.loadLastGoal();
    }
}
