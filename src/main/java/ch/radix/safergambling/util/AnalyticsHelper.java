/*
 * Sends screen views and app events to Firebase Analytics, but only while the user's analytics
 * preference is on. Each tracking method packs its values into a Bundle and hands it to logEvent,
 * which checks the preference on every call, so a change to the setting takes effect immediately.
 * The Firebase instance is created lazily on first use, so it is never created while tracking
 * stays disabled.
 */
package ch.radix.safergambling.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.local.AppPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class AnalyticsHelper {
    private final Context context;
    private final AppPreferences preferencesHelper;
    private final Lazy<FirebaseAnalytics> analytics;

    public AnalyticsHelper(Context context, AppPreferences preferencesHelper) {
        this.context = context;
        this.preferencesHelper = preferencesHelper;
        // Lazy means getInstance runs only on the first call made while tracking is enabled.
        this.analytics = LazyKt.lazy(new Function0<FirebaseAnalytics>() {
            @Override
            public FirebaseAnalytics invoke() {
                return FirebaseAnalytics.getInstance(AnalyticsHelper.this.context);
            }
        });
    }

    public final void trackScreen(Activity activity, String screenName) {
        if (preferencesHelper.isAnalyticsEnabled()) {
            getAnalytics().setCurrentScreen(activity, screenName, null);
        }
    }

    public final void trackEntryAdded(Entry entry) {
        Bundle bundle = new Bundle();
        // The bundle is built even when tracking is off, and logEvent then drops it. The date is
        // sent as its toString text.
        bundle.putInt("amount", entry.getSignedMoney());
        bundle.putInt("emotion", entry.getMood());
        bundle.putInt("duration", entry.getDuration());
        bundle.putString("date", entry.getDate().toString());

        logEvent("add_entry", bundle);
    }

    public final void trackPdfCreated(boolean daily) {
        Bundle bundle = new Bundle();
        // Example: trackPdfCreated(false) logs create_pdf with mode set to monthly.
        bundle.putString("mode", daily ? "daily" : "monthly");

        logEvent("create_pdf", bundle);
    }

    public final void trackTargetAmountSet(int amount) {
        Bundle bundle = new Bundle();
        bundle.putInt("amount", amount);

        logEvent("target_amount_set", bundle);
    }

    public final void trackDurationSet(int duration) {
        Bundle bundle = new Bundle();
        bundle.putInt("duration", duration);

        logEvent("target_duration_set", bundle);
    }

    public final void trackContentSelected(String key, String title) {
        Bundle bundle = new Bundle();
        // Example: the key faq gives item id id-faq under the standard select-content event.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id-" + key);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "more_content");

        logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public final void trackClearData() {
        // A null bundle logs the event without parameters.
        logEvent("settings_clear_data", null);
    }

    public final void trackPushEnabled(boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enbaled", enabled);

        logEvent("settings_push_enabled", bundle);
    }

    public final void trackPushReceived() {
        logEvent("general_push_received", null);
    }

    private void logEvent(String name, Bundle bundle) {
        // Checked per call rather than cached, so a preference change applies to the very next
        // event.
        if (preferencesHelper.isAnalyticsEnabled()) {
            getAnalytics().logEvent(name, bundle);
        }
    }

    private FirebaseAnalytics getAnalytics() {
        return analytics.getValue();
    }
}
