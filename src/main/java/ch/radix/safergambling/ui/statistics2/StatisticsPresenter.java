/*
 * Loads entries, then goals, then builds a monthly Statistic and shows its money, time and
 * first-day parts in the attached view. It can export daily statistics for the selected month as a
 * PDF. Each stage starts the next from its subscriber: attachView calls loadEntries, a non-empty
 * result calls loadGoals, and goals, or an empty-result error, call createStatistics. Callbacks
 * run on the Android main thread, and the calculation runs on the IO scheduler. The entries, goals
 * and statistics fields are filled in that order, and exportStatistics needs statistics to be set.
 */
package ch.radix.safergambling.ui.statistics2;

import android.content.Context;

import io.reactivex.Observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import ch.radix.safergambling.data.StatisticsCalculator;
import ch.radix.safergambling.data.StatisticsSource;
import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.entry.Goal;
import ch.radix.safergambling.data.entry.MonthlyStatistic;
import ch.radix.safergambling.data.entry.Statistic;
import ch.radix.safergambling.ui.base.BasePresenter;
import ch.radix.safergambling.ui.statistics.StatisticsMvpView;
import ch.radix.safergambling.ui.statistics.pdf.StatisticsPdfExporter;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.YearMonth;

public final class StatisticsPresenter extends BasePresenter<StatisticsMvpView> {

    /**
     * These static helpers give the anonymous subscribers and the callback class access to private
     * fields and methods.
     */
    public static final void refreshGoals(StatisticsPresenter presenter) {
        presenter.loadGoals();
    }

    public static final void setStatistics(StatisticsPresenter presenter, Statistic statistics) {
        presenter.statistics = statistics;
    }

    public static final void setEntries(StatisticsPresenter presenter, List entries) {
        presenter.entries = entries;
    }

    public static final void refreshStatistics(StatisticsPresenter presenter) {
        presenter.createStatistics();
    }

    public static final void setGoals(StatisticsPresenter presenter, List goals) {
        presenter.goals = goals;
    }

    public static final Context getContext(StatisticsPresenter presenter) {
        return presenter.context;
    }


    @Override
    public void attachView(StatisticsMvpView mvpView) {
        super.attachView(mvpView);

        // Every attach runs the full load chain again, from entries through to statistics.
        loadEntries();
    }

