/*
 * Assigns the preferences and analytics helpers straight into the reminder receiver's fields,
 * which must be reachable from this package.
 */
package ch.radix.safergambling.util;

import ch.radix.safergambling.data.local.AppPreferences;

public final class ReminderReceiverInjector {
    public static void injectPreferencesHelper(ReminderReceiver receiver, AppPreferences preferencesHelper) {
        receiver.preferencesHelper = preferencesHelper;
    }

    public static void injectAnalytics(ReminderReceiver receiver, AnalyticsHelper analytics) {
        receiver.tracker = analytics;
    }
}
