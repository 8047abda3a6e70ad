/*
 * Shows money and time statistics as two horizontal bar lists, each beside its own scale view,
 * plus a first-day summary, and opens an exported PDF. The presenter is attached once the activity
 * exists and reports back through the MvpView callbacks, which set scale ranges and install new
 * adapters. When an adapter reports a value with screen coordinates, a floating pin label is
 * placed there. Scrolling the page or either list fades the pin out. The pinVisible flag keeps the
 * show and hide animations in step, and the export path runs from resolveFragmentComponent through
 * the presenter to showExportedFile or the error alert.
 */
package ch.radix.safergambling.ui.statistics2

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
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import ch.radix.safergambling.R
import ch.radix.safergambling.ResourceIds
import ch.radix.safergambling.data.entry.DayOneStatistic
import ch.radix.safergambling.data.entry.EntryFormatter
import ch.radix.safergambling.data.entry.MonthlyStatistic
import ch.radix.safergambling.dpToPx
import ch.radix.safergambling.hide
import ch.radix.safergambling.inflate
import ch.radix.safergambling.show
import ch.radix.safergambling.ui.base.BaseFragment
import ch.radix.safergambling.ui.statistics.StatisticsAdapter
import ch.radix.safergambling.ui.statistics.StatisticsMvpView
import ch.radix.safergambling.util.AnalyticsHelper
import ch.radix.safergambling.util.ScrollSyncTouchListener
import ch.radix.safergambling.widget.StatisticsScaleView
import java.io.File
import java.text.NumberFormat
import org.jetbrains.anko.alert
import org.jetbrains.anko.progressDialog

class StatisticsFragment : BaseFragment(), StatisticsMvpView {
    companion object Factory {
        /**
         * Takes no arguments, so the fragment starts with no data; everything arrives later
         * through the presenter callbacks.
         */
        fun create(): StatisticsFragment {
            return StatisticsFragment()
        }
    }

    /**
     * Both lateinit fields are expected to be set by the injection call in onCreate; reading
     * either one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: StatisticsPresenter
    lateinit var tracker: AnalyticsHelper


    /**
     * Looked up again on every access rather than cached, so it needs a live view and fails with a
     * NullPointerException after onDestroyView.
     */
    private val pinCont: FrameLayout
        get() = view!!.findViewById(ResourceIds.Id.pinCont)

