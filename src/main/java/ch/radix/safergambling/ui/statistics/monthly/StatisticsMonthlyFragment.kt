/*
 * Shows monthly gambling statistics as two horizontally scrolling bar lists, one for money and one
 * for time, plus a summary of the first recorded day, and handles PDF export of the statistics.
 * The injected presenter is attached once the activity exists and detached with the view, and it
 * pushes data back through the view-interface callbacks. Touching a bar positions and fades in a
 * single floating pin label, and any scroll of either list or the outer scroll view fades it out
 * again. The two lists mirror each other's touches so they scroll together. The export callbacks
 * show a blocking progress dialog, then either an error alert or a chooser to open the PDF.
 */
package ch.radix.safergambling.ui.statistics.monthly

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import ch.radix.safergambling.R
import ch.radix.safergambling.dpToPx
import ch.radix.safergambling.hide
import ch.radix.safergambling.inflate
import ch.radix.safergambling.show
import ch.radix.safergambling.data.entry.DayOneStatistic
import ch.radix.safergambling.data.entry.EntryFormatter
import ch.radix.safergambling.data.entry.MonthlyStatistic
import ch.radix.safergambling.ui.base.BaseFragment
import ch.radix.safergambling.ui.statistics.StatisticsAdapter
import ch.radix.safergambling.ui.statistics.StatisticsMvpView
import ch.radix.safergambling.util.AnalyticsHelper
import ch.radix.safergambling.util.ScrollSyncTouchListener
import java.io.File
import java.text.NumberFormat
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_statistics_monthly.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.okButton

class StatisticsMonthlyFragment : BaseFragment(), StatisticsMvpView {

    companion object {
        fun create(): StatisticsMonthlyFragment {
            return StatisticsMonthlyFragment()
        }
    }

    /**
     * Used only after injection in onCreate, so attachView in onActivityCreated and the export
     * call find it set.
     */
    @Inject
    lateinit var presenter: ExportPresenter

    /**
     * Tracks whether the pin is shown or fading in; cleared as soon as a fade-out starts, before
     * the animation ends.
     */
    private var pinVisible: Boolean = false

    @Inject
    lateinit var tracker: AnalyticsHelper

