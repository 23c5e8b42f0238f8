/*
 * Tracks headset plugging in the shared PlayerConstants flag. On unplug it also resets the player
 * volume to full on both channels and stores tune mode 2 in EqualizerTunePrefrences.
 */
package com.belroren.media.audioplayer.musicplayer.ServiceBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belroren.media.audioplayer.musicplayer.Object.PlayerConstants;
import com.belroren.media.audioplayer.musicplayer.Prefrences.EqualizerTunePrefrences;

public class CheckMusicIntentReceiver extends BroadcastReceiver {

    EqualizerTunePrefrences equalizerTunePrefrences;

    @Override
    public void onReceive(Context context, Intent intent) {
        equalizerTunePrefrences = new EqualizerTunePrefrences(context);
        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            // state is 0 for unplugged and 1 for plugged. When the extra is absent it defaults to
            // -1, which falls to the default case and changes nothing.
            int state = intent.getIntExtra("state", -1);
            switch (state) {
                case 0:
                    Log.d("", "unPlugged");
                    PlayerConstants.IS_HEADPHONE_PLUGGED = false;
                    // The volume reset is skipped while SongService.mp is null.
                    if (SongService.mp != null) {
                        SongService.mp.setVolume(1, 1);
                    }
                    equalizerTunePrefrences.setEqualizerTune(2);
                    break;
                case 1:
                    Log.d("", "Plugged");
                    PlayerConstants.IS_HEADPHONE_PLUGGED = true;
                    break;
                default:
                    Log.d("", "I have no idea what the headset state is");
            }
        }
    }
}
