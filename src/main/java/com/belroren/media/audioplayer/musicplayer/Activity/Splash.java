/*
 * Launch screen that prepares interstitial ads, starts AdsService, refreshes the song list in
 * PlayerConstants.SONGS_LIST and, after a three-second delay, starts MusicPlayerActivity and
 * finishes itself. On Android 6.0 and later it first checks storage and record-audio permissions;
 * if any is missing it requests them and stops, and onRequestPermissionsResult resumes the same
 * load-and-delay sequence once record-audio is granted. Each path that schedules the player also
 * calls settingPermission, which may open the system write-settings screen while the timer runs.
 */
package com.belroren.media.audioplayer.musicplayer.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.WindowManager;

import com.belroren.media.audioplayer.musicplayer.Object.PlayerConstants;
import com.belroren.media.audioplayer.musicplayer.Object.UtilFunctions;
import com.belroren.media.audioplayer.musicplayer.R;
import com.belroren.media.audioplayer.musicplayer.ServiceBroadcast.AdsService;
import com.belroren.media.audioplayer.musicplayer.Util.AdManager;

import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Splash extends Activity {

    /**
     * Delay before the player opens, in milliseconds: 3000 ms is three seconds.
     */
    private static int SPLASH_TIME_OUT = 3000;

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    /**
     * Holds the pending start of the player, which is dropped if the user leaves first.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        new AdManager(this);
        AdManager.interstitialAds();
        startService(new Intent(this, AdsService.class));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When a permission is missing, AllPermisssionGramted has already requested it, so
            // onCreate returns here and onRequestPermissionsResult continues the start-up.
            if (AllPermisssionGramted()) {
                // The list is cleared and reloaded only when PlayerConstants.isIntent is false;
                // otherwise the existing list is kept as it is.
                if (!PlayerConstants.isIntent) {
                    PlayerConstants.SONGS_LIST.clear();
                    PlayerConstants.SONGS_LIST = UtilFunctions.getAllSong(Splash.this);
                }
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        Intent i = new Intent(Splash.this, MusicPlayerActivity.class);
                        startActivity(i);

                        finish();
                    }
                }, SPLASH_TIME_OUT);

                // settingPermission runs right after the timer is posted, so the write-settings
                // screen can appear on top while the three seconds elapse.
                settingPermission();
            } else {
                return;
            }
        } else {
            // Below API 23 permissions are granted at install time, so this path skips the check
            // and runs the same sequence directly.
            if (!PlayerConstants.isIntent) {
                PlayerConstants.SONGS_LIST.clear();
                PlayerConstants.SONGS_LIST = UtilFunctions.getAllSong(Splash.this);
            }
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    Intent i = new Intent(Splash.this, MusicPlayerActivity.class);
                    startActivity(i);

                    finish();
                }
            }, SPLASH_TIME_OUT);

            settingPermission();
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, cancelling a player start still
        // queued when the splash is destroyed early.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void settingPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // canWrite exists only from API 23, hence the version check; request code 200 tags the
            // settings screen.
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent goToSettings = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivityForResult(goToSettings, 200);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean AllPermisssionGramted() {
        int storagePermission = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int recordAudioPermission = ContextCompat.checkSelfPermission(this, RECORD_AUDIO);
        List<String> listPermission = new ArrayList<>();
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermission.add(WRITE_EXTERNAL_STORAGE);
        }
        if (recordAudioPermission != PackageManager.PERMISSION_GRANTED) {
            listPermission.add(RECORD_AUDIO);
        }

        if (!listPermission.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermission.toArray(new String[listPermission.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);

            return false;
        } else {
            return true;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        Log.e("requestcode", String.valueOf(grantResult));
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:
                // Record-audio alone decides the outcome: it is re-checked directly, so denied
                // storage still continues, while denied record-audio, or arrays of differing
                // length, finish the splash without opening the player.
                if (permission.length == grantResult.length) {
                    int recordAudioPermission = ContextCompat.checkSelfPermission(this, RECORD_AUDIO);
                    if (recordAudioPermission == PackageManager.PERMISSION_GRANTED) {
                        // This path reloads the list without clearing it first or checking
                        // isIntent.
                        PlayerConstants.SONGS_LIST = UtilFunctions.getAllSong(getApplicationContext());
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                Intent i = new Intent(Splash.this, MusicPlayerActivity.class);
                                startActivity(i);
                                finish();
                            }
                        }, SPLASH_TIME_OUT);

                        settingPermission();
                    } else {
                        finish();

                    }
                } else {
                    finish();
                }
        }
        return;
    }
}
