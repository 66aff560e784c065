// Stand-in for the AdMob SDK (com.google.android.gms.ads), which no registry serves: no ad is ever served.
package com.google.android.gms.ads;

public class AdError {
}
