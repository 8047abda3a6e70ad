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

import b.b.d.d_2;
import b.b.d.e_2;

import maps.f;
import c.c.a.c_2;
import c.c.b.h;
import c.c.b.i;
import c.j;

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

import org.b.a.aa;

/**
 * Renders the statistics into a one-page landscape A4 PDF in the public Documents folder. It
 * reports through the callback with (true, file) on success or (false, null) on failure.
 */
public final class StatisticsPdfExporter {

    private final Context context;
    private final Statistic statistic;
    private final c_2<Boolean, File, j> callback;

    public StatisticsPdfExporter(Context context, Statistic statistic, c_2<? super Boolean, ? super File, j> callback) {
        h.b(context, "context");
        h.b(statistic, "statistic");
        h.b(callback, "callback");
        this.context = context;
        this.statistic = statistic;
        this.callback = (c_2<Boolean, File, j>) callback;
    }

    public final void exportDailyStatistics(aa month) {
        h.b(month, "month");
        // The file name is fixed per kind, so each daily export replaces the previous daily one,
        // because FileOutputStream truncates an existing file.
        exportStatistics("Safer Gambling Tagesstatistik.pdf", month, true);
    }

    public final void exportMonthlyStatistics(aa month) {
        h.b(month, "month");
        exportStatistics("Safer Gambling Monatsstatistik.pdf", month, false);
    }

    /**
     * Finds the target file, then writes it. Success hands the written file to the callback. Any
     * error is logged and reported as (false, null), so callers never get a partial file
     * reference.
     */
    @SuppressWarnings("CheckResult")
    private void exportStatistics(final String documentName, final aa month, final boolean daily) {
        ((b.b.k) null)
            .a(new Callable() {
                public Object call() {
                    return resolveDocumentFile();
                }

                public final File resolveDocumentFile() {
                    File documentFile = StatisticsPdfExporter.this.getDocumentFile(documentName);
                    return documentFile;
                }
            })
            .a(new e_2() {
                public Object a(Object o) throws IOException {
                    return writeStatisticsPdf((File) o);
                }

                public final File writeStatisticsPdf(File it) throws IOException {
                    h.b(it, "it");
                    return StatisticsPdfExporter.this.writeStatisticsPdf(it, month, daily);
                }
            }).a(2L, TimeUnit.SECONDS)
            .b(((b.b.g.a_2) null).a())
            .a(((b.b.a.b.a_2) null).a())
            .a(new d_2<File>() {
                public final void a(File file) {
                    StatisticsPdfExporter.this.callback.a(true, file);
                }
            }, new d_2<Throwable>() {
                public final void a(Throwable e1) {
                    e.a.a_2.a(e1, "Failed to create pdf file");
                    StatisticsPdfExporter.this.callback.a(false, null);
                }
            });
    }

    private File getDocumentFile(String documentName) {
        // The folder is created if absent so that opening the output stream does not fail on a
        // device without a Documents folder yet.
        File docsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        if (!docsFolder.exists()) {
            docsFolder.mkdirs();
        }
        h.a(docsFolder, "docsFolder");
        String documentPath = docsFolder.getAbsolutePath();
        return new File(documentPath, documentName);
    }

    /**
     * The page must be drawn and finished before writeTo. Only finished pages end up in the
     * output.
     */
    private File writeStatisticsPdf(File file, aa month, boolean daily) throws IOException {
        FileOutputStream os = new FileOutputStream(file);
        PrintedPdfDocument document = new PrintedPdfDocument(context, createPrintAttributes());
        drawPage(document, month, daily);
        document.writeTo(os);
        document.close();
        return file;
    }

