// Stand-in for the AdMob SDK (com.google.android.gms.ads), which no registry serves: a banner view that
// never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** No ad is served: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
