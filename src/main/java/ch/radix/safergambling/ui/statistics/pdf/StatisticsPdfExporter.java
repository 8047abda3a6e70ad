/*
 * Renders the money and time statistics for a chosen month, plus up to three following months, as
 * a one-page landscape A4 PDF and reports the outcome through a callback. The two public export
 * methods pick the file name and the daily or monthly label set. exportStatistics then resolves
 * the target file, writes the PDF off the main thread, waits two seconds and hands the file back
 * on the main thread. Writing inflates a layout, fills it with one chart per month and the day-one
 * figures, lays it out at an enlarged pixel size and draws it onto a canvas scaled back down to
 * the page.
 */
package ch.radix.safergambling.ui.statistics.pdf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import ch.radix.safergambling.R;
import ch.radix.safergambling.ResourceIds.Id;
import ch.radix.safergambling.data.entry.DayOneStatistic;
import ch.radix.safergambling.data.entry.EntryFormatter;
import ch.radix.safergambling.data.entry.MonthlyStatistic;
import ch.radix.safergambling.data.entry.Statistic;
import ch.radix.safergambling.widget.StatisticsScaleView;
import ch.radix.safergambling.widget.StatisticsView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.joda.time.YearMonth;

public final class StatisticsPdfExporter {

    private final Context context;
    private final Statistic statistic;
    /**
     * Called on the main thread with true and the written file on success, or with false and null
     * when any step of the export throws.
     */
    private final Function2<Boolean, File, Unit> callback;

    public StatisticsPdfExporter(Context context, Statistic statistic, Function2<? super Boolean, ? super File, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(statistic, "statistic");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.context = context;
        this.statistic = statistic;
        this.callback = (Function2<Boolean, File, Unit>) callback;
    }

    /**
     * Daily and monthly exports use the same month slice and data. The flag only switches the
     * title and goal captions, and each export overwrites any earlier file with the same name.
     */
    public final void exportDailyStatistics(YearMonth month) {
        Intrinsics.checkParameterIsNotNull(month, "month");
        exportStatistics("Safer Gambling Tagesstatistik.pdf", month, true);
    }

    public final void exportMonthlyStatistics(YearMonth month) {
        Intrinsics.checkParameterIsNotNull(month, "month");
        exportStatistics("Safer Gambling Monatsstatistik.pdf", month, false);
    }

    /**
     * Chain order matters: the file is resolved, then the PDF is written, both on the computation
     * scheduler. The two-second delay comes before delivery on the main thread. Nothing keeps the
     * subscription, so a started export cannot be cancelled from here.
     */
    @SuppressWarnings("CheckResult")
    private void exportStatistics(final String documentName, final YearMonth month, final boolean daily) {
        ((io.reactivex.Single) null)
            .fromCallable(new Callable() {
                public Object call() {
                    return resolveDocumentFile();
                }

                public final File resolveDocumentFile() {
                    // Runs on the computation thread, so the directory creation inside
                    // getDocumentFile also happens off the main thread.
                    File documentFile = StatisticsPdfExporter.this.getDocumentFile(documentName);
                    return documentFile;
                }
            })
            .map(new Function() {
                public Object apply(Object o) throws IOException {
                    return writeStatisticsPdf((File) o);
                }

                // An IOException thrown while writing ends the chain and reaches the error
                // consumer below instead of the success consumer.
                public final File writeStatisticsPdf(File it) throws IOException {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    return StatisticsPdfExporter.this.writeStatisticsPdf(it, month, daily);
                }
            }).delay(2L, TimeUnit.SECONDS)
            .subscribeOn(((io.reactivex.schedulers.Schedulers) null).computation())
            .observeOn(((io.reactivex.android.schedulers.AndroidSchedulers) null).mainThread())
            .subscribe(new Consumer<File>() {
                public final void accept(File file) {
                    StatisticsPdfExporter.this.callback.invoke(true, file);
                }
            }, new Consumer<Throwable>() {
                // Any failure from file resolution, view building or writing is logged and
                // reported as false with a null file.
                public final void accept(Throwable e1) {
                    timber.log.Timber.e(e1, "Failed to create pdf file");
                    StatisticsPdfExporter.this.callback.invoke(false, null);
                }
            });
    }