    private var pdfDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any later lifecycle callback touches presenter or tracker, since both
        // are lateinit and would throw if read unset.
        getComponent().injectStatisticsMonthlyFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return container?.inflate(R.layout.fragment_statistics_monthly)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclers()
    }

    private fun setupRecyclers() {
        // Each list forwards its touches to the other so both scroll in step, and both share one
        // scroll listener that hides the pin. The reverse-layout flag puts item 0 at the right
        // edge.
        moneyRecycler.run {
            addOnItemTouchListener(ScrollSyncTouchListener(timeRecycler))
            addOnScrollListener(recyclerListener)
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true)
        }
        timeRecycler.run {
            addOnItemTouchListener(ScrollSyncTouchListener(moneyRecycler))
            addOnScrollListener(recyclerListener)
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true)
        }

        moneyScaleView.run {
            setPositiveText(getString(R.string.statistics_money_axis_lose))
            setNegativeText(getString(R.string.statistics_money_axis_win))
            // Losses are drawn above zero, so the axis labels show the inverted sign
            setTextTransform {
                // For example, -50 is labelled "50" and 30 is labelled "-30", matching the lose
                // label on the positive side.
                if (it < 0) NumberFormat.getNumberInstance().format(Math.abs(it))
                else NumberFormat.getNumberInstance().format(-Math.abs(it))
            }
        }
        timeScaleView.run {
            setPositiveText(getString(R.string.statistics_time_axis))
            // Zero gets a fixed "0h" label; every other value goes through the same duration
            // formatter used for the pin.
            setTextTransform { if (it == 0) "0h" else EntryFormatter.INSTANCE.formatDuration(activity, it) }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.attachView(this)
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and removed in onStop, so vertical scrolls hide the pin only while
        // the fragment is visible and the add and remove calls stay paired.
        scrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }

    override fun onStop() {
        super.onStop()
        scrollView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun hideProgress() {
        // Shows emptyTV and stops the load indicator; the scroll view is not made visible here.
        emptyTV.show()
        loadIndicator.hide()
    }

    override fun showProgress() {
        loadIndicator.hide()
        // The start action sets alpha to 0 and makes the view visible right before the fade, so it
        // animates in from transparent instead of popping in.
        scrollView.animate()
                .alpha(1F)
                .withStartAction {
                    scrollView.alpha = 0F
                    scrollView.show()
                }
    }

    override fun showStatisticsRange(statistics: MutableList<MonthlyStatistic>, minMoney: Int, maxMoney: Int) {
        moneyScaleView.setRange(Pair(minMoney, maxMoney))
        // The same min and max pair drives both the scale and the adapter so bars and axis labels
        // share one range; the tap callback formats the value as signed money for the pin.
        moneyRecycler.adapter = StatisticsAdapter(statistics, Pair(minMoney, maxMoney), { _, money, x, y ->
            val moneyString = EntryFormatter.INSTANCE.formatSignedMoney(activity, money)
            updatePin(x, y, moneyString)
        })
    }

    override fun showStatistics(statistics: MutableList<MonthlyStatistic>, totalHours: Int) {
        // The time range always starts at 0, so bars are scaled from zero up to totalHours.
        timeScaleView.setRange(Pair(0, totalHours))
        timeRecycler.adapter = StatisticsAdapter(statistics, Pair(0, totalHours), { _, time, x, y ->
            val timeString = EntryFormatter.INSTANCE.formatDuration(activity, time)
            updatePin(x, y, timeString)
        })
    }

    override fun showDayStatistic(dayOneStatistic: DayOneStatistic) {
        val dateString = dayOneStatistic.date.toString("dd. MMMM yyyy")
        dayOneDateTV.text = getString(R.string.statistics_day_one_date, dateString)

        dayOneTimeTV.text = EntryFormatter.INSTANCE.formatDuration(activity, dayOneStatistic.time)
        dayOneMoneyTV.text = EntryFormatter.INSTANCE.formatMoney(activity, dayOneStatistic.money)
        // Zero money counts as a loss here, because only strictly positive amounts take the win
        // colour and text.
        if (dayOneStatistic.money > 0) {
            dayOneMoneyTV.setTextColor(ContextCompat.getColor(activity, R.color.money_win))
            dayOneMoneyDescTV.text = getString(R.string.statistics_day_one_money_won)
        } else {
            dayOneMoneyTV.setTextColor(ContextCompat.getColor(activity, R.color.money_loose))
            dayOneMoneyDescTV.text = getString(R.string.statistics_day_one_money_lost)
        }
    }

    /**
     * Any change of scroll state on either list, including the start of a drag, fades the pin out.
     */
    private val recyclerListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            hidePin()
        }
    }

    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { hidePin() }

    private fun updatePin(x: Int, y: Int, text: String) {
        // When a pin is already up, it fades out first and the new text and position are applied
        // only in the end action, so the old value never jumps to the new spot while visible.
        if (pinVisible) {
            hidePin(action = {
                positionPin(x, y, text)
                showPin()
            })
        } else {
            positionPin(x, y, text)
            showPin()
        }
    }

    private fun positionPin(posX: Int, posY: Int, text: String) {
        val location = intArrayOf(0, 0)
        // The bar reports screen coordinates, so the fragment's own screen offset is subtracted.
        // For example, a tap at screen (300, 500) with the view at (0, 100) places the pin at
        // (300, 400).
        view?.getLocationOnScreen(location)
        pinTV.text = text
        pinCont.x = posX.toFloat() - location[0]
        pinCont.y = posY.toFloat() - location[1]

        pinCont.requestLayout()
        // Width and height are known only after layout, so the pin is centred horizontally and
        // lifted by its height minus 7 dp in a posted step.
        pinCont.post {
            pinCont.x -= pinCont.width / 2
            pinCont.y -= (pinCont.height - dpToPx(7))
        }
    }

    private fun showPin() {
        if (!pinVisible || pinCont == null) {
            pinVisible = true
            pinCont.animate()
                    .alpha(1F)
                    .setDuration(100)
                    .withStartAction {
                        pinCont.show()
                    }
        }
    }

    private fun hidePin(action: (() -> Unit)? = null) {
        // With no pin showing, the follow-up action runs at once; otherwise it runs only after the
        // 100 ms fade-out ends and the pin is hidden.
        if (!pinVisible && pinCont != null) {
            action?.invoke()
        } else {
            pinVisible = false
            pinCont.animate()
                    .alpha(0F)
                    .setDuration(100)
                    .withEndAction {
                        pinCont.hide()
                        action?.invoke()
                    }
        }
    }

    override fun getSelectedPosition(): Int {
        // Because the layout is reversed, this is the item at the right edge of the money list.
        return (moneyRecycler.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    override fun showEmptyState() {
        // Shows a non-cancelable progress dialog while the PDF is being built; the dialog is kept
        // so the error and success callbacks can dismiss it.
        pdfDialog = activity.indeterminateProgressDialog(activity.getString(R.string.statistics_pdf_creating), null) {
            setCancelable(false)
        }
    }

    override fun hideEmptyState() {
        pdfDialog?.dismiss()
        // Dismisses the progress dialog and reports the PDF error in an alert.
        activity.alert(R.string.statistics_pdf_error) {
            okButton { }
        }.show()
    }

    override fun showExportedFile(file: File) {
        pdfDialog?.dismiss()

        val intent = Intent(Intent.ACTION_VIEW)
        // The FileProvider URI together with the read grant lets the receiving app open the file
        // without direct file-system access.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        val uri = FileProvider.getUriForFile(activity, "ch.radix.safergambling", file)
        intent.setDataAndType(uri, "application/pdf")
        val chooser = Intent.createChooser(intent, getString(R.string.statistics_pdf_open))

        try {
            startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    fun exportPdf() {
        // Starts the export through the presenter, which reports back through the dialog, error
        // and file callbacks above.
        presenter.shareStatistics()
        tracker.trackPdfCreated(false)
    }
}
