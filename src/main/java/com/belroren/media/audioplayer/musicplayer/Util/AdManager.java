/*
 * Keeps one Activity and one interstitial in static fields. The constructor must run before
 * interstitialAds loads an ad. interstitialShow counts calls and shows the ad every showEvery-th
 * time it is loaded, then loads a fresh one. bannerAds adds and loads an AdView in the given
 * layout. Every entry point first checks the stored remove-ads flag.
 */
package com.belroren.media.audioplayer.musicplayer.Util;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.belroren.media.audioplayer.musicplayer.Activity.ToastAdListener;
import com.belroren.media.audioplayer.musicplayer.Object.Constant;
import com.belroren.media.audioplayer.musicplayer.Object.Utils;
import com.belroren.media.audioplayer.musicplayer.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads and shows the interstitial and the banner. Nothing shows once the remove-ads steps have
 * stored "adremoved" as "1".
 */
public class AdManager {
    static Activity activity;
    static InterstitialAd interstitialAd;
    /**
     * Shared by all callers and counted only while an interstitial exists and ads are not removed.
     */
    static int calls;

    public AdManager(Activity activity) {
        AdManager.activity = activity;
    }

    public static void interstitialAds() {
        if (isAdRemoved(activity)) {
            return;
        }
        // A new ad object per load, since each loaded interstitial is shown once.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getResources().getString(R.string.intersial_id));
        interstitialAd.setAdListener(new ToastAdListener(activity));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded interstitial on every showEvery-th call, then loads the next one.
     */
    public static void interstitialShow(int showEvery) {
        if (interstitialAd == null || isAdRemoved(activity)) {
            return;
        }
        calls++;
        // With showEvery 5, calls 5, 10, 15 and so on qualify; if the ad has not loaded by call 5,
        // nothing shows until call 10.
        if (calls % showEvery == 0 && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // Starts loading the next ad right after the current one is shown.
            interstitialAds();
        }
    }

    public static void bannerAds(RelativeLayout layout) {
        if (isAdRemoved(layout.getContext())) {
            return;
        }
        AdView adView = new AdView(layout.getContext());
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    private static boolean isAdRemoved(Context context) {
        return Utils.getFromUserDefaults(context, Constant.AdRemoved).equals("1");
    }
}
