/*
 * Checks the reminder chain. Saving an entry through the data manager schedules an alarm about one
 * week ahead whose PendingIntent targets ReminderReceiver. Passing the saved intent to onReceive
 * by hand posts a notification that opens MainActivity. Once the reminder preference is off, the
 * receiver posts nothing.
 */
package ch.radix.safergambling.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import ch.radix.safergambling.SaferGamblingApplication;
import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderReceiverTest {
    @Test
    public void savingAnEntrySetsAWeeklyReminderThatNotifiesOnlyWhileEnabled() {
        SaferGamblingApplication app = (SaferGamblingApplication) RuntimeEnvironment.getApplication();
        app.getApplicationComponent().dataManager().saveEntry(new Entry(LocalDate.now(), 20, false, 30, 2, 0));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // A 60-second tolerance allows for the time that passes between saving the entry and
        // computing "one week from now" here.
        long week = DateTime.now().plusWeeks(1).getMillis();
        assertTrue(Math.abs(alarm.getTriggerAtMs() - week) < 60_000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ReminderReceiver.class.getName(), fired.getComponent().getClassName());

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The receiver is called directly with the intent the alarm would deliver, rather than
        // waiting for the alarm to fire.
        new ReminderReceiver().onReceive(app, fired);
        assertEquals(1, notifications.getAllNotifications().size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The preference is changed through the same application component that the receiver's
        // check is expected to read.
        app.getApplicationComponent().preferencesHelper().setReminderEnabled(false);
        new ReminderReceiver().onReceive(app, fired);
        assertEquals(0, notifications.getAllNotifications().size());
    }
}
