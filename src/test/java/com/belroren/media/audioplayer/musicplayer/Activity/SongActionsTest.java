package com.belroren.media.audioplayer.musicplayer.Activity;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belroren.media.audioplayer.musicplayer.AppTest;
import com.belroren.media.audioplayer.musicplayer.Device;
import com.belroren.media.audioplayer.musicplayer.Fragments.SongsFragment;
import com.belroren.media.audioplayer.musicplayer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SongActionsTest extends AppTest {

    static Uri mediaUri(String path) {
        try (Cursor cursor = Device.app().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=?",
                new String[]{new File(Device.storage(), path).getAbsolutePath()}, null)) {
            return cursor.moveToFirst() ? ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)) : null;
        }
    }

    static void checkShareRingtoneAndDetail(View menu, String path, String details) throws Exception {
        Uri song = mediaUri(path);
        menu.performClick();
        Device.choose("Share");
        Intent chooser = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(song, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));
        menu.performClick();
        Device.choose("Set as ringtone");
        assertEquals(song, RingtoneManager.getActualDefaultRingtoneUri(Device.app(), RingtoneManager.TYPE_RINGTONE));
        menu.performClick();
        Device.choose("Song detail");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().startsWith(details));
    }

    @Test
    public void aRowMenuSharesSetsTheRingtoneShowsDetailsAndDeletes() throws Exception {
        Device.library();
        Device.launch();
        GridView songs = SongsFragment.Song_listview;
        checkShareRingtoneAndDetail(songs.getChildAt(2).findViewById(R.id.menu), "Music/Rock/thunder.wav",
                "Artist: Bruce\nAlbum: Born to Run\nDuration: 00:03");
        songs.getChildAt(2).findViewById(R.id.menu).performClick();
        Device.choose("Delete");
        Device.confirm();
        assertFalse(new File(Device.storage(), "Music/Rock/thunder.wav").exists());
        assertEquals(3, songs.getAdapter().getCount());
        assertEquals(null, mediaUri("Music/Rock/thunder.wav"));
    }

    @Test
    public void theNowPlayingMenuSharesShowsDetailsSetsTheRingtoneAndOpensTheEqualizer() throws Exception {
        MusicPlayerActivity player = Device.launchAndPlay(1);
        View menu = player.findViewById(R.id.imgmenu);
        checkShareRingtoneAndDetail(menu, "Music/Jazz/so_what.wav", "Artist: Miles\nAlbum: Kind of Blue");
        menu.performClick();
        Device.choose("Equalizer");
        Device.follow(EqualizerActivity.class);
    }
}
