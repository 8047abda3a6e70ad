/*
 * Gives every activity a dependency graph that extends the application-wide one.
 */
package ch.radix.safergambling.ui.base

import android.support.v7.app.AppCompatActivity
import android.view.View
import ch.radix.safergambling.SaferGamblingApplication
import ch.radix.safergambling.component.activity.ActivityComponent
import ch.radix.safergambling.component.activity.DaggerActivityComponent

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Built on the first getComponent call; the cast requires the application class to be
     * SaferGamblingApplication and throws otherwise.
     */
    private val activityComponent: ActivityComponent by lazy {
        DaggerActivityComponent
                .builder()
                .appComponent((application as SaferGamblingApplication).applicationComponent)
                .build()
    }

    fun getComponent(): ActivityComponent = activityComponent

    /**
     * Looks a view up in the content; subclasses may keep the views they found.
     */
    open fun findCachedViewById(id: Int): View? = findViewById(id)
}
