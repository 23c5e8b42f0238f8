/*
 * Answers any broadcast it receives by sending a new SONG.CHANGE broadcast, so listeners for that
 * action get notified.
 */
package com.belroren.media.audioplayer.musicplayer.ServiceBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SongChaneBroadcast extends BroadcastReceiver {
    public SongChaneBroadcast() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("SONG.CHANGE"));
    }
}
