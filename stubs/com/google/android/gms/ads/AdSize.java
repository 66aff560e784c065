// Stand-in for the AdMob SDK (com.google.android.gms.ads), which no registry serves: no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int width;

    private AdSize(int width) {
        this.width = width;
    }

    /**
     * Keeps only the width; the SDK's adaptive size also works out a banner height from it.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
