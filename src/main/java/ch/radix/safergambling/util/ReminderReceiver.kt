/*
 * Posts a reminder notification that opens the main screen when a broadcast arrives, but only if
 * reminders are enabled in the preferences. On each receive it injects its dependencies from the
 * application component, checks the reminder setting, then shows the notification and records the
 * push with the analytics helper.
 */
package ch.radix.safergambling.util

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import ch.radix.safergambling.R
import ch.radix.safergambling.SaferGamblingApplication
import ch.radix.safergambling.data.local.AppPreferences
import ch.radix.safergambling.ui.main.MainActivity
import javax.inject.Inject

class ReminderReceiver : BroadcastReceiver() {

    @Inject
    lateinit var preferencesHelper: AppPreferences

    @Inject
    lateinit var tracker: AnalyticsHelper

    override fun onReceive(context: Context, intent: Intent) {
        val app = context.applicationContext as SaferGamblingApplication

        // The system creates receivers itself, so the lateinit fields stay unset until this
        // injection runs. Any use of them must come after it.
        app.applicationComponent.inject(this)

        // When reminders are disabled, nothing is shown or tracked.
        if (preferencesHelper.isReminderEnabled) {
            showNotification(context)
            tracker.trackPushReceived()
        }
    }

    private fun showNotification(context: Context) {
        // These flags bring an existing MainActivity to the front and clear the activities above
        // it, instead of stacking a new copy.
        val mainActivityIntent = Intent(context, MainActivity::class.java).setFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val mainActivityPendingIntent = PendingIntent.getActivity(context, 0, mainActivityIntent, 0)


        val builder = NotificationCompat.Builder(context, "")
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_notification))
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentIntent(mainActivityPendingIntent)
                .setAutoCancel(true)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // With a fixed id, a new reminder replaces any earlier one still on screen instead of
        // adding a second.
        manager.notify(1, builder.build())
    }
}
