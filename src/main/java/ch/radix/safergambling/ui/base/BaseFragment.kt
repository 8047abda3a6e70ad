package ch.radix.safergambling.ui.base

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import android.view.MenuItem
import ch.radix.safergambling.SaferGamblingApplication
import ch.radix.safergambling.component.fragment.DaggerFragmentComponent
import ch.radix.safergambling.component.fragment.FragmentComponent
import ch.radix.safergambling.ui.main.MainCallback

open class BaseFragment : Fragment() {

    /**
     * Set only when the host implements MainCallback. Otherwise, reading it, as the up action
     * does, throws UninitializedPropertyAccessException.
     */
    private lateinit var mainCallback: MainCallback

    /**
     * Must be first read while attached, because a null activity makes the cast to a non-null type
     * throw.
     */
    private val fragmentComponent: FragmentComponent by lazy {
        val application = activity?.application as SaferGamblingApplication
        DaggerFragmentComponent.builder()
                .initialize(application.applicationComponent)
                .build()
    }

    /**
     * Both onAttach overloads assign the same host, so running both is harmless.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (activity is MainCallback) {
            mainCallback = activity as MainCallback
        }
    }

    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is MainCallback) {
            mainCallback = activity
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The callback runs first, and the item is still passed to super, whose result is
        // returned.
        if (item?.itemId == android.R.id.home) {
            mainCallback.onUpPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    protected fun getComponent(): FragmentComponent {
        return fragmentComponent
    }

    protected fun getMainCallback(): MainCallback {
        return mainCallback
    }
}
