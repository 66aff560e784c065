/*
 * Starts the mobile ads SDK and requests one full-screen interstitial ad, putting the result in
 * the static MyApplicationClass.interstitialAd_admob that other code reads. The constructor does
 * both steps. Calling AdmobFullScreenAd again requests a fresh ad, and each callback overwrites
 * that field.
 */
package com.dalladex.haircolor;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/* Readies the ads: initialises the ads SDK and preloads the full-screen ad. */
public class FacebookNativeAd {

    public FacebookNativeAd(Context context) {
        // Nothing waits for initialisation to finish; the load below is requested straight away.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdmobFullScreenAd(context);
    }

    /* Loads the next full-screen ad into MyApplicationClass.interstitialAd_admob (null when none came). */
    public void AdmobFullScreenAd(Context context) {
        // Loading is asynchronous: the field changes only when a callback below runs, after this
        // method returns.
        InterstitialAd.load(context, context.getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        MyApplicationClass.interstitialAd_admob = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load clears any ad kept from an earlier load.
                        MyApplicationClass.interstitialAd_admob = null;
                    }
                });
    }
}
