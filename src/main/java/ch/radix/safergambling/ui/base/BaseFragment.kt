/*
 * Gives fragments a dependency graph built from the application's graph, plus a link back to the
 * hosting activity as a MainNavigator. The link is captured in onAttach and used when the home
 * button is pressed.
 */
package ch.radix.safergambling.ui.base

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import android.view.MenuItem
import android.view.View
import ch.radix.safergambling.SaferGamblingApplication
import ch.radix.safergambling.component.fragment.DaggerFragmentComponent
import ch.radix.safergambling.component.fragment.FragmentComponent
import ch.radix.safergambling.ui.main.MainNavigator

open class BaseFragment : Fragment() {

    /**
     * Set only when the host implements MainNavigator; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainCallback: MainNavigator

    private val fragmentComponent: FragmentComponent by lazy {
        // Throws if the fragment is not attached, because a null activity cannot be cast to the
        // application type.
        val application = activity?.application as SaferGamblingApplication
        DaggerFragmentComponent.builder()
                .appComponent(application.applicationComponent)
                .build()
    }

    /**
     * Both onAttach overloads do the same capture, covering whichever one the platform calls.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (activity is MainNavigator) {
            mainCallback = activity as MainNavigator
        }
    }

    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is MainNavigator) {
            mainCallback = activity
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            // The up press is forwarded to the host but not consumed; the superclass result is
            // still returned.
            mainCallback.resolveActivityComponent()
        }
        return super.onOptionsItemSelected(item)
    }

    protected fun getComponent(): FragmentComponent {
        return fragmentComponent
    }

    protected fun getMainCallback(): MainNavigator {
        return mainCallback
    }

    /**
     * The created view; throws while there is none.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView")

    /**
     * Looks a view up in the created view; subclasses may keep the views they found.
     */
    open fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    /**
     * Forgets the views found so far; there are none here.
     */
    open fun clearViewCache() {}
}
