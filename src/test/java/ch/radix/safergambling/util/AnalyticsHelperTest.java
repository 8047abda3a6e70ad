/*
 * Checks that AnalyticsHelper passes events on only while the analytics preference is on. It also
 * supplies events(), which the UI tests use to count how often an event was logged by the
 * FirebaseAnalytics stub.
 */
package ch.radix.safergambling.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ch.radix.safergambling.data.local.AppPreferences;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest {
    public static long events(String name) {
        // The stub writes each event as "event <name>" followed by its parameters, so matching on
        // this prefix counts the calls for one event name whatever parameters they had.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(l -> l.msg.startsWith("event " + name)).count();
    }

    @Test
    public void eventsAreSentOnlyWhileAnalyticsIsEnabled() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(app);
        AnalyticsHelper tracker = new AnalyticsHelper(app, preferences);

        tracker.trackPdfCreated(true);
        assertEquals(1, events("create_pdf"));
        // After analytics is turned off, neither call logs anything: create_pdf stays at 1 and
        // settings_clear_data at 0.
        preferences.setAnalyticsEnabled(false);
        tracker.trackPdfCreated(false);
        tracker.trackClearData();
        assertEquals(1, events("create_pdf"));
        assertEquals(0, events("settings_clear_data"));
    }
}
