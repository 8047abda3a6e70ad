/*
 * Stand-in for the Fabric crash-reporting host, which no registry here serves: it starts the
 * kits it is given and reports nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Kits start in order on the calling thread here, and with returns nothing, where Fabric's with
 * returns a Fabric instance.
 */
public final class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            kit.onStart(context);
        }
    }

    /** A part that Fabric starts. */
    public interface Kit {
        void onStart(Context context);
    }
}
