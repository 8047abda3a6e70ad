/*
 * Stand-in for the Crashlytics crash reporter, which no registry here serves: once started it
 * only logs that crashes are not reported.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Fabric;

public final class Crashlytics implements Fabric.Kit {
    @Override
    public void onStart(Context context) {
        Log.i("Crashlytics", "crash reporting is a stand-in here: nothing is sent");
    }
}
