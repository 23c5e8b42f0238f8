/*
 * Hosts the headphone equalizer screen: it themes the window and toolbar, then places a new
 * EquilizerTunerFragment in the main content area. The fragment is also kept in a static field, so
 * the static updateUI can ask it to refresh from any caller that has no activity instance. The
 * toolbar's home item acts as back, and an interstitial ad can be loaded and shown on demand.
 */
package com.belroren.media.audioplayer.musicplayer.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belroren.media.audioplayer.musicplayer.Fragments.EquilizerTunerFragment;
import com.belroren.media.audioplayer.musicplayer.R;
import com.belroren.media.audioplayer.musicplayer.Util.themeUtils;

import java.util.Random;

public class HeadphoneActivity extends AppCompatActivity {

    Toolbar toolbar;
    InterstitialAd interstitialAds;
    EquilizerTunerFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeUtils.onActivityCreateSetTheme(this);
        setContentView(R.layout.main_navigation_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(themeUtils.fetchAccentColor(R.attr.colorPrimaryDark, this));
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        // Tinting the navigation drawable needs API 21 or later; older devices show the icon
        // untinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.getNavigationIcon().setTint(themeUtils.fetchAccentColor(R.attr.iconColor, this));
        }
        toolbar.setBackgroundColor(themeUtils.fetchAccentColor(R.attr.colorPrimary, this));
        getSupportActionBar().setTitle("");

        setTitleText(getString(R.string.equalizer));
        fragment = new EquilizerTunerFragment();
        // Publishes this fragment for updateUI. Each new activity overwrites the field, so
        // updateUI reaches the most recently created one.
        equilizerTunerFragment = fragment;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.main_content, fragment);
        fragmentTransaction.commit();

        Log.e("call_hystory_main", "main activity" + new Random().nextInt(4));
    }

    private TextView tvTitleText;

    /**
     * Finds tvTitleText once and caches it; a failed lookup or setText is printed, not thrown.
     */
    public void setTitleText(String title) {
        try {
            if (tvTitleText == null) tvTitleText = (TextView) findViewById(R.id.tvTitleText);
            tvTitleText.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until an activity has stored a fragment. Exceptions from the refresh are
     * printed, so callers are never interrupted.
     */
    public static void updateUI(boolean check) {
        try {
            if (equilizerTunerFragment != null) {
                equilizerTunerFragment.updtaeUi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back icon's android.R.id.home is treated as a back press; other items go straight to
     * super.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
    /**
     * Static, so it outlives the activity that set it and is shared by every instance.
     */
    public static EquilizerTunerFragment equilizerTunerFragment;

    /**
     * Loads an interstitial and shows it from the listener once loading succeeds.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }


}
