package com.dalladex.haircolor;

import android.widget.ImageButton;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/* Fills ad_unified_layout like PopulateUnifiedNativeAdView, and shows the ad's icon on the floating ad button. */
public class PopulateUnifiedNativeAdViewIcon extends PopulateUnifiedNativeAdView {

    public PopulateUnifiedNativeAdViewIcon(NativeAd nativeAd, NativeAdView adView, ImageButton adButton) {
        super(nativeAd, adView);
        if (nativeAd.getIcon() != null) {
            adButton.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
    }
}
