package ch.radix.safergambling.ui.base

import android.support.v7.app.AppCompatActivity
import ch.radix.safergambling.SaferGamblingApplication
import ch.radix.safergambling.component.activity.ActivityComponent
import ch.radix.safergambling.component.activity.DaggerActivityComponent

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Lazy, so the application is only cast once the activity is attached. This throws
     * ClassCastException unless the application is SaferGamblingApplication.
     */
    private val activityComponent: ActivityComponent by lazy {
        DaggerActivityComponent
                .builder()
                .initialize((application as SaferGamblingApplication).applicationComponent)
                .build()
    }

    fun getComponent(): ActivityComponent = activityComponent
}