    /**
     * Targets the public Documents directory on external storage and creates it when it is
     * missing. The mkdirs result is not checked, so a folder that cannot be created only shows up
     * as a failure when the file is opened for writing.
     */
    private File getDocumentFile(String documentName) {
        File docsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        if (!docsFolder.exists()) {
            docsFolder.mkdirs();
        }
        Intrinsics.checkExpressionValueIsNotNull(docsFolder, "docsFolder");
        String documentPath = docsFolder.getAbsolutePath();
        return new File(documentPath, documentName);
    }

    /**
     * Opening the stream first truncates any existing file. The page must be finished inside
     * drawPage before writeTo, and the document is closed before the stream it wrote to.
     */
    private File writeStatisticsPdf(File file, YearMonth month, boolean daily) throws IOException {
        FileOutputStream os = new FileOutputStream(file);
        PrintedPdfDocument document = new PrintedPdfDocument(context, createPrintAttributes());
        drawPage(document, month, daily);
        document.writeTo(os);
        document.close();
        os.close();
        return file;
    }

    /**
     * PrintedPdfDocument derives its page width and height in points from this media size, so
     * landscape makes the page wider than tall. No margins lets the drawn view reach the page
     * edges.
     */
    private PrintAttributes createPrintAttributes() {
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4.asLandscape())
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .build();
        Intrinsics.checkExpressionValueIsNotNull(attributes, "PrintAttributes.Builder(\u2026\n                .build()");
        return attributes;
    }

    /**
     * The view is laid out in pixels at page size times density times 2.4, and the canvas is
     * shrunk by the same factor. The page therefore shows a high-resolution rendering. For
     * example, at density 2 the factor is 4.8, so a page width of 841 points becomes an exact
     * width of 4036 px after truncation to int.
     */
    private void drawPage(PrintedPdfDocument document, YearMonth month, boolean daily) {
        // Page index 0; the PDF only ever has this single page.
        PdfDocument.Page page = document.startPage(0);
        View view = createStatisticsView(month, daily);
        final float displayDensity = ((float) Resources.getSystem()
                .getDisplayMetrics()
                .density);
        final float scale = 2.4f;
        // lay the view out larger than the page, then scale the canvas back down
        float scaleFactor = displayDensity * scale;
        float pdfWidth = document.getPageWidth() * scaleFactor;
        float pdfHeight = document.getPageHeight() * scaleFactor;
        // EXACTLY forces the root view to the full scaled size, whatever its layout params say.
        view.measure(View.MeasureSpec.makeMeasureSpec((int) pdfWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) pdfHeight, View.MeasureSpec.EXACTLY));
        // Layout must follow measure and precede draw, otherwise the children have no bounds and
        // nothing is rendered.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Intrinsics.checkExpressionValueIsNotNull(page, "page");
        // The scale must be applied before drawing so the enlarged view fits the page.
        page.getCanvas().scale(1f / scaleFactor, 1f / scaleFactor);
        view.draw(page.getCanvas());
        document.finishPage(page);
    }

    /**
     * The view is inflated without a parent and never attached to a window. Everything shown comes
     * from the text and data set here.
     */
    private View createStatisticsView(YearMonth month, boolean daily) {
        View view = View.inflate(context, R.layout.pdf_view, null);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        TextView dateTV = (TextView) view.findViewById(Id.dateTV);
        Intrinsics.checkExpressionValueIsNotNull(dateTV, "view.dateTV");
        // The header spans from three months before the selected month up to it, both formatted
        // with the pattern "MMMM yyyy" in the default locale.
        dateTV.setText(context.getString(R.string.pdf_date, month.minusMonths(3).toString("MMMM yyyy"), month.toString("MMMM yyyy")));
        if (daily) {
            TextView titleTV = (TextView) view.findViewById(Id.titleTV);
            Intrinsics.checkExpressionValueIsNotNull(titleTV, "view.titleTV");
            titleTV.setText(context.getString(R.string.pdf_title_daily));
            TextView moneyGoalTV = (TextView) view.findViewById(Id.moneyGoalTV);
            Intrinsics.checkExpressionValueIsNotNull(moneyGoalTV, "view.moneyGoalTV");
            moneyGoalTV.setText(context.getString(R.string.statistics_goal_daily_money));
            TextView timeGoalTV = (TextView) view.findViewById(Id.timeGoalTV);
            Intrinsics.checkExpressionValueIsNotNull(timeGoalTV, "view.timeGoalTV");
            timeGoalTV.setText(context.getString(R.string.statistics_goal_daily_time));
        } else {
            TextView titleTV = (TextView) view.findViewById(Id.titleTV);
            Intrinsics.checkExpressionValueIsNotNull(titleTV, "view.titleTV");
            titleTV.setText(context.getString(R.string.pdf_title_monthly));
            TextView moneyGoalTV = (TextView) view.findViewById(Id.moneyGoalTV);
            Intrinsics.checkExpressionValueIsNotNull(moneyGoalTV, "view.moneyGoalTV");
            moneyGoalTV.setText(context.getString(R.string.statistics_goal_monthly_money));
            TextView timeGoalTV = (TextView) view.findViewById(Id.timeGoalTV);
            Intrinsics.checkExpressionValueIsNotNull(timeGoalTV, "view.timeGoalTV");
            timeGoalTV.setText(context.getString(R.string.statistics_goal_monthly_time));
        }

        // show the selected month and at most the 3 entries following it in the list
        int selectedMonthIndex = 0;
        // Linear search by equals on the month of each money entry. It stops at the first match,
        // so a duplicated month uses its first position.
        Iterator<MonthlyStatistic> iterator = statistic.getMoneyStats().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                // A month missing from the money list leaves -1. The subList call below then
                // throws, which ends in the failure callback.
                selectedMonthIndex = -1;
                break;
            }
            if (Intrinsics.areEqual(iterator.next().getMonth(), month)) {
                break;
            }
            selectedMonthIndex++;
        }
        final int indexOfSelected = selectedMonthIndex;
        final int startIndex = indexOfSelected + 3;
        final int endIndex;
        // The end is clamped to the last valid index. With 10 entries and the month at index 8,
        // startIndex 11 becomes endIndex 9 and the slice holds 2 months. With the month at index
        // 2, endIndex is 5 and the slice holds 4 months.
        if (startIndex > statistic.getMoneyStats().size() - 1) {
            endIndex = statistic.getMoneyStats().size() - 1;
        } else {
            endIndex = startIndex;
        }
        final int loopIndex = indexOfSelected;
        // The slice is copied into its own list, so later changes to it do not touch the
        // statistic's lists.
        final List<MonthlyStatistic> moneyStats = CollectionsKt.toMutableList(statistic.getMoneyStats().subList(loopIndex, endIndex + 1));
        // The time list is sliced with indices found in the money list, so both lists must hold
        // the same months in the same order. The time list must also be at least as long as the
        // money list.
        final List<MonthlyStatistic> timeStats = CollectionsKt.toMutableList(statistic.getTimeStats().subList(loopIndex, endIndex + 1));

        populateMoneyStatistics(view, moneyStats);
        populateTimeStatistics(view, timeStats);
        bindDayOneStatistics(view, statistic.getDayOneStatistic());
        return view;
    }

    /**
     * One range from the overall minimum and maximum money is shared by the scale and every month
     * chart, so the bars of different months are drawn against the same scale. Scale labels go
     * through AxisNumberFormatter, which prints values with their sign flipped.
     */
    private void populateMoneyStatistics(View view, List<MonthlyStatistic> monthlyStats) {
        kotlin.Pair range = new kotlin.Pair<Integer, Integer>(statistic.getMinMoney(), statistic.getMaxMoney());
        ((StatisticsScaleView) view.findViewById(Id.moneyScaleView)).setRange(range);
        ((StatisticsScaleView) view.findViewById(Id.moneyScaleView)).setPositiveText(context.getString(R.string.statistics_money_axis_lose));
        ((StatisticsScaleView) view.findViewById(Id.moneyScaleView)).setNegativeText(context.getString(R.string.statistics_money_axis_win));
        ((StatisticsScaleView) view.findViewById(Id.moneyScaleView)).setTextTransform((kotlin.jvm.functions.Function1) AxisNumberFormatter.instance);

        // Each month view is added to moneyCont in list order. The collected Unit values carry no
        // data.
        Collection<Unit> result = new ArrayList<Unit>(CollectionsKt.collectionSizeOrDefault(monthlyStats, 10));
        for (MonthlyStatistic it : monthlyStats) {
            result.add(createMoneyStatView(view, range, it));
        }
        List<Unit> monthViews = (List<Unit>) result;
    }

    private void populateTimeStatistics(View view, List<MonthlyStatistic> monthlyStats) {
        // The time range always starts at zero and runs to the overall maximum time, shared by the
        // scale and all month charts.
        kotlin.Pair range = new kotlin.Pair<Integer, Integer>(0, statistic.getMaxTime());
        ((StatisticsScaleView) view.findViewById(Id.timeScaleView)).setRange(range);
        ((StatisticsScaleView) view.findViewById(Id.timeScaleView)).setPositiveText(context.getString(R.string.statistics_time_axis));
        ((StatisticsScaleView) view.findViewById(Id.timeScaleView)).setTextTransform((kotlin.jvm.functions.Function1) new TimeAxisFormatter());

        Collection<Unit> result = new ArrayList<Unit>(CollectionsKt.collectionSizeOrDefault(monthlyStats, 10));
        for (MonthlyStatistic it : monthlyStats) {
            result.add(createTimeStatView(view, range, it));
        }
        List<Unit> monthViews = (List<Unit>) result;
    }

    /**
     * addView attaches the month view first. The layout params set afterwards replace the
     * defaults, making it as wide as its content and as tall as the container.
     */
    private Unit createMoneyStatView(final View parent, final kotlin.Pair<Integer, Integer> range, MonthlyStatistic monthlyStats) {
        View statCont = View.inflate(context, R.layout.view_statistics_month, null);
        ((LinearLayout) parent.findViewById(Id.moneyCont)).addView(statCont);
        Intrinsics.checkExpressionValueIsNotNull(statCont, "statCont");
        statCont.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        TextView monthName = (TextView) statCont.findViewById(Id.monthName);
        Intrinsics.checkExpressionValueIsNotNull(monthName, "statCont.monthName");
        monthName.setText(monthlyStats.getMonth().toString("MMMM yyyy"));
        ((StatisticsView) statCont.findViewById(Id.statisticView)).setRange(range);
        ((StatisticsView) statCont.findViewById(Id.statisticView)).setStatistics(monthlyStats);
        return Unit.INSTANCE;
    }

    /**
     * Same steps as createMoneyStatView, but the month view goes into timeCont and gets the time
     * range.
     */
    private Unit createTimeStatView(final View parent, final kotlin.Pair<Integer, Integer> range, MonthlyStatistic monthlyStats) {
        View statCont = View.inflate(context, R.layout.view_statistics_month, null);
        ((LinearLayout) parent.findViewById(Id.timeCont)).addView(statCont);
        Intrinsics.checkExpressionValueIsNotNull(statCont, "statCont");
        statCont.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        TextView monthName = (TextView) statCont.findViewById(Id.monthName);
        Intrinsics.checkExpressionValueIsNotNull(monthName, "statCont.monthName");
        monthName.setText(monthlyStats.getMonth().toString("MMMM yyyy"));
        ((StatisticsView) statCont.findViewById(Id.statisticView)).setRange(range);
        ((StatisticsView) statCont.findViewById(Id.statisticView)).setStatistics(monthlyStats);
        return Unit.INSTANCE;
    }

    /**
     * The day-one date uses the pattern "dd. MMMM yyyy". Time and money text come from
     * EntryFormatter with this context.
     */
    private void bindDayOneStatistics(View view, DayOneStatistic dayOne) {
        final String dateString = dayOne.getDate().toString("dd. MMMM yyyy");
        TextView dayOneDateTV = (TextView) view.findViewById(Id.dayOneDateTV);
        Intrinsics.checkExpressionValueIsNotNull(dayOneDateTV, "view.dayOneDateTV");
        dayOneDateTV.setText(context.getString(R.string.statistics_day_one_date, dateString));
        TextView dayOneTimeTV = (TextView) view.findViewById(Id.dayOneTimeTV);
        Intrinsics.checkExpressionValueIsNotNull(dayOneTimeTV, "view.dayOneTimeTV");
        dayOneTimeTV.setText(EntryFormatter.INSTANCE.formatDuration(context, dayOne.getTime()));
        TextView dayOneMoneyTV = (TextView) view.findViewById(Id.dayOneMoneyTV);
        Intrinsics.checkExpressionValueIsNotNull(dayOneMoneyTV, "view.dayOneMoneyTV");
        dayOneMoneyTV.setText(EntryFormatter.INSTANCE.formatMoney(context, dayOne.getMoney()));
        // Only a strictly positive amount gets the win colour and caption. Zero and negative
        // amounts both take the lost colour and caption.
        if (dayOne.getMoney() > 0) {
            TextView dayOneMoneyTV2 = (TextView) view.findViewById(Id.dayOneMoneyTV);
            Intrinsics.checkExpressionValueIsNotNull(dayOneMoneyTV2, "view.dayOneMoneyTV");
            dayOneMoneyTV2.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.money_win));
            TextView dayOneMoneyDescTV = (TextView) view.findViewById(Id.dayOneMoneyDescTV);
            Intrinsics.checkExpressionValueIsNotNull(dayOneMoneyDescTV, "view.dayOneMoneyDescTV");
            dayOneMoneyDescTV.setText(context.getString(R.string.statistics_day_one_money_won));
        } else {
            TextView dayOneMoneyTV2 = (TextView) view.findViewById(Id.dayOneMoneyTV);
            Intrinsics.checkExpressionValueIsNotNull(dayOneMoneyTV2, "view.dayOneMoneyTV");
            dayOneMoneyTV2.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.money_loose));
            TextView dayOneMoneyDescTV = (TextView) view.findViewById(Id.dayOneMoneyDescTV);
            Intrinsics.checkExpressionValueIsNotNull(dayOneMoneyDescTV, "view.dayOneMoneyDescTV");
            dayOneMoneyDescTV.setText(context.getString(R.string.statistics_day_one_money_lost));
        }
    }

    /**
     * Zero is labelled "0h". Every other value goes through EntryFormatter.formatDuration with the
     * exporter's context.
     */
    private final class TimeAxisFormatter extends Lambda implements kotlin.jvm.functions.Function1 {
        @Override
        public Object invoke(Object o) {
            return formatTimeLabel(((Number) o).intValue());
        }

        public final String formatTimeLabel(int i) {
            if (i == 0) {
                return "0h";
            }
            return EntryFormatter.INSTANCE.formatDuration(context, i);
        }

        TimeAxisFormatter() {
            super(1);
        }
    }
}
