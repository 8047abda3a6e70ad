/*
 * Hosts a two-tab statistics screen: a ViewPager whose adapter shows the daily page at position 0
 * and the monthly page at position 1, with a TabLayout and the fragment's own toolbar attached.
 * The adapter stores each child fragment it creates or restores in the two lateinit fields, and
 * the PDF menu action reads the field that matches the pager's current item. Choosing that action
 * first asks for write-storage permission and exports only after it is granted. Screen tracking
 * runs on every page selection and on every onStart.
 */
package ch.radix.safergambling.ui.statistics

import android.Manifest
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.single.BasePermissionListener

import javax.inject.Inject

import ch.radix.safergambling.R
import ch.radix.safergambling.ResourceIds.Id
import ch.radix.safergambling.inflate
import ch.radix.safergambling.ui.base.BaseFragment
import ch.radix.safergambling.ui.statistics2.StatisticsFragment as StatisticsDailyFragment
import ch.radix.safergambling.ui.statistics.monthly.StatisticsMonthlyFragment
import ch.radix.safergambling.util.AnalyticsHelper

class StatisticsFragment : BaseFragment() {
    companion object {
        fun newInstance(): StatisticsFragment = StatisticsFragment()
    }

    /**
     * Tracks the currently shown statistics page
     */
    @Inject
    lateinit var tracker: AnalyticsHelper

    /**
     * Assigned inside the adapter's getItem and instantiateItem, not at construction.
     */
    private lateinit var dailyStatisticsFragment: StatisticsDailyFragment
    /**
     * Set in the same adapter callbacks. exportCurrentPage reads it only when the current item is
     * not 0, so that page must already have been instantiated by then.
     */
    private lateinit var monthlyStatisticsFragment: StatisticsMonthlyFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must happen here because onStart calls trackCurrentPage, which reads tracker.
        getComponent().injectStatisticsFragment(this)

        // Without this, onCreateOptionsMenu is never called and the PDF item never appears.
        setHasOptionsMenu(true)
    }

    /**
     * If container is null, the safe call returns null, so no view is created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            container?.inflate(R.layout.fragment_statistics)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).apply {
            // The toolbar comes from this fragment's layout and becomes the activity's action bar,
            // which then shows the statistics menu.
            setSupportActionBar(requireView().findViewById(Id.toolbar))

            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }

        // The tab labels come from the adapter's getPageTitle.
        requireView().findViewById<TabLayout>(Id.tabLayout).setupWithViewPager(requireView().findViewById(Id.viewPager))
        requireView().findViewById<ViewPager>(Id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only selection is tracked; the scroll callbacks are deliberately left empty.
            override fun onPageSelected(position: Int) {
                trackCurrentPage()
            }
        })
        with(requireView().findViewById<ViewPager>(Id.viewPager)) {
            // Using childFragmentManager nests the page fragments in this fragment, so they are
            // restored along with it.
            adapter = object : FragmentPagerAdapter(childFragmentManager) {
                // FragmentPagerAdapter calls this only when the child fragment manager holds no
                // fragment for the position; instantiateItem sets these fields for restored pages too.
                // Position 0 is the daily page and every other position is monthly.
                override fun getItem(position: Int): Fragment =
                        if (position == 0) {
                            dailyStatisticsFragment = StatisticsDailyFragment.Factory.create()

                            dailyStatisticsFragment
                        } else {
                            monthlyStatisticsFragment = StatisticsMonthlyFragment.create()

                            monthlyStatisticsFragment
                        }

                // super returns either the restored fragment or a new one from getItem, so the
                // fields are refilled in both cases. The casts rely on the same position-0 split.
                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val item = super.instantiateItem(container, position)
                    if (position == 0) dailyStatisticsFragment = item as StatisticsDailyFragment
                    else monthlyStatisticsFragment = item as StatisticsMonthlyFragment
                    return item
                }

                override fun getPageTitle(position: Int): CharSequence? =
                        if (position == 0) {
                            getString(R.string.statistics_daily)
                        } else {
                            getString(R.string.statistics_monthly)
                        }

                // Fixed at two pages, so position 1 is the only monthly page.
                override fun getCount(): Int =
                        2
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.statistics, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The PDF branch does not consume the event; the result always comes from super.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.pdf -> {
                resolveFragmentComponent()
            }
        }


        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()

        // Tracking here also reports the page when the screen becomes visible again, not only on
        // swipes.
        trackCurrentPage()
    }

    /**
     * Asks for storage permission and exports the current page once it is granted
     */
    private fun resolveFragmentComponent() {
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : BasePermissionListener() {
                    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                        exportCurrentPage()
                    }
                })
                .check()
    }

    /**
     * Example: with currentItem 1, the monthly fragment's exportPdf runs, and with 0, the daily
     * fragment's handler runs.
     */
    private fun exportCurrentPage() {
        if (requireView().findViewById<ViewPager>(Id.viewPager).currentItem == 0) {
            dailyStatisticsFragment.resolveFragmentComponent()
        } else {
            monthlyStatisticsFragment.exportPdf()
        }
    }

    /**
     * Each screen name is a fixed label chosen from currentItem, which is 0 for daily and any
     * other value for monthly.
     */
    private fun trackCurrentPage() {
        if (requireView().findViewById<ViewPager>(Id.viewPager).currentItem == 0) {
            tracker.trackScreen(activity, "Statistik - Täglich")
        } else {
            tracker.trackScreen(activity, "Statistik - Monatlich")
        }
    }
}