    @Override
    public void detachView() {
        super.detachView();

        // Each stage overwrites this field when it subscribes, so only the most recently stored
        // subscription is disposed here.
        io.reactivex.disposables.Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private final void loadEntries() {
        this.disposable = dataManager.getEntries().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object value) {
                this.a((List) value);
            }

            public final void a(List it) {
                // An empty entry list ends the chain: progress is hidden, and goals and statistics
                // are never loaded.
                if (it.isEmpty()) {
                    StatisticsMvpView view = getView();
                    if (view != null) {
                        view.hideProgress();
                    }
                } else {
                    StatisticsPresenter presenter = StatisticsPresenter.this;
                    setEntries(presenter, it);
                    refreshGoals(StatisticsPresenter.this);
                }

            }
        }, EntriesErrorHandler.INSTANCE);
    }

    private final void loadGoals() {
        // Goals are stored before createStatistics is called, so the new calculator uses them.
        this.disposable = dataManager.getDayStatistics().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object value) {
                this.a((List) value);
            }

            public final void a(List it) {
                setGoals(StatisticsPresenter.this, it);
                refreshStatistics(StatisticsPresenter.this);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                // this error type still builds the statistics, without goals
                if (error instanceof android.arch.persistence.room.EmptyResultSetException) {
                    // Room raises EmptyResultSetException when a query that expects a result finds
                    // no rows. Goals then stay unchanged, which is null on the first load.
                    refreshStatistics(StatisticsPresenter.this);
                } else {
                    // Other errors are logged only, and the view receives no statistics.
                    timber.log.Timber.e(error, "Failed to load goals");
                }

            }
        });
    }

    private final void createStatistics() {
        List<Entry> entries = this.entries;

        // The calculator captures the current entries and goals on the calling thread.
        // buildMonthlyStatistics then runs on the IO scheduler, and the result is delivered on the
        // main thread.
        final StatisticsCalculator calculator = new StatisticsCalculator(entries, this.goals);
        this.disposable = Observable.fromCallable(new Callable() {
            public final Statistic call() {
                return calculator.buildMonthlyStatistics(getContext(StatisticsPresenter.this));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object value) {
                this.a((Statistic) value);
            }

            public final void a(Statistic it) {
                // The result is stored so exportStatistics can use it. The view updates follow in
                // a fixed order: money range with min and max, time stats with max time, the
                // first-day statistic, then showProgress. Each one is skipped if getView returns
                // null.
                setStatistics(StatisticsPresenter.this, it);
                StatisticsMvpView view = getView();
                if (view != null) {
                    view.showStatisticsRange(it.getMoneyStats(), it.getMinMoney(), it.getMaxMoney());
                }

                view = getView();
                if (view != null) {
                    view.showStatistics(it.getTimeStats(), it.getMaxTime());
                }

                view = getView();
                if (view != null) {
                    view.showDayStatistic(it.getDayOneStatistic());
                }

                view = getView();
                if (view != null) {
                    view.showProgress();
                }

            }
        }, StatisticsErrorHandler.INSTANCE);
    }

    /**
     * Exports daily statistics for the month the view has selected. StatisticsFileCallback handles
     * the result.
     */
    public final void exportStatistics() {
        final Statistic stats = this.statistics;
        if (stats != null) {
            StatisticsMvpView view = getView();
            if (view != null) {
                // The empty state is shown while exporting. The callback hides it again only when
                // the export fails or produces no file.
                view.showEmptyState();
            }

            StatisticsMvpView positionView = getView();
            Integer position;
            if (positionView != null) {
                position = positionView.getSelectedPosition();
            } else {
                position = null;
            }
            List<MonthlyStatistic> moneyStats = stats.getMoneyStats();
            // The view's selected position indexes the money stats, so position 0 exports the
            // month of the first MonthlyStatistic. The position has to be a valid index into that
            // list.
            YearMonth dateForExport = moneyStats.get(position).getMonth();
            new StatisticsPdfExporter(this.context, stats, new StatisticsFileCallback()).exportDailyStatistics(dateForExport);
        }
    }

    public StatisticsPresenter(Context context, StatisticsSource dataManager) {
        super();

        this.context = context;
        this.dataManager = dataManager;
    }

    /**
     * Wraps the exporter's Kotlin callback of two arguments. Lambda gets arity 2, and invoke
     * unboxes the Boolean, casts the File and returns Unit as Function2 requires.
     */
    private final class StatisticsFileCallback extends Lambda implements Function2 {
        StatisticsFileCallback() {
            super(2);
        }

        @Override
        public Object invoke(Object success, Object file) {
            this.onExportResult(((Boolean) success).booleanValue(), (File) file);
            return Unit.INSTANCE;
        }

        public final void onExportResult(boolean success, File file) {
            StatisticsMvpView view;
            // A null file counts as a failure even when success is true, and the empty state is
            // then hidden.
            if (success && file != null) {
                view = getView();
                if (view != null) {
                    view.showExportedFile(file);
                }
            } else {
                view = getView();
                if (view != null) {
                    view.hideEmptyState();
                }
            }

        }
    }

    private final Context context;
    private final StatisticsSource dataManager;
    /**
     * Only assigned when a non-empty entry list arrives.
     */
    private List<Entry> entries;
    /**
     * Stays null until goals load successfully, and is passed to the calculator as it is.
     */
    private List<Goal> goals;
    /**
     * The latest createStatistics result. exportStatistics returns without effect while it is
     * null.
     */
    private Statistic statistics;
    /**
     * The subscription of whichever chain stage subscribed last.
     */
    private io.reactivex.disposables.Disposable disposable;
}
