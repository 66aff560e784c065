// Stand-in for the AdMob SDK (com.google.android.gms.ads), which no registry serves.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
