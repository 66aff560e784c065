// Stand-in for the AdMob SDK (com.google.android.gms.ads), which no registry serves.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
