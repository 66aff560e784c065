// Stand-in for the AdMob SDK (com.google.android.gms.ads), which no registry serves: every native ad load fails.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private AdListener adListener;

    public boolean isLoading() {
        return false;
    }

    /**
     * Always fails in this stub, unlike the SDK, which requests an ad and can hand one to the
     * forNativeAd listener.
     */
    public void loadAd(AdRequest request) {
        final AdListener listener = adListener;
        if (listener != null) {
            LoadAdError.report(new Runnable() {
                public void run() {
                    listener.onAdFailedToLoad(new LoadAdError());
                }
            });
        }
    }

    public static class Builder {
        private final AdLoader loader = new AdLoader();

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}
