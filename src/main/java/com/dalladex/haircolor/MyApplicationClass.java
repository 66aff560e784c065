package com.dalladex.haircolor;

import android.app.Application;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class MyApplicationClass extends Application {
    // a full-screen ad, store page, camera or gallery is in front of the app
    public static boolean mIntersterialAd_showing = false;
    // false once a photo screen has opened
    public static boolean isFirstTimeOpened = true;
    // the loaded full-screen ad, or null when none came
    public static InterstitialAd interstitialAd_admob;
}
