/*
 * Stores and reads gambling entries and goal records in the local database, and ties side effects
 * to each saved entry. The first save records a future date in preferences, and every save moves a
 * one-off reminder broadcast to a week ahead. Entry reads run on an IO thread and deliver on the
 * main thread, while goal calls and all writes run on the caller's thread.
 */
package ch.radix.safergambling.data

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import ch.radix.safergambling.data.entry.Entry
import ch.radix.safergambling.data.entry.Goal
import ch.radix.safergambling.data.local.AppDatabase
import ch.radix.safergambling.data.local.AppPreferences
import ch.radix.safergambling.util.ReminderReceiver
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime

/**
 * Default implementation of the data source, backed by the local database and preferences.
 */
class DataRepository(private val context: Context,
                     private val database: AppDatabase,
                     private val preferencesHelper: AppPreferences) : StatisticsSource {

    /**
     * Entries are deleted before goals, both synchronously on the calling thread.
     */
    override fun clear() {
        database.entryDao().deleteAll()
        database.goalDao().deleteAll()
    }

    override fun getEntries(): Flowable<List<Entry>> =
            database.entryDao()
                    .getAll()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    override fun getEntry(id: Int): Single<Entry> =
            database.entryDao()
                    .getById(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * The insert runs first; only after it returns is the date set and the reminder moved, so an
     * insert that throws leaves both untouched.
     */
    override fun saveEntry(entry: Entry) {
        database.entryDao().insert(entry)
        setInitialDateIfAbsent()
        rescheduleReminders()
    }

    override fun deleteEntry(entry: Entry) = database.entryDao().delete(entry)

    override fun getDayStatistics(): Single<List<Goal>> = database.goalDao().getAll()

    override fun getSummary(): Single<Goal> = database.goalDao().getLatest()

    override fun saveDayStatistic(goal: Goal) = database.goalDao().insert(goal)

    private fun setInitialDateIfAbsent() {
        // Set once: a first save on day D stores D plus 5 days, and later saves leave it alone.
        if (!preferencesHelper.isBravoSet()) {
            val bravoDate = org.joda.time.LocalDate.now().plusDays(5)
            preferencesHelper.setShowBravo(bravoDate)
        }
    }

    private fun rescheduleReminders() {
        // Cancelling first keeps a single pending alarm, so the reminder always falls one week
        // after the latest save.
        cancelReminder()
        scheduleReminder()
    }

    private fun cancelReminder() {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(createReminderPendingIntent())
    }

    private fun scheduleReminder() {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val reminder = DateTime.now().plusWeeks(1)

        // RTC does not wake the device; the broadcast is delivered when the device next wakes
        // after that time.
        alarmManager.set(AlarmManager.RTC, reminder.millis, createReminderPendingIntent())
    }

    /**
     * The fixed request code and identical intent make every call return a matching PendingIntent,
     * which is what lets cancel find the one set earlier.
     */
    private fun createReminderPendingIntent(): PendingIntent =
            Intent(context, ReminderReceiver::class.java)
                    .let { intent ->
                        PendingIntent.getBroadcast(
                                context,
                                INTENT_REQUEST_CODE,
                                intent,
                                PendingIntent.FLAG_UPDATE_CURRENT)!!
                    }

    companion object {
        private const val INTENT_REQUEST_CODE = 1
    }
}
