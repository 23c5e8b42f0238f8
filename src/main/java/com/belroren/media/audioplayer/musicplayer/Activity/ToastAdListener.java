/*
 * Ad listener whose load, open, close, leave-application and failure callbacks all take no action,
 * even the failure switch only breaks, so attaching it adds nothing beyond AdListener's defaults.
 */
package com.belroren.media.audioplayer.musicplayer.Activity;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
    private Context mContext;

    public ToastAdListener(Context context) {
        this.mContext = context;
    }

    public void onAdClosed() {

    }

    public void onAdFailedToLoad(int errLevel) {
        switch (errLevel) {
            case 0:
                break;
            default:
                break;
        }
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {}

    public void onAdOpened() {
    }
}
