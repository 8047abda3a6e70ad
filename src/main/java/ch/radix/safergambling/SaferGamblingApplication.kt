/*
 * Sets up process-wide services when the app starts: a lazily built dependency graph that other
 * components pull from, Joda-Time time-zone data, a low-importance notification channel on Android
 * 8.0 and later, and Crashlytics crash reporting through Fabric.
 */
package ch.radix.safergambling

import android.annotation.TargetApi
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import ch.radix.safergambling.component.application.AppModule
import ch.radix.safergambling.component.application.AppComponent
import ch.radix.safergambling.component.application.DaggerAppComponent
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric

class SaferGamblingApplication : Application() {

    /**
     * Built on first access rather than in onCreate, then reused for the life of the process;
     * AppModule receives this application as its context.
     */
    val applicationComponent: AppComponent by lazy {
        DaggerAppComponent
                .builder()
                .appModule(AppModule(this))
                .build()
    }

    override fun onCreate() {
        super.onCreate()
        net.danlew.android.joda.JodaTimeAndroid.init(this)
        // Notification channels exist only from API 26, so older devices skip the call, which the
        // TargetApi annotation on the method relies on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel(this)
        }
        Fabric.with(this, Crashlytics())
    }

    @TargetApi(android.os.Build.VERSION_CODES.O)
    private fun createNotificationChannel(context: Context) {
        // Create the NotificationChannel, only available on API 26+
        val importance = NotificationManager.IMPORTANCE_LOW
        val channel = NotificationChannel("", getString(R.string.default_notification_channel_name), importance)
        // Register the channel with the system
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }
}
