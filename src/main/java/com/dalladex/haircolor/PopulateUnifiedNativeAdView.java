/*
 * Binds a loaded native ad to its NativeAdView entirely in the constructor. It finds the asset
 * views by id, registers them with the ad view, fills each from the ad, then attaches the ad.
 */
package com.dalladex.haircolor;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/* Fills ad_unified_layout from a loaded native ad: each view shows its part of the ad, or hides where the ad has none. */
public class PopulateUnifiedNativeAdView {

    public PopulateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        TextView bodyView = adView.findViewById(R.id.ad_body);
        Button callToActionView = adView.findViewById(R.id.ad_call_to_action);
        ImageView iconView = adView.findViewById(R.id.ad_app_icon);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(callToActionView);
        adView.setIconView(iconView);

        showText(headlineView, nativeAd.getHeadline());
        showText(bodyView, nativeAd.getBody());
        showText(callToActionView, nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }
        // Attached only after all asset views are registered and filled.
        adView.setNativeAd(nativeAd);
    }

    private static void showText(TextView view, String text) {
        // A null text also clears any text left from an earlier ad.
        view.setText(text);
        // Missing text makes the view INVISIBLE, which keeps its layout space, while a missing
        // icon (above) uses GONE and frees it.
        view.setVisibility(text == null ? View.INVISIBLE : View.VISIBLE);
    }
}
