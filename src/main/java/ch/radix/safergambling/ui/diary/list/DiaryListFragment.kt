/*
 * Shows diary entries in a vertical RecyclerView and serves as the EntriesView for an injected
 * EntriesPresenter. The presenter is attached once the activity is created and detached with the
 * view. Through showEntries, showEmptyState and showEntry it switches between the list and the
 * empty text, or opens an entry. Swiping an entry row reports a deletion to the presenter, and a
 * click from the adapter reports an edit.
 */
package ch.radix.safergambling.ui.diary.list

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.radix.safergambling.R
import ch.radix.safergambling.data.entry.Entry
import ch.radix.safergambling.data.entry.ListItem
import ch.radix.safergambling.hide
import ch.radix.safergambling.inflate
import ch.radix.safergambling.show
import ch.radix.safergambling.ui.base.BaseFragment
import ch.radix.safergambling.ui.diary.EntryAdapter
import ch.radix.safergambling.ui.entry.AddEntryActivity
import ch.radix.safergambling.util.InsetDividerDecoration
import ch.radix.safergambling.util.SwipeCallback
import kotlinx.android.synthetic.main.fragment_diary_list.*
import javax.inject.Inject

class DiaryListFragment : BaseFragment(), EntriesView {

    companion object {
        fun newInstance() = DiaryListFragment()
    }

    @Inject
    lateinit var presenter: EntriesPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen before onActivityCreated, which is where presenter is first
        // used.
        getComponent().injectDiaryListFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return container?.inflate(R.layout.fragment_diary_list)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler.setHasFixedSize(true)
        recycler.addItemDecoration(InsetDividerDecoration(activity))
        recycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        val swipeCallback = object : SwipeCallback(context) {
            // Only positions that EntryAdapter says hold an Entry can be swiped; other list items
            // stay fixed.
            override fun canSwipe(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Boolean {
                val adapter = recycler.adapter as EntryAdapter
                return adapter.isEntry(viewHolder.adapterPosition)

            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val adapter = recycler.adapter as EntryAdapter
                // If the adapter has no Entry at that position, getEntry returns null and the
                // swipe reaches no presenter call.
                adapter.getEntry(viewHolder.adapterPosition)?.let { presenter.onEntryDeleted(it) }
            }
        }
        ItemTouchHelper(swipeCallback).attachToRecyclerView(recycler)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Attaching after onViewCreated means recycler and emptyTV exist before the presenter can
        // call back into the view.
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching alongside the view keeps the presenter from calling into views that no longer
        // exist.
        presenter.detachView()
    }

    override fun showEmptyState() {
        recycler.hide()
        emptyTV.show()
    }

    override fun showEntries(viewModels: List<ListItem>) {
        // Each update installs a new adapter over a mutable copy of the items, and clicks go to
        // presenter.onEntryEdited.
        recycler.adapter = EntryAdapter(viewModels.toMutableList()) { presenter.onEntryEdited(it) }
        emptyTV.hide()
        recycler.show()
    }

    override fun showEntry(entry: Entry) {
        // Opens AddEntryActivity for an existing entry by its id, rather than for a date as
        // DiaryFragment does.
        startActivity(AddEntryActivity.Companion.createIntent(activity, entry.id))
    }
}
