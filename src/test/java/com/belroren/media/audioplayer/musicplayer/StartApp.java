/*
 * Copying comes before Device.boot() and Device.launch(), so whatever reads the storage while the
 * app starts already finds the files. Each row is then built through the grid's adapter, and its
 * name, artist and time texts are printed.
 */
package com.belroren.media.audioplayer.musicplayer;

import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belroren.media.audioplayer.musicplayer.Fragments.SongsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Starts the app on Robolectric with the audio files of the folder -Dmusic names copied to the
 * device's storage, and prints the rows its Songs tab shows:
 * mvn -q test -Dtest=StartApp -Dmusic=/path/to/music
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Dmusic the folder is music under the working directory.
        Path music = new File(System.getProperty("music", "music")).getAbsoluteFile().toPath();
        Path storage = new File(Environment.getExternalStorageDirectory(), "Music").toPath();
        try (Stream<Path> files = Files.walk(music)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Files.walk yields the root first, which relativizes to an empty path and so maps
                // to storage itself, and it yields each folder before its files, so every
                // directory exists before a copy into it. For example, /path/to/music/Rock/a.wav
                // lands at Music/Rock/a.wav.
                Path target = storage.resolve(music.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Device.boot();
        Device.launch();
        GridView songs = SongsFragment.Song_listview;
        ListAdapter adapter = songs.getAdapter();
        System.out.println("Songs tab of " + Device.app().getString(R.string.app_name) + ": " + adapter.getCount() + " songs");
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            View row = adapter.getView(i, null, songs);
            System.out.println("  " + text(row, R.id.textViewSongName) + " | " + text(row, R.id.textViewArtist)
                    + " | " + text(row, R.id.text_time));
        }
    }

    private static CharSequence text(View row, int id) {
        // A row lacking this id fails here with a NullPointerException.
        return ((TextView) row.findViewById(id)).getText();
    }
}
