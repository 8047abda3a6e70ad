/*
 * Settings screen acting as a passive view for SettingsPresenter. Two switches and a reset row
 * forward user input to the presenter, and the presenter pushes the stored state back through
 * showReminder and showSound. The presenter is attached at the end of onViewCreated, after every
 * listener is wired, and detached in onDestroy.
 */
package ch.radix.safergambling.ui.settings

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Switch
import ch.radix.safergambling.R
import ch.radix.safergambling.inflate
import ch.radix.safergambling.ui.base.BaseFragment
import javax.inject.Inject
import org.jetbrains.anko.support.v4.alert

class SettingsFragment : BaseFragment(), SettingsView {

    companion object {
        fun create(): SettingsFragment {
            return SettingsFragment()
        }
    }

    @Inject lateinit var presenter: SettingsPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must happen here, before onViewCreated uses presenter.
        getComponent().injectSettingsFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null container yields no view, so onViewCreated and the presenter attach are skipped.
        return container?.inflate(R.layout.fragment_settings)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = this.activity as AppCompatActivity
        activity.setSupportActionBar(view.findViewById<Toolbar>(R.id.toolbar))
        activity.supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }

        view.findViewById<Switch>(R.id.reminderSwitch).setOnCheckedChangeListener { _, isChecked ->
            presenter.setReminderEnabled(isChecked)
        }

        view.findViewById<Switch>(R.id.analyticsSwitch).setOnCheckedChangeListener { _, isChecked ->
            presenter.setSoundEnabled(isChecked)
        }

        // Reset asks for confirmation first: only OK clears all data, and cancel just closes the
        // dialog.
        view.findViewById<RelativeLayout>(R.id.resetBtn).setOnClickListener {
            alert(R.string.settings_reset_dialog_desc, R.string.settings_reset_dialog_title) {
                positiveButton(android.R.string.ok) {
                    presenter.clearAllData()
                }
                negativeButton(android.R.string.cancel) {

                }
            }.show()
        }

        // Attaching last means any state pushed back at once finds the switches present, with
        // their listeners set.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.detachView()
    }

    override fun showReminder(checked: Boolean) {
        // Throws if called while the fragment has no view. When the value changes, setting
        // isChecked also fires the listener set in onViewCreated, so the presenter receives the
        // same value back.
        view!!.findViewById<Switch>(R.id.reminderSwitch).apply {
            isChecked = checked
            refreshDrawableState()
        }
    }

    override fun showSound(checked: Boolean) {
        // Same contract as showReminder, applied to the analytics switch.
        view!!.findViewById<Switch>(R.id.analyticsSwitch).apply {
            isChecked = checked
            refreshDrawableState()
        }
    }
}
