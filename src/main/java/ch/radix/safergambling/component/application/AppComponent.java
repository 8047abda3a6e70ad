/*
 * Exposes the application context, data manager, preferences and reminder manager to dependent
 * components. It also fills a ReminderReceiver's fields.
 */
package ch.radix.safergambling.component.application;

import android.content.Context;

import ch.radix.safergambling.data.StatisticsSource;
import ch.radix.safergambling.data.local.AppPreferences;
import ch.radix.safergambling.util.AnalyticsHelper;
import ch.radix.safergambling.util.ReminderReceiver;

public interface AppComponent {

    Context context();

    StatisticsSource dataManager();

    AppPreferences preferencesHelper();

    AnalyticsHelper reminderManager();

    void inject(ReminderReceiver reminderReceiver);
}
