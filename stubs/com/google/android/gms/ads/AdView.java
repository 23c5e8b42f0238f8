// Stand-in for the ads SDK's banner (com.google.android.gms.ads): a view that loads no ad and
// takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
        // Hidden here, unlike the SDK's banner.
        setVisibility(GONE);
    }

    public void loadAd(AdRequest request) {
    }
}
