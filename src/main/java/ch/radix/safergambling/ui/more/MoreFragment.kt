/*
 * Builds the "more" menu screen: a fixed list of items is shown in a RecyclerView through
 * MoreAdapter, and each tap comes back to itemClicked. A tap on an item that has a key is first
 * reported to the injected tracker. The item's title resource then picks the action: two titles
 * swap in the settings or about fragment through the main callback, and the titles listed in urls
 * open their web page in a custom tab. The tracker is injected in onCreate, so it is set before
 * onResume logs the screen view and before any tap can happen.
 */
package ch.radix.safergambling.ui.more

import android.net.Uri
import android.os.Bundle
import android.support.customtabs.CustomTabsIntent
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.radix.safergambling.R
import ch.radix.safergambling.inflate
import ch.radix.safergambling.ui.about.AboutFragment
import ch.radix.safergambling.ui.base.BaseFragment
import ch.radix.safergambling.ui.settings.SettingsFragment
import ch.radix.safergambling.util.AnalyticsHelper
import ch.radix.safergambling.util.InsetDividerDecoration
import javax.inject.Inject

class MoreFragment : BaseFragment() {

    companion object {
        /**
         * Factory with no arguments; the fragment reads nothing from an arguments bundle.
         */
        fun create(): MoreFragment {
            return MoreFragment()
        }
    }

    @Inject lateinit var tracker: AnalyticsHelper

    /**
     * List order is display order. The title resource also serves as the action identifier in
     * itemClicked, so it must be settings, about, or a key of urls, or a tap does nothing beyond
     * tracking.
     */
    private val items = listOf(
            MoreItem(R.string.more_item_game, R.drawable.ic_more_game, "game"),
            MoreItem(R.string.more_item_motive, R.drawable.ic_more_motive, "motive"),
            MoreItem(R.string.more_item_test, R.drawable.ic_more_test, "test"),
            MoreItem(R.string.more_item_counseling, R.drawable.ic_more_counseling, "beratung"),
            MoreItem(R.string.more_item_info, R.drawable.ic_more_info, "info"),
            MoreItem(R.string.more_item_settings, R.drawable.ic_more_settings),
            MoreItem(R.string.more_item_about, R.drawable.ic_more_about)
    )

    // Items that open a web page in a custom tab
    private val urls = mapOf(
            R.string.more_item_game to "https://www.spielinfo.example/de/spielverhalten/soll-ich-spielen-oder-nicht",
            R.string.more_item_motive to "https://www.spielinfo.example/de/spielverhalten/spielmotive",
            R.string.more_item_test to "https://www.spielinfo.example/de/spielverhalten/selbsttest",
            R.string.more_item_counseling to "https://www.spielinfo.example/de/informationen-fakten/beratungsstellen",
            R.string.more_item_info to "https://www.spielinfo.example/de/informationen-fakten/fakten-ueber-das-gluecksspiel"
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before tracker is read, because reading a lateinit property before injection
        // throws.
        getComponent().injectMoreFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns null when there is no container, and then no view exists and onViewCreated is
        // not called.
        return container?.inflate(R.layout.fragment_more)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the hosting activity is not an AppCompatActivity.
        val activity = this.activity as AppCompatActivity
        // Each time the view is created, the activity's action bar is replaced by this screen's
        // toolbar, with its title hidden.
        activity.setSupportActionBar(view.findViewById<Toolbar>(R.id.toolbar))
        activity.supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
        }

        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.addItemDecoration(InsetDividerDecoration(activity, true))
        // The bound method reference lets the adapter call back into this fragment on every tap.
        recycler.adapter = MoreAdapter(items, this::itemClicked)
    }

    override fun onResume() {
        super.onResume()

        tracker.trackScreen(activity, "Mehr")
    }

    private fun itemClicked(item: MoreItem) {
        // For example, tapping the "test" item sends key "test" with its localized title, while
        // the settings item has a null key and is not tracked.
        if (item.key != null) {
            val label = getString(item.titleResId)
            tracker.trackContentSelected(item.key, label)
        }

        // Branches are tried from top to bottom. The urls lookup cannot return null here, since
        // the title was just found in the map.
        when (item.titleResId) {
            R.string.more_item_settings -> getMainCallback().replaceFragmentWithAnimation(SettingsFragment.create())
            R.string.more_item_about -> getMainCallback().replaceFragmentWithAnimation(AboutFragment.newInstance())
            in urls -> openUrl(urls[item.titleResId]!!)
        }
    }

    private fun openUrl(url: String) {
        // Default builder, with no toolbar colour or other options set.
        val builder = CustomTabsIntent.Builder()
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(activity, Uri.parse(url))
    }

    /**
     * A null key, the default, marks items that are not reported to analytics.
     */
    data class MoreItem(
            val titleResId: Int,
            val iconResId: Int,
            val key: String? = null
    )
}