    private PrintAttributes createPrintAttributes() {
        // No margins, so the view is drawn edge to edge over the full page size used in drawPage.
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4.asLandscape())
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .build();
        h.a(attributes, "PrintAttributes.Builder(\u2026\n                .build()");
        return attributes;
    }

    private void drawPage(PrintedPdfDocument document, aa month, boolean daily) {
        // Page number 0 is the only page. Everything must fit on it.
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
        view.measure(View.MeasureSpec.makeMeasureSpec((int) pdfWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) pdfHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        h.a(page, "page");
        // The canvas must be scaled before draw. Otherwise only the top-left corner of the
        // oversized view lands on the page.
        page.getCanvas().scale(1f / scaleFactor, 1f / scaleFactor);
        view.draw(page.getCanvas());
        document.finishPage(page);
    }

    private View createStatisticsView(aa month, boolean daily) {
        View view = View.inflate(context, R.layout.pdf_view, null);
        h.a(view, "view");
        TextView dateTV = (TextView) view.findViewById(Id.dateTV);
        h.a(dateTV, "view.dateTV");
        // The date line takes two formatted months, both derived from the selected month.
        dateTV.setText(context.getString(R.string.pdf_date, month.b(3).a("MMMM yyyy"), month.a("MMMM yyyy")));
        if (daily) {
            TextView titleTV = (TextView) view.findViewById(Id.titleTV);
            h.a(titleTV, "view.titleTV");
            titleTV.setText(context.getString(R.string.pdf_title_daily));
            TextView moneyGoalTV = (TextView) view.findViewById(Id.moneyGoalTV);
            h.a(moneyGoalTV, "view.moneyGoalTV");
            moneyGoalTV.setText(context.getString(R.string.statistics_goal_daily_money));
            TextView timeGoalTV = (TextView) view.findViewById(Id.timeGoalTV);
            h.a(timeGoalTV, "view.timeGoalTV");
            timeGoalTV.setText(context.getString(R.string.statistics_goal_daily_time));
        } else {
            TextView titleTV = (TextView) view.findViewById(Id.titleTV);
            h.a(titleTV, "view.titleTV");
            titleTV.setText(context.getString(R.string.pdf_title_monthly));
            TextView moneyGoalTV = (TextView) view.findViewById(Id.moneyGoalTV);
            h.a(moneyGoalTV, "view.moneyGoalTV");
            moneyGoalTV.setText(context.getString(R.string.statistics_goal_monthly_money));
            TextView timeGoalTV = (TextView) view.findViewById(Id.timeGoalTV);
            h.a(timeGoalTV, "view.timeGoalTV");
            timeGoalTV.setText(context.getString(R.string.statistics_goal_monthly_time));
        }

        // show the selected month and at most the 3 entries following it in the list
        int selectedMonthIndex = 0;
        Iterator<MonthlyStatistic> iterator = statistic.getMoneyStats().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                selectedMonthIndex = -1;
                break;
            }
            // This finds the position of the selected month in the money stats. The same index is
            // then used for the time stats, so both lists must be in the same month order.
            if (h.a(iterator.next().getMonth(), month)) {
                break;
            }
            selectedMonthIndex++;
        }
        final int indexOfSelected = selectedMonthIndex;
        // Despite the name, this is the last index wanted. Example: with 10 months and the
        // selection at 8, 11 is clamped to 9 and months 8 and 9 are shown.
        final int startIndex = indexOfSelected + 3;
        final int endIndex;
        // If the month is not found, or the list is empty, the start index is -1 and subList
        // throws IndexOutOfBoundsException.
        if (startIndex > statistic.getMoneyStats().size() - 1) {
            endIndex = statistic.getMoneyStats().size() - 1;
        } else {
            endIndex = startIndex;
        }
        final int loopIndex = indexOfSelected;
        final List<MonthlyStatistic> moneyStats = f.a(statistic.getMoneyStats().subList(loopIndex, endIndex + 1));
        // The time stats must be at least as long as the money stats, or this subList throws.
        final List<MonthlyStatistic> timeStats = f.a(statistic.getTimeStats().subList(loopIndex, endIndex + 1));

        populateMoneyStatistics(view, moneyStats);
        populateTimeStatistics(view, timeStats);
        bindDayOneStatistics(view, statistic.getDayOneStatistic());
        return view;
    }

    private void populateMoneyStatistics(View view, List<MonthlyStatistic> monthlyStats) {
        // The range spans every month in the statistic, not just the shown ones, so all bars share
        // one scale.
        c.d_2 range = new c.d_2<Integer, Integer>(statistic.getMinMoney(), statistic.getMaxMoney());
        ((StatisticsScaleView) view.findViewById(Id.moneyScaleView)).setRange(range);
        ((StatisticsScaleView) view.findViewById(Id.moneyScaleView)).setPositiveText(context.getString(R.string.statistics_money_axis_lose));
        ((StatisticsScaleView) view.findViewById(Id.moneyScaleView)).setNegativeText(context.getString(R.string.statistics_money_axis_win));
        ((StatisticsScaleView) view.findViewById(Id.moneyScaleView)).setTextTransform((c.c.a.b_2) AxisNumberFormatter.instance);

        Collection<j> result = new ArrayList<j>(f.a(monthlyStats, 10));
        // Month columns are appended to moneyCont in list order, so the selected month comes
        // first.
        for (MonthlyStatistic it : monthlyStats) {
            result.add(createMoneyStatView(view, range, it));
        }
        List<j> monthViews = (List<j>) result;
    }

    private void populateTimeStatistics(View view, List<MonthlyStatistic> monthlyStats) {
        // The time axis always starts at 0 because durations are not negative.
        c.d_2 range = new c.d_2<Integer, Integer>(0, statistic.getMaxTime());
        ((StatisticsScaleView) view.findViewById(Id.timeScaleView)).setRange(range);
        ((StatisticsScaleView) view.findViewById(Id.timeScaleView)).setPositiveText(context.getString(R.string.statistics_time_axis));
        ((StatisticsScaleView) view.findViewById(Id.timeScaleView)).setTextTransform((c.c.a.b_2) new TimeAxisFormatter());

        Collection<j> result = new ArrayList<j>(f.a(monthlyStats, 10));
        for (MonthlyStatistic it : monthlyStats) {
            result.add(createTimeStatView(view, range, it));
        }
        List<j> monthViews = (List<j>) result;
    }

    private j createMoneyStatView(final View parent, final c.d_2<Integer, Integer> range, MonthlyStatistic monthlyStats) {
        // Each column is inflated fresh and added before its texts are set. It wraps its width and
        // fills the container height.
        View statCont = View.inflate(context, R.layout.view_statistics_month, null);
        ((LinearLayout) parent.findViewById(Id.moneyCont)).addView(statCont);
        h.a(statCont, "statCont");
        statCont.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        TextView monthName = (TextView) statCont.findViewById(Id.monthName);
        h.a(monthName, "statCont.monthName");
        monthName.setText(monthlyStats.getMonth().a("MMMM yyyy"));
        ((StatisticsView) statCont.findViewById(Id.statisticView)).setRange(range);
        ((StatisticsView) statCont.findViewById(Id.statisticView)).setStatistics(monthlyStats);
        return j.a;
    }

    private j createTimeStatView(final View parent, final c.d_2<Integer, Integer> range, MonthlyStatistic monthlyStats) {
        View statCont = View.inflate(context, R.layout.view_statistics_month, null);
        ((LinearLayout) parent.findViewById(Id.timeCont)).addView(statCont);
        h.a(statCont, "statCont");
        statCont.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        TextView monthName = (TextView) statCont.findViewById(Id.monthName);
        h.a(monthName, "statCont.monthName");
        monthName.setText(monthlyStats.getMonth().a("MMMM yyyy"));
        ((StatisticsView) statCont.findViewById(Id.statisticView)).setRange(range);
        ((StatisticsView) statCont.findViewById(Id.statisticView)).setStatistics(monthlyStats);
        return j.a;
    }

    private void bindDayOneStatistics(View view, DayOneStatistic dayOne) {
        final String dateString = dayOne.getDate().a("dd. MMMM yyyy");
        TextView dayOneDateTV = (TextView) view.findViewById(Id.dayOneDateTV);
        h.a(dayOneDateTV, "view.dayOneDateTV");
        dayOneDateTV.setText(context.getString(R.string.statistics_day_one_date, dateString));
        TextView dayOneTimeTV = (TextView) view.findViewById(Id.dayOneTimeTV);
        h.a(dayOneTimeTV, "view.dayOneTimeTV");
        dayOneTimeTV.setText(EntryFormatter.INSTANCE.formatDuration(context, dayOne.getTime()));
        TextView dayOneMoneyTV = (TextView) view.findViewById(Id.dayOneMoneyTV);
        h.a(dayOneMoneyTV, "view.dayOneMoneyTV");
        dayOneMoneyTV.setText(EntryFormatter.INSTANCE.formatMoney(context, dayOne.getMoney()));
        // Only a strictly positive amount counts as a win. Zero is coloured and labelled as lost.
        if (dayOne.getMoney() > 0) {
            TextView dayOneMoneyTV2 = (TextView) view.findViewById(Id.dayOneMoneyTV);
            h.a(dayOneMoneyTV2, "view.dayOneMoneyTV");
            org.a.a.e_2.a(dayOneMoneyTV2, android.support.v4.content.a_2.c(context, R.color.money_win));
            TextView dayOneMoneyDescTV = (TextView) view.findViewById(Id.dayOneMoneyDescTV);
            h.a(dayOneMoneyDescTV, "view.dayOneMoneyDescTV");
            dayOneMoneyDescTV.setText(context.getString(R.string.statistics_day_one_money_won));
        } else {
            TextView dayOneMoneyTV2 = (TextView) view.findViewById(Id.dayOneMoneyTV);
            h.a(dayOneMoneyTV2, "view.dayOneMoneyTV");
            org.a.a.e_2.a(dayOneMoneyTV2, android.support.v4.content.a_2.c(context, R.color.money_loose));
            TextView dayOneMoneyDescTV = (TextView) view.findViewById(Id.dayOneMoneyDescTV);
            h.a(dayOneMoneyDescTV, "view.dayOneMoneyDescTV");
            dayOneMoneyDescTV.setText(context.getString(R.string.statistics_day_one_money_lost));
        }
    }

    /**
     * Axis label for durations. Zero is shown as "0h" rather than through formatDuration.
     */
    private final class TimeAxisFormatter extends i implements c.c.a.b_2 {
        @Override
        public Object a(Object o) {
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
