/*
 * Hosts the equalizer screen: it themes the window and toolbar, puts an EqualizerFragment in the
 * main content area, and wires a toolbar switch that turns the sound effects on or off. The switch
 * works on shared static state: the fragment's equalizer, knobs and blocker, and SongService's
 * bass boost. It also stores the choice through EqualizerPrefrence. Shortly after creation, a
 * delayed task reads that stored choice back and applies it, so the screen reopens in the last
 * saved state.
 */
package com.belroren.media.audioplayer.musicplayer.Activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belroren.media.audioplayer.musicplayer.Fragments.EqualizerFragment;
import com.belroren.media.audioplayer.musicplayer.Object.Constant;
import com.belroren.media.audioplayer.musicplayer.Prefrences.AnglePrefrences;
import com.belroren.media.audioplayer.musicplayer.Prefrences.BassAnglePrefrences;
import com.belroren.media.audioplayer.musicplayer.Prefrences.EqualizerPrefrence;
import com.belroren.media.audioplayer.musicplayer.Prefrences.VirtualizerPrefrence;
import com.belroren.media.audioplayer.musicplayer.R;
import com.belroren.media.audioplayer.musicplayer.ServiceBroadcast.SongService;
import com.belroren.media.audioplayer.musicplayer.Util.themeUtils;

import java.util.Random;

public class EqualizerActivity extends AppCompatActivity {

    /**
     * Preference wrappers are built in onCreate before the listener and the delayed task are set
     * up, because both of those read them.
     */
    AnglePrefrences anglePrefrences;
    Toolbar toolbar;
    BassAnglePrefrences bassAnglePrefrences;
    VirtualizerPrefrence virtualizerPrefrence;
    InterstitialAd interstitialAds;
    SwitchCompat equalizer_switch;
    EqualizerPrefrence equalizerPrefrence;

    /**
     * This handler is created on the UI thread, so the delayed restore task below runs there too.
     */
    Handler handler;

    @SuppressLint({"ResourceType"})
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeUtils.onActivityCreateSetTheme(this);
        setContentView(R.layout.main_navigation_layout);
        virtualizerPrefrence = new VirtualizerPrefrence(this);
        anglePrefrences = new AnglePrefrences(this);
        bassAnglePrefrences = new BassAnglePrefrences(this);
        equalizerPrefrence = new EqualizerPrefrence(this);
        handler = new Handler();
        // Colouring the status bar needs API 21 or later; older devices keep the theme's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(themeUtils.fetchAccentColor(R.attr.colorPrimaryDark, this));
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        equalizer_switch = (SwitchCompat) findViewById(R.id.equalizer_switch);
        equalizer_switch.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setBackgroundColor(themeUtils.fetchAccentColor(R.attr.colorPrimary, this));
        // The action bar's own title is blanked because setTitleText shows the title in the custom
        // tvTitleText view instead.
        getSupportActionBar().setTitle("");
        setTitleText(getString(R.string.equalizer));
        // commit() only schedules the transaction, so the fragment's static fields are not ready
        // when onCreate returns; the delayed task below reads them later.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.main_content, EqualizerFragment.newInstance());
        fragmentTransaction.commit();
        equalizer_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Turning the switch on stores the choice, uncovers the controls and pushes effect
                // values. A failure while touching the shared effect objects is caught and logged,
                // so the switch still toggles.
                if (isChecked) {
                    Log.e("call_hystory_main", "main activity" + new Random().nextInt(6));
                    equalizerPrefrence.onEqualizer(isChecked);
                    // Hides the blocker so the controls can be used.
                    EqualizerFragment.setBlockerVisibility(View.GONE);
                    try {
                        // Sets each of bands 0 through 4 to level 5.
                        for (short s = 0; s < 5; s++) {
                            EqualizerFragment.equalizer.setBandLevel(s, (short) 5);
                        }
                        int bass = Constant.getBass(EqualizerActivity.this);
                        // When getBass returns -1, the bass boost is neither enabled nor changed.
                        if (bass != -1) {
                            SongService.mBassBoost.setEnabled(true);
                            SongService.mBassBoost.setStrength((short) bass);
                        }
                        EqualizerFragment.knob_bass.setEnabled(true);
                        // The stored bass, (knob + 1) * 10, is scaled down by 10 less one, e.g. 500
                        // gives 49; -1 gives 0 - 1 = -1, which the knob takes as 0.
                        EqualizerFragment.knob_bass.setProgress(Constant.getBass(EqualizerActivity.this) / 10 - 1);
                        EqualizerFragment.knob_virtualizer.setEnabled(true);
                        // The knob is set to one less than the stored virtualizer progress,
                        // matching how the bass knob is scaled.
                        EqualizerFragment.knob_virtualizer.setProgress(virtualizerPrefrence.getVirtualizerProgress() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Turning the switch off stores the choice, then resets and disables both
                    // knobs before covering them, so old values don't show behind the blocker.
                    equalizerPrefrence.onEqualizer(isChecked);
                    EqualizerFragment.knob_bass.setEnabled(false);
                    EqualizerFragment.knob_bass.setProgress(0);
                    EqualizerFragment.knob_virtualizer.setEnabled(false);
                    EqualizerFragment.knob_virtualizer.setProgress(0);
                    // The blocker covers the controls while the switch is off.
                    EqualizerFragment.setBlockerVisibility(View.VISIBLE);
                    try {
                        // Falls back to preset 0 and a fixed bass strength of 52; as on the on
                        // path, failures here are caught and printed.
                        EqualizerFragment.equalizer.usePreset((short) 0);
                        SongService.mBassBoost.setStrength((short) 52);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Runs 200 ms after onCreate to restore the saved state once the fragment has had time to
        // attach. The delay is fixed and not tied to the fragment's lifecycle.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isenebled = equalizerPrefrence.isEqualizerOn();
                if (isenebled) {

                    // setChecked also fires the switch listener when the state actually changes,
                    // so the lines below repeat part of the work the on path has just done.
                    equalizer_switch.setChecked(true);
                    EqualizerFragment.setBlockerVisibility(View.GONE);
                    try {
                        for (short s = 0; s < 5; s++) {
                            EqualizerFragment.equalizer.setBandLevel(s, (short) 5);
                        }
                        int bass = Constant.getBass(EqualizerActivity.this);
                        if (bass != -1) {
                            SongService.mBassBoost.setEnabled(true);
                            SongService.mBassBoost.setStrength((short) bass);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // If the stored choice is off and the switch was already off, no listener
                    // fires, so this branch alone covers the controls and resets the effects.
                    equalizer_switch.setChecked(false);
                    EqualizerFragment.setBlockerVisibility(View.VISIBLE);
                    try {
                        EqualizerFragment.equalizer.usePreset((short) 0);
                        SongService.mBassBoost.setStrength((short) 52);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 200);

    }

    /**
     * Cached on first use by setTitleText.
     */
    private TextView tvTitleText;

    /**
     * Looks up the title view only once and caches it. If the layout lacks it, the resulting
     * exception is printed instead of crashing the activity.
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
     * The toolbar's back icon arrives as android.R.id.home and is handled as a back press; super
     * still runs for every item.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * Builds and requests an interstitial ad whose unit id comes from string resources, then shows
     * it as soon as the listener reports it loaded.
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


    public static void updateUI(boolean check) {

    }
}