    /**
     * Kept so the export callbacks can dismiss the dialog; it is not cleared after dismissal.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Set as soon as an animation starts, not when it ends, so a second call made mid-fade sees
     * the new state.
     */
    private var pinVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getComponent().injectStatisticsFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflates into the container's parameters; when container is null the fragment has no
        // view, and every later view!! access would throw.
        return container?.inflate(R.layout.fragment_statistics_daily)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclers()
    }

    private fun setupRecyclers() {
        val moneyRecycler: RecyclerView = view!!.findViewById(ResourceIds.Id.moneyRecycler)
        val timeRecycler: RecyclerView = view!!.findViewById(ResourceIds.Id.timeRecycler)

        // Each list forwards its touches to the other, so dragging either one moves both and their
        // bars stay aligned.
        moneyRecycler.addOnItemTouchListener(ScrollSyncTouchListener(timeRecycler))
        moneyRecycler.addOnScrollListener(recyclerScrollListener)
        // reverseLayout is true, so item 0 sits at the right edge and later items extend to the
        // left.
        moneyRecycler.layoutManager = LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, true)

        timeRecycler.addOnItemTouchListener(ScrollSyncTouchListener(moneyRecycler))
        timeRecycler.addOnScrollListener(recyclerScrollListener)
        timeRecycler.layoutManager = LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, true)

        view!!.findViewById<StatisticsScaleView>(ResourceIds.Id.moneyScaleView).apply {
            setPositiveText(getString(R.string.statistics_money_axis_lose))
            setNegativeText(getString(R.string.statistics_money_axis_win))
            // Axis labels are shown with the inverted sign
            setTextTransform { i ->
                if (i < 0) {
                    // For example, -50 is drawn as "50" and 30 is drawn as "-30"; zero stays "0".
                    NumberFormat.getNumberInstance().format(Math.abs(i))
                } else {
                    NumberFormat.getNumberInstance().format(-Math.abs(i))
                }
            }
        }

        view!!.findViewById<StatisticsScaleView>(ResourceIds.Id.timeScaleView).apply {
            setPositiveText(getString(R.string.statistics_time_axis))
            // Zero is shown as the literal "0h"; every other value goes through formatDuration.
            setTextTransform { value ->
                if (value == 0) "0h" else EntryFormatter.INSTANCE.formatDuration(activity, value)
            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter is attached here and detached in onDestroyView, so it does not outlive the view
        // between onDestroyView and onDestroy.
        presenter.attachView(this)
    }

    override fun onStart() {
        super.onStart()

        // Registered in onStart and removed in onStop, so a stopped fragment gets no scroll
        // callbacks.
        view!!.findViewById<ScrollView>(ResourceIds.Id.scrollView).viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
    }

    override fun onStop() {
        super.onStop()

        view!!.findViewById<ScrollView>(ResourceIds.Id.scrollView).viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * Any scroll of the outer page fades the pin out, because its stored position no longer
     * matches the bar.
     */
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        hidePin()
    }

    private val recyclerScrollListener = object : RecyclerView.OnScrollListener() {
        // Fires on every state change, including the start of a drag or fling, so the pin is
        // hidden as soon as either list starts to move.
        override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            hidePin()
        }
    }

    /**
     * Reveals the empty-state text and hides the loading indicator.
     */
    override fun hideProgress() {
        view!!.findViewById<TextView>(ResourceIds.Id.emptyTV).show()
        view!!.findViewById<ProgressBar>(ResourceIds.Id.loadIndicator).hide()
    }

    override fun showProgress() {
        view!!.findViewById<ProgressBar>(ResourceIds.Id.loadIndicator).hide()

        view!!.findViewById<ScrollView>(ResourceIds.Id.scrollView).animate().alpha(1f)
                .withStartAction {
                    view!!.findViewById<ScrollView>(ResourceIds.Id.scrollView).apply {
                        alpha = 0f
                        show()
                    }
                }
    }


    override fun showStatistics(statistics: List<MonthlyStatistic>, max: Int) {
        // The time scale always starts at zero; the adapter gets the same range so its bars match
        // the axis.
        view!!.findViewById<StatisticsScaleView>(ResourceIds.Id.timeScaleView).setRange(Pair(0, max))
        view!!.findViewById<RecyclerView>(ResourceIds.Id.timeRecycler).adapter = StatisticsAdapter(statistics, Pair(0, max)) { _, value, x, y ->
            val text = EntryFormatter.INSTANCE.formatDuration(activity, value)
            showPinAt(x, y, text)

        }
    }

    /**
     * Unlike the time list, the money range can start below zero, so both min and max are given to
     * the scale and to the adapter.
     */
    override fun showStatisticsRange(statistics: List<MonthlyStatistic>, min: Int, max: Int) {
        view!!.findViewById<StatisticsScaleView>(ResourceIds.Id.moneyScaleView).setRange(Pair(min, max))
        view!!.findViewById<RecyclerView>(ResourceIds.Id.moneyRecycler).adapter = StatisticsAdapter(statistics, Pair(min, max)) { _, value, x, y ->
            val text = EntryFormatter.INSTANCE.formatSignedMoney(activity, value)
            showPinAt(x, y, text)
        }
    }

    override fun showDayStatistic(dayOneStatistic: DayOneStatistic) {
        val date = dayOneStatistic.date.toString("dd. MMMM yyyy")
        view!!.findViewById<TextView>(ResourceIds.Id.dayOneDateTV).apply {
            text = getString(R.string.statistics_day_one_date, date)
        }

        view!!.findViewById<TextView>(ResourceIds.Id.dayOneTimeTV).apply {
            text = EntryFormatter.INSTANCE.formatDuration(activity, dayOneStatistic.time)
        }

        view!!.findViewById<TextView>(ResourceIds.Id.dayOneMoneyTV).apply {
            text = EntryFormatter.INSTANCE.formatMoney(activity, dayOneStatistic.money)
        }

        // Only a strictly positive amount counts as a win; zero and negative amounts get the
        // losing color and text.
        if (dayOneStatistic.money > 0) {
            view!!.findViewById<TextView>(ResourceIds.Id.dayOneMoneyTV).apply {
                setTextColor(ContextCompat.getColor(activity, R.color.money_win))
            }

            view!!.findViewById<TextView>(ResourceIds.Id.dayOneMoneyDescTV).apply {
                text = getString(R.string.statistics_day_one_money_won)
            }
        } else {
            view!!.findViewById<TextView>(ResourceIds.Id.dayOneMoneyTV).apply {
                setTextColor(ContextCompat.getColor(activity, R.color.money_loose))
            }

            view!!.findViewById<TextView>(ResourceIds.Id.dayOneMoneyDescTV).apply {
                text = getString(R.string.statistics_day_one_money_lost)
            }
        }
    }

    private fun showPinAt(x: Int, y: Int, text: String) {
        // If the pin is already showing, it first fades out and is moved only in the end action,
        // so it never jumps across the screen while visible.
        if (pinVisible) {
            hidePin {
                positionPin(x, y, text)
                showPin()
            }
        } else {
            positionPin(x, y, text)
            showPin()
        }
    }

    private fun positionPin(x: Int, y: Int, text: String) {
        // The fragment view's screen position converts the callback's screen coordinates into
        // coordinates within that view.
        val loc = intArrayOf(0, 0)
        view?.getLocationOnScreen(loc)
        val pinTxt = view!!.findViewById<TextView>(ResourceIds.Id.pinTV)
        pinTxt.text = text

        pinCont.x = (x - loc[0]).toFloat()
        pinCont.y = (y - loc[1]).toFloat()
        pinCont.requestLayout()
        // Width and height are known only after layout, so the centering runs in a posted block.
        // For example, x=500, loc[0]=0 and a 120px-wide pin give a final x of 440; the pin's
        // bottom edge ends up 7dp below the touch point.
        pinCont.post {
            pinCont.x -= (pinCont.width / 2).toFloat()
            pinCont.y -= (pinCont.height - dpToPx(7)).toFloat()
        }
    }

    private fun showPin() {
        // pinCont is non-null, so the visible flag alone decides whether the fade-in starts.
        if (!pinVisible || pinCont == null) {
            pinVisible = true
            pinCont.animate().alpha(1f).setDuration(100L).withStartAction {
                pinCont.show()
            }
        }
    }

    private fun hidePin(callback: (() -> Unit)? = null) {
        // When the pin is already hidden the callback runs at once; otherwise it runs only after
        // the 100ms fade ends and the pin is hidden.
        if (pinVisible || pinCont == null) {
            pinVisible = false
            pinCont.animate().alpha(0f).setDuration(100L).withEndAction {
                pinCont.hide()
                callback?.invoke()
            }
        } else {
            callback?.invoke()
        }
    }

    override fun getSelectedPosition(): Int {
        val recycler = view!!.findViewById<RecyclerView>(ResourceIds.Id.moneyRecycler)
        // Uses the money list only; the touch sync keeps the time list at the same position.
        return (recycler.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    override fun showEmptyState() {
        // setCancelable(false) keeps the dialog up until showExportedFile or hideEmptyState
        // dismisses it.
        progressDialog = activity.progressDialog(message = getString(R.string.statistics_pdf_creating)) {
            setCancelable(false)
        }
    }

    override fun hideEmptyState() {
        progressDialog?.dismiss()
        // Dismisses the export dialog first, then shows the PDF error alert with a single OK
        // button that only closes it.
        activity.alert(R.string.statistics_pdf_error) {
            positiveButton(android.R.string.ok) { }
        }.show()
    }

    override fun showExportedFile(file: File) {
        progressDialog?.dismiss()

        val intent = Intent(Intent.ACTION_VIEW)
        // The read grant lets the chosen viewer open the content URI without its own file access.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // The authority string must match a FileProvider declared by the app for this file's
        // location.
        val data = FileProvider.getUriForFile(activity, "ch.radix.safergambling", file)
        intent.setDataAndType(data, "application/pdf")

        val same = Intent.createChooser(intent, getString(R.string.statistics_pdf_open))
        try {
            startActivity(same)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    fun resolveFragmentComponent() {
        // Starts the export through the presenter and records the PDF event; the result arrives
        // later through showExportedFile or hideEmptyState.
        presenter.exportStatistics()
        tracker.trackPdfCreated(true)
    }
}
