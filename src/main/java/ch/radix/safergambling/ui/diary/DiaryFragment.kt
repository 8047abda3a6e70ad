/*
 * Hosts the diary as two tabbed pages in a ViewPager: a calendar on page 0 and an entry list on
 * every other position. The fragment installs its toolbar as the activity's action bar, reports
 * the current page to analytics, and opens AddEntryActivity from the add button. The pager adapter
 * stores the page-0 CalendarFragment in calendarFragment whenever it creates or restores that
 * page. openAddEntry reads that field to pass the calendar's selected date along when the calendar
 * page is showing.
 */
package ch.radix.safergambling.ui.diary

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.radix.safergambling.R
import ch.radix.safergambling.inflate
import ch.radix.safergambling.ui.base.BaseFragment
import ch.radix.safergambling.ui.calendar.CalendarFragment
import ch.radix.safergambling.ui.diary.list.DiaryListFragment
import ch.radix.safergambling.ui.entry.AddEntryActivity
import ch.radix.safergambling.util.AnalyticsHelper
import kotlinx.android.synthetic.main.fragment_diary.*
import org.jetbrains.anko.support.v4.startActivity
import javax.inject.Inject

class DiaryFragment : BaseFragment() {
    companion object {
        fun newInstance() = DiaryFragment()
    }

    @Inject
    lateinit var tracker: AnalyticsHelper

    lateinit var calendarFragment: CalendarFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, which comes before onStart, so tracker is set before
        // trackCurrentPage first uses it.
        getComponent().injectDiaryFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If container is null, no view is inflated and the fragment has no UI.
        return container?.inflate(R.layout.fragment_diary)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be an AppCompatActivity; any other activity makes this cast throw.
        val appCompat = activity as AppCompatActivity
        appCompat.setSupportActionBar(toolbar)
        appCompat.supportActionBar?.setDisplayHomeAsUpEnabled(false)

        addFab.setOnClickListener { openAddEntry() }

        tabLayout.setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                // This only fires when the selection changes, so onStart handles reporting the
                // page that is showing at first.
                trackCurrentPage()
            }
        })

        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return if (position == 0) {
                    // instantiateItem sets calendarFragment to a restored page too. openAddEntry reads it
                    // whenever page 0 is current.
                    calendarFragment = CalendarFragment.Companion.createFragment()
                    calendarFragment
                } else {
                    DiaryListFragment.newInstance()
                }
            }

            // FragmentPagerAdapter can hand back a fragment it already holds in
            // childFragmentManager without calling getItem, so this is the only place a restored
            // calendar page is seen.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val item = super.instantiateItem(container, position)
                // The cast holds because getItem only ever places a CalendarFragment at position
                // 0.
                if (position == 0) calendarFragment = item as CalendarFragment
                return item
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return if (position == 0) {
                    getString(R.string.diary_calendar)
                } else getString(R.string.diary_list)
            }

            override fun getCount(): Int {
                // With two pages, position 1 is the only non-zero position, so the else branches
                // in getItem and getPageTitle mean the list page.
                return 2
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the fragment becomes visible, for example on return from
        // AddEntryActivity, so the page showing then is reported again.
        trackCurrentPage()
    }

    private fun openAddEntry() {
        if (viewPager.currentItem == 0) {
            // On the calendar page, the new entry starts on the calendar's selected day, or on
            // today if no day is selected.
            val date = calendarFragment.getSelectedDateOrToday()
            startActivity(AddEntryActivity.Companion.createIntent(activity, date))
        } else {
            // On the list page, no date is passed and AddEntryActivity opens with its own
            // defaults.
            startActivity<AddEntryActivity>()
        }
    }

    private fun trackCurrentPage() {
        if (viewPager.currentItem == 0) {
            tracker.trackScreen(activity, "Tagebuch - Kalender")
        } else
            tracker.trackScreen(activity, "Tagebuch - Liste")
    }
}
