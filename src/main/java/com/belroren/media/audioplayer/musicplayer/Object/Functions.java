/*
 * Static helpers for the song menus. share and SetAsRingtone both rely on mediaUri, which looks up
 * the song's media store id by its file path and falls back to a file uri. showDialogOptions only
 * formats the Song_Detail fields into an alert. Each action needs the Context of a running screen,
 * because it starts an activity, shows a toast or shows a dialog.
 */
package com.belroren.media.audioplayer.musicplayer.Object;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

/**
 * The song actions of the row and now-playing menus.
 */
public class Functions {

    public static void share(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The wildcard audio type lets apps that accept any audio format offer themselves in the
        // chooser.
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, mediaUri(context, path));
        context.startActivity(Intent.createChooser(intent, "Share with"));
    }

    /**
     * Needs WRITE_SETTINGS, which the app asks for at start; without it only a message shows.
     */
    public static void SetAsRingtone(Context context, Song_Detail song) {
        try {
            // Uses the media store uri when the file is indexed, and the file uri otherwise.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, mediaUri(context, song.path));
            Toast.makeText(context, song.title + " set as ringtone", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(context, "Allow the app to modify system settings", Toast.LENGTH_SHORT).show();
        }
    }

    public static void showDialogOptions(Context context, Song_Detail song) {
        // duration is narrowed to int for getDuration; size is a string and is shown as it stands,
        // followed by "bytes".
        String details = "Artist: " + song.artist
                + "\nAlbum: " + song.album
                + "\nDuration: " + UtilFunctions.getDuration((int) song.duration)
                + "\nSize: " + song.size + " bytes"
                + "\nPath: " + song.path;
        // The OK button has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(song.title)
                .setMessage(details)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The song's media store content uri, found by its path; the file's own uri if it has none.
     */
    private static Uri mediaUri(Context context, String path) {
        // Matches the exact stored file path in the DATA column and asks only for _ID.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is _ID, the only column requested; it is appended to the external audio
                // uri.
                return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        } finally {
            // The finally block closes the cursor on both the early return and the fallback path.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the cursor is null or has no row, that is, when the path is not in the
        // media store.
        return Uri.parse("file://" + path);
    }
}
