/*
 * Pauses the player's song when a call rings or goes off-hook, and resumes it when the line
 * returns to idle, but only if this listener paused it. Each broadcast stores its context and
 * builds a new CustomNotification. checkCallState registers one static call-state listener, on the
 * first broadcast only. Its callbacks act on SongService.mp, PlayerConstants.SONG_PAUSED, the
 * notification and MusicPlayerActivity's buttons.
 */
package com.belroren.media.audioplayer.musicplayer.ServiceBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belroren.media.audioplayer.musicplayer.Activity.MusicPlayerActivity;
import com.belroren.media.audioplayer.musicplayer.Object.PlayerConstants;
import com.belroren.media.audioplayer.musicplayer.Object.UtilFunctions;
import com.belroren.media.audioplayer.musicplayer.R;

public class PhonecallReceiver extends BroadcastReceiver {

    /**
     * Public and static, so there is one flag for the whole process; each call-state branch pauses
     * or resumes only while it is true.
     */
    public static boolean isPlaySong;
    /**
     * isPlay marks that the listener paused the song for a call. It is set on pause and cleared on
     * resume, so a second ringing or off-hook event does not pause again, and idle never restarts
     * a song the user paused. isServiceRunning is read again before each decision.
     */
    boolean isPlay = false, isServiceRunning;
    /**
     * The one call-state listener of the process, bound to the receiver that registered it.
     */
    static MyPhoneStateListener listener;
    Context context;
    CustomNotification customNotification;
    public PhonecallReceiver() {
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Set before checkCallState, so getSystemService and any listener created there have a
        // context to use.
        this.context = context;
        checkCallState(context);
        customNotification = new CustomNotification(context);
    }

    public void checkCallState(Context _ctx) {

        TelephonyManager telephony = (TelephonyManager) _ctx
                .getSystemService(Context.TELEPHONY_SERVICE);

        // The first broadcast registers the listener, bound to that receiver instance, so its
        // isPlay and notification belong to that instance; it hears every later call.
        if (listener == null) {
            listener = new MyPhoneStateListener();
            telephony.listen(listener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public class MyPhoneStateListener extends PhoneStateListener {
        private String TAG = "callState";

        /**
         * Trace with isPlaySong true and the service running: RINGING with a number pauses mp and
         * sets SONG_PAUSED and isPlay. The OFFHOOK that follows finds isPlay true and does
         * nothing. IDLE finds isPlay true, restarts mp if it is stopped and clears isPlay. Without
         * an earlier call pause, IDLE changes nothing.
         */
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
                    if (isPlay && isPlaySong) {
                        isPlay = false;

                        if (isServiceRunning) {
                            // If the player is already running, start is skipped.
                            if (!SongService.mp.isPlaying()) {
                                SongService.mp.start();
                            }
                            customNotification.GenerateCustomNotification();
                            PlayerConstants.SONG_PAUSED = false;
                            MusicPlayerActivity.changeButton();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // A ringing event with a null or empty number is ignored, so the pause waits
                    // for OFFHOOK, which has no such check.
                    if (incomingNumber!=null&&!incomingNumber.equals("")) {
                        isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
                        if (isPlaySong && !isPlay && isServiceRunning) {
                            if (context.getResources().getString(R.string.pause).equalsIgnoreCase(context.getResources()
                                    .getString(R.string.pause))) {
                                PlayerConstants.SONG_PAUSED = true;
                                Log.e("try", "true");
                                SongService.mp.pause();
                                isPlay = true;
                            } else {
                                PlayerConstants.SONG_PAUSED = true;
                                Log.e("try", "true");
                                SongService.mp.pause();
                                isPlay = true;
                            }
                            customNotification.GenerateCustomNotification();
                            MusicPlayerActivity.changeButton();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:

                    isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
                    // OFFHOOK also arrives for outgoing calls, which never ring, so those pause
                    // here; after a ringing pause isPlay is already true and this branch is
                    // skipped.
                    if (isPlaySong && !isPlay && isServiceRunning) {
                        if (context.getResources().getString(R.string.pause).equalsIgnoreCase(context.getResources()
                                .getString(R.string.pause))) {
                            PlayerConstants.SONG_PAUSED = true;
                            SongService.mp.pause();
                            isPlay = true;
                        }
                        customNotification.GenerateCustomNotification();
                        MusicPlayerActivity.changeButton();
                    }
                    break;
            }
        }
    }
}
