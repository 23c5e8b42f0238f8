/*
 * Reacts only to headset plug broadcasts and passes each state change to the headphone screen's
 * tuner fragment, which it reads from HeadphoneActivity's static field.
 */
package com.belroren.media.audioplayer.musicplayer.ServiceBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belroren.media.audioplayer.musicplayer.Activity.HeadphoneActivity;
import com.belroren.media.audioplayer.musicplayer.Fragments.EquilizerTunerFragment;

/**
 * Shows and hides the headphone screen's channel options as a headset is plugged in and out.
 */
public class MusicIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts delivered to this receiver are ignored.
        if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            return;
        }
        // The fragment that registered this receiver.
        EquilizerTunerFragment fragment = HeadphoneActivity.equilizerTunerFragment;
        // ACTION_HEADSET_PLUG reports 0 for unplugged and 1 for plugged; the default of -1 matches
        // no case, so nothing happens.
        switch (intent.getIntExtra("state", -1)) {
            case 0:
                fragment.headsetUnplugged();
                break;
            case 1:
                fragment.headsetPlugged();
                break;
        }
    }
}
