// Stand-in for the AdMob SDK (com.google.android.gms.ads), which no registry serves: every load fails with this.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    /** Posts a load's outcome to the main thread, where the SDK reports it. */
    public static void report(Runnable outcome) {
        new Handler(Looper.getMainLooper()).post(outcome);
    }
}
