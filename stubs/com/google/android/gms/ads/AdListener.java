// Stand-in for the ads SDK (com.google.android.gms.ads), which no registry here serves: the
// members the app calls, loading no ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
