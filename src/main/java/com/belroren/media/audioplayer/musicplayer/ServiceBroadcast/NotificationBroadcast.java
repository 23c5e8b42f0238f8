/*
 * Handles playback commands from hardware media buttons and from the custom notification's
 * buttons. Each command goes to the player through Controls, SongService.mp and the static player
 * state in PlayerConstants. After a change it rebuilds the notification with CustomNotification
 * and refreshes MusicPlayerActivity and HeadphoneActivity through their static members; failures
 * from those activity calls are logged and ignored. Media-button intents are told apart by the key
 * code of the key-down event, and the other intents by their action string, with play, pause,
 * next, previous and delete each handled in its own branch.
 */
package com.belroren.media.audioplayer.musicplayer.ServiceBroadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.belroren.media.audioplayer.musicplayer.Activity.HeadphoneActivity;
import com.belroren.media.audioplayer.musicplayer.Activity.MusicPlayerActivity;
import com.belroren.media.audioplayer.musicplayer.Object.Controls;
import com.belroren.media.audioplayer.musicplayer.Object.PlayerConstants;
import com.belroren.media.audioplayer.musicplayer.Object.Song_Detail;
import com.belroren.media.audioplayer.musicplayer.R;

public class NotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Built for every intent, even when no branch uses it, so that any branch can redraw the
        // notification with the new state.
        CustomNotification notification = new CustomNotification(context);
        Log.e("trgdfgggfggdfg","pause");
        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            // Only the key-down half of a press is acted on. The matching key-up returns here, so
            // one press toggles once instead of twice.
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return;

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // SONG_PAUSED decides the direction: false pauses and true plays. The headset
                    // hook button acts the same as play/pause.
                    if (!PlayerConstants.SONG_PAUSED) {
                        Controls.pauseControl(context);
                        try {
                            MusicPlayerActivity.changeSlidePanelButton();
                        }catch (Exception e){
                            Log.e("sgdgdfgdfbg", String.valueOf(e));
                        }
                        Log.e("try","pause");
                    }
                    else {
                        Controls.playControl(context);
                        try {
                            MusicPlayerActivity.changeSlidePanelButton();
                        }catch (Exception e){
                            Log.e("sgdgdfgdfbg", String.valueOf(e));
                        }
                        Log.e("try","play");
                    }


                    break;

                // Stop is only logged; playback and the notification are left as they are.
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    Log.e("Stop","stop");
                    break;

                case KeyEvent.KEYCODE_MEDIA_NEXT:

                    Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
                    Controls.nextControl(context);
                    // Next and previous from a media button redraw the notification but, unlike
                    // the notification buttons below, call neither playSong nor the activity
                    // updates here.
                    notification.GenerateCustomNotification();
                    break;

                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
                    Controls.previousControl(context);
                    notification.GenerateCustomNotification();

                    break;
            }
        }
        else {
            // One catch covers every notification branch. A failure such as SongService.mp being
            // null prints a stack trace and drops the rest of that command.
            try {

                if (intent.getAction().equals("com.tutorialsface.audioplayer.play"))
                {
                    Log.e("try1","play");
                    // The PhonecallReceiver flag is set before the player starts; the pause branch
                    // clears it.
                    PhonecallReceiver.isPlaySong=true;
                    // name is set to the play string itself, so the comparison that follows holds
                    // and the start path runs.
                    String name = context.getResources().getString(R.string.play);
                    if (name.equalsIgnoreCase(context.getResources().getString(R.string.play))) {
                        PlayerConstants.SONG_PAUSED = false;
                        Log.e("try1","false");
                        if (SongService.currentVersionSupportLockScreenControls) {
                        }
                        SongService.mp.start();
                    } else if (name.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {
                        PlayerConstants.SONG_PAUSED = true;
                        Log.e("try1","true");
                        if (SongService.currentVersionSupportLockScreenControls) {
                        }
                        SongService.mp.pause();
                    }
                    notification.GenerateCustomNotification();
                    try {
                        MusicPlayerActivity.changeSlidePanelButton();
                    }catch (Exception e){
                        Log.e("sgdgdfgdfbg", String.valueOf(e));
                    }

                    Log.d("TAG", "TAG Pressed: " + name);
                }
                //Pause Button
                else if (intent.getAction().equals("com.tutorialsface.audioplayer.pause"))
                {
                    Log.e("try1", "pause");
                    PhonecallReceiver.isPlaySong= false;
                    // Here name is the pause string, so the play test fails unless the two strings
                    // are equal, and the pause path runs.
                    String name = context.getResources().getString(R.string.pause);
                    if (name.equalsIgnoreCase(context.getResources().getString(R.string.play))) {
                        PlayerConstants.SONG_PAUSED = false;
                        if (SongService.currentVersionSupportLockScreenControls) {
                            Log.e("playing","play");
                        }
                        SongService.mp.start();
                    } else if (name.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {
                        PhonecallReceiver.isPlaySong=false;
                        PlayerConstants.SONG_PAUSED = true;
                        try{
                            if (SongService.currentVersionSupportLockScreenControls) {
                                Log.e("playing","pause");
                            }
                        }catch (NullPointerException e){

                        }

                        SongService.mp.pause();
                    }
                    notification.GenerateCustomNotification();
                    try {
                        MusicPlayerActivity.changeSlidePanelButton();
                    }catch (Exception e){
                        Log.e("sgdgdfgdfbg", String.valueOf(e));
                    }

                    Log.d("TAG", "TAG Pressed: " + name);
                }
                //Next Button
                else if (intent.getAction().equals("com.tutorialsface.audioplayer.next"))
                {

                    // next_Control moves PlayerConstants.SONG_NUMBER first, and the new index is
                    // then read back to get the song's row and path for playSong.
                    Controls.next_Control(context);

                    // An index outside SONGS_LIST throws here. The outer catch swallows it, so
                    // nothing after this line runs.
                    Song_Detail rowItem= PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                    String path = rowItem.path;
                    MusicPlayerActivity.updateUI();
                    HeadphoneActivity.updateUI(true);
                    // Sent with context.sendBroadcast rather than LocalBroadcastManager, so it
                    // reaches any receiver registered for this action.
                    context.sendBroadcast(new Intent("SONG.CHANGE"));
                    notification.GenerateCustomNotification();
                    // The order is: move the index, refresh both screens, broadcast, redraw the
                    // notification, then play the new path.
                    notification.playSong(path,rowItem);

                } //Delete button
                else if (intent.getAction().equals("com.tutorialsface.audioplayer.delete"))
                {
                    try {
                        // Hides the play bar before stopping the service. If the activity's static
                        // views are missing, the exception is printed and stopping carries on.
                        MusicPlayerActivity.linearLayoutPlay.setVisibility(View.GONE);
                        MusicPlayerActivity.Play.setVisibility(View.VISIBLE);
                        MusicPlayerActivity.Pause.setVisibility(View.GONE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    Log.e("Stop1", "stop");
                    // On API 19 exactly, the service is stopped, the notification with
                    // SongService.NOTIFICATION_ID is cancelled, isclose is set and the views are
                    // hidden again. Other versions stop and cancel the same way but refresh the
                    // slide panel button instead and leave isclose untouched.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        Log.e("stopservice", String.valueOf(SongService.isclose));
                        context.stopService(new Intent(context, SongService.class));
                        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(SongService.NOTIFICATION_ID);
                        SongService.isclose = true;
                        try {
                            MusicPlayerActivity.linearLayoutPlay.setVisibility(View.GONE);
                            MusicPlayerActivity.Play.setVisibility(View.VISIBLE);
                            MusicPlayerActivity.Pause.setVisibility(View.GONE);
                        }catch (Exception e){
                            Log.e("sgdgdfgdfbg", String.valueOf(e));
                        }
                    }else {
                        Log.e("stopservice21","stopservice");
                        context.stopService(new Intent(context, SongService.class));
                        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(SongService.NOTIFICATION_ID);
                        try {
                            MusicPlayerActivity.changeSlidePanelButton();
                        }catch (Exception e){
                            Log.e("sgdgdfgdfbg", String.valueOf(e));
                        }
                    }


                }
                //Previos button
                else if (intent.getAction().equals("com.tutorialsface.audioplayer.previous"))
                {
                    // Mirrors the next branch using previous_Control, which changes SONG_NUMBER
                    // before it is read.
                    Controls.previous_Control(context);

                    Song_Detail rowItem= PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                    String path = rowItem.path;
                    MusicPlayerActivity.updateUI();
                    HeadphoneActivity.updateUI(true);
                    context.sendBroadcast(new Intent("SONG.CHANGE"));
                    notification.GenerateCustomNotification();
                    notification.playSong(path,rowItem);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * Returns the fully qualified name of the runtime class; for this class itself that ends in
     * .NotificationBroadcast.
     */
    public String ComponentName() {
        return this.getClass().getName();
    }
}
