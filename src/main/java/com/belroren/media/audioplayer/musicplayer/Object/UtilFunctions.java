/*
 * Reads the device's audio library from the MediaStore content provider into the app's Song_Detail
 * and Album models, and adds helpers for album art, duration text, Gson round trips and
 * sticky-header sections. getAllSong and getSongsFromAlbumId keep only rows whose DATA path names
 * an existing regular file. getAllSong, getAudioFilesFromDirectory and getAlbumId end by resetting
 * PlayerConstants.SONG_NUMBER from the saved "position" preference unless PlayerConstants.isIntent
 * is set. Folder discovery goes through getSongsDirectoryWise, which gates a recursive walk of
 * external storage by getAllFilesOfDir; that walk appends to the shared
 * PlayerConstants.FOLDER_LIST, which later calls treat as a cache. The artist lookups filter
 * MusicPlayerActivity.song_details instead of querying.
 */
package com.belroren.media.audioplayer.musicplayer.Object;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belroren.media.audioplayer.musicplayer.Activity.MusicPlayerActivity;
import com.ypyproductions.utils.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class UtilFunctions
{
	static String	LOG_CLASS	= "UtilFunctions";
	/**
	 * Compared against lower-cased file names with endsWith, so "Song.MP3" counts as audio; no
	 * entry is a suffix of another, so a file matches at most one.
	 */
	public static String extension[] = new String[]{
			".aac", ".mp3", ".wav", ".ogg", ".midi", ".m4a", ".amr", ".flac"
	};

	public static boolean isServiceRunning(String serviceClassName, Context c)
	{
		final ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

		for (ActivityManager.RunningServiceInfo runningServiceInfo : services)
		{
			// Only an exact match on the fully qualified component class name counts;
			// Integer.MAX_VALUE asks for the whole running-service list.
			if (serviceClassName.equals(runningServiceInfo.service.getClassName()))
			{
				return true;
			}
		}
		return false;
	}

	public static ArrayList<Song_Detail> getAllSong(Context c)
	{
		ArrayList<Song_Detail> allSongs = new ArrayList<Song_Detail>();

		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		ContentResolver musicResolver = c.getContentResolver();

		// A null projection returns every column, and rows come back sorted by title ascending.
		Cursor musicCursor = musicResolver.query(uri, null, null, null, MediaStore.Audio.Media.TITLE + " ASC");

		int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
		int artistColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
		int albumColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
		int durationColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
		int pathColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
		int albumId = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
		int audioId = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
		// SIZE alone uses getColumnIndexOrThrow, so a provider without that column fails here with
		// IllegalArgumentException, while the other lookups would only give -1.
		int sizeColumn = musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);

		// add songs to list
		while (musicCursor.moveToNext())
		{
			String title = musicCursor.getString(titleColumn);
			String artist = musicCursor.getString(artistColumn);
			String album = musicCursor.getString(albumColumn);
			long duration = musicCursor.getLong(durationColumn);
			String path = musicCursor.getString(pathColumn);
			long albumid = musicCursor.getLong(albumId);
			String audioid = musicCursor.getString(audioId);
			String size = musicCursor.getString(sizeColumn);

			Song_Detail detail = new Song_Detail();
			detail.title = title;
			detail.size = size;
			detail.album = album;
			detail.artist = artist;
			detail.duration = duration;
			detail.path = path;
			detail.albumId = albumid;

			// the media id is kept in the composer field
			detail.composer = audioid;

			// Rows with an empty DATA path, or whose file was deleted or moved since indexing, are
			// skipped, so the list can be shorter than the cursor.
			if (!StringUtils.isEmptyString(path))
			{
				File file = new File(path);
				if(file.exists() && file.isFile()) {
					allSongs.add(detail);
				}
			}
		}

		musicCursor.close();

		// When isIntent is true SONG_NUMBER keeps whatever the caller set; otherwise it is reset
		// from the "position" preference, which reads 0 if never saved.
		if (!PlayerConstants.isIntent)
		{
			PlayerConstants.SONG_NUMBER = Utils.getPosition(c, "position");
		}

		return allSongs;
	}

	/**
	 * Yields one album id per song row, as text and in title order, so an album with three songs
	 * appears three times.
	 */
	public static ArrayList<String> getAllAlbumImages(Context c)
	{
		ArrayList<String> albumList = new ArrayList<>();
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		ContentResolver musicResolver = c.getContentResolver();

		Cursor musicCursor = musicResolver.query(uri, null, null, null, MediaStore.Audio.Media.TITLE + " ASC");

		int albumId = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);

		// add songs to list
		while (musicCursor.moveToNext())
		{
			long albumid = musicCursor.getLong(albumId);
			albumList.add(String.valueOf(albumid));
		}
		musicCursor.close();

		return albumList;

	}

	public static ArrayList<Album> getAllAlbums(Context c)
	{
		ArrayList<Album> albumList = new ArrayList<>();

		String[] mProjection = { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.NUMBER_OF_SONGS, };

		ContentResolver musicResolver = c.getContentResolver();
		// One row per album, sorted by album name; NUMBER_OF_SONGS comes from the provider, not
		// from counting files on disk.
		Cursor cursor = musicResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, mProjection, null, null, MediaStore.Audio.Albums.ALBUM + " ASC");

		while (cursor.moveToNext())
		{
			String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
			String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST));
			String art = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
			long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Albums._ID));
			long numberOfSongs = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS));
			Album album = new Album();
			album.setAlbum_name(albumName);
			album.setAlbum_id((int) albumId);
			album.setAlbum_artist(artist);
			album.setAlbum_art(art);
			album.setNo_of_songs((int) numberOfSongs);
			albumList.add(album);
		}

		cursor.close();
		return albumList;
	}

	public static String toJsonString(Album model)
	{
		if (model == null)
		{
			return null;
		}
		Type albumType = new TypeToken<Album>() {
		}.getType();
		Gson gson = new Gson();
		String json = gson.toJson(model, albumType);
		return json;
	}

	public static Album toAlbumDetails(String jsonString)
	{
		if (jsonString == null)
		{
			return null;
		}
		Type albumType = new TypeToken<Album>() {
		}.getType();
		Gson gson = new Gson();
		Album album = gson.fromJson(jsonString, albumType);
		return album;
	}
	/**
	 * An albumId of 0 or less drops the filter and returns every song. A thrown exception is
	 * logged and the songs gathered so far are returned; the finally block closes the cursor
	 * either way.
	 */
	public static ArrayList<Song_Detail> getSongsFromAlbumId(Context c,int albumId)
	{
		ArrayList<Song_Detail> albumSongList = new ArrayList<>();
		Cursor cursor = null;

		String WHERE="album_id = "+ albumId;
		if(albumId<=0)
		{
			WHERE=null;
		}

		// get columns
		String[] columns = { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID };
		try
		{
			cursor = c.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, WHERE, null, MediaStore.Audio.Media.TITLE + " ASC");
			if (cursor != null)
			{
				cursor.moveToFirst();

				// An empty cursor is already after last once moveToFirst fails, so the loop body
				// never runs and the list stays empty.
				while (!cursor.isAfterLast())
				{
					String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
					String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
					long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

					Song_Detail detail = new Song_Detail();
					detail.title = title;
					detail.album = album;
					detail.artist = artist;
					detail.duration = duration;
					detail.path = path;
					// Each result carries the requested albumId, not the row's own ALBUM_ID, so
					// with albumId 0 every song gets 0.
					detail.albumId = albumId;
					if (!StringUtils.isEmptyString(path))
					{
						File file = new File(path);

						if(file.exists() && file.isFile()) {
							albumSongList.add(detail);
						}
					}
					cursor.moveToNext();
				}

			}
		}
		catch (Exception e)
		{
			Log.e("Media", e.toString());
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return albumSongList;
	}


	/**
	 * Uses the same filter rule as getSongsFromAlbumId; returns 0 when no row matches or when the
	 * query throws.
	 */
	public static Long getSongsAlbumAlbumId(Context c,int albumId)
	{
		Cursor cursor = null;
		long albumIdFromDB = 0;
		String WHERE="album_id = "+ albumId;
		if(albumId<=0)
		{
			WHERE=null;
		}

		// get columns
		String[] columns = { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID };
		try
		{
			cursor = c.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, WHERE, null, MediaStore.Audio.Media.TITLE + " ASC");
			if (cursor != null)
			{
				cursor.moveToFirst();

				if(cursor.getCount()==1) {

					albumIdFromDB = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				}else {
					if(cursor.moveToNext()) {

						albumIdFromDB = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
					}
				}
			}
		}
		catch (Exception e)
		{
			Log.e("Media", e.toString());
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return albumIdFromDB;
	}

	public static ArrayList<Album> getAllArtists(Context c)
	{
		ArrayList<Album> artistList = new ArrayList<>();

		ContentResolver cr = c.getContentResolver();
		// No sort order is given, so artists come in the provider's default order.
		Cursor cursor = cr.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, MediaStore.Audio.Artists.NUMBER_OF_TRACKS }, null, null, null);

		while (cursor.moveToNext())
		{
			// Only artist name, album count and track count are set on each Album model; name, id
			// and art stay unset.
			Album artist = new Album();
			artist.setNo_of_songs(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS)));
			artist.setNo_of_albums(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS)));
			artist.setAlbum_artist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST)));
			artistList.add(artist);
		}
		cursor.close();
		return artistList;
	}


	/**
	 * Issues no query: it filters the list already loaded into MusicPlayerActivity.song_details,
	 * so that list must be filled first. The trimmed argument is matched case-insensitively
	 * against either a song's title or its artist.
	 */
	public static ArrayList<Song_Detail> getAllSongForArtist(Context c,String title)
	{
		ArrayList<Song_Detail> albumSongList = new ArrayList<>();

		ArrayList<Song_Detail> allSongs = MusicPlayerActivity.song_details;

		for (Song_Detail s : allSongs)
		{
			if(s.title.trim().equalsIgnoreCase(title.trim()) || s.artist.trim().equalsIgnoreCase(title.trim())){
				albumSongList.add(s);
			}
		}
		return albumSongList;

	}

	/**
	 * Scans the same list with the same match; the last matching song's album id wins, and 0 comes
	 * back when nothing matches.
	 */
	public static Long getAllArtistAlbumId(Context c,String title)
	{
		long albumIdFromDB = 0;
		ArrayList<Song_Detail> allSongs = MusicPlayerActivity.song_details;

		for (Song_Detail s : allSongs)
		{
			if(s.title.trim().equalsIgnoreCase(title.trim()) || s.artist.trim().equalsIgnoreCase(title.trim())){
				albumIdFromDB=s.albumId;
			}
		}
		return albumIdFromDB;

	}

	public static Bitmap getAlbumart(Context context, Long album_id)
	{
		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		try
		{
			final Uri sArtworkUri = Uri
					.parse("content://media/external/audio/albumart");

			Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

			ParcelFileDescriptor pfd = context.getContentResolver()
					.openFileDescriptor(uri, "r");

			if (pfd != null)
			{
				bm = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
				pfd.close();
			}
		} catch (Error ee) {
		} catch (Exception e) {
		}
		return bm;
	}


	public static String getDuration(int milliseconds)
	{

		// Example: 3725000 ms gives sec 5, min 62 % 60 = 2, hour 1, so "1:02:05"; 125000 ms gives
		// "02:05". Hours are not wrapped, so 25 hours prints "25:00:00".
		int sec = (milliseconds / 1000) % 60;
		int min = (milliseconds / (60 * 1000)) % 60;
		int hour = milliseconds / (60 * 60 * 1000);

		StringBuilder mFormatBuilder = new StringBuilder();
		Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

		mFormatBuilder.setLength(0);
		if (hour > 0)
		{
			return mFormatter.format("%d:%02d:%02d", hour, min, sec).toString();
		}
		else
		{
			return mFormatter.format("%02d:%02d", min, sec).toString();
		}
	}
	public static boolean currentVersionSupportBigNotification()
	{
		int sdkVersion = Build.VERSION.SDK_INT;
		// JELLY_BEAN is API level 16.
		if(sdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
		{
			return true;
		}
		return false;
	}	
	public static boolean currentVersionSupportLockScreenControls()
	{
		int sdkVersion = Build.VERSION.SDK_INT;
		// ICE_CREAM_SANDWICH is API level 14.
		if(sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			return true;
		}
		return false;
	}

	/**
	 * Fills PlayerConstants.FOLDER_LIST. Once the list is non-empty, later calls return at once,
	 * so it acts as a cache until something clears it. A call made while the player's background
	 * scan runs waits for it rather than scanning alongside.
	 */
	public static synchronized void getSongsDirectoryWise(Context context)
	{
		if (PlayerConstants.FOLDER_LIST.size() > 0)
		{
			return;
		}
		
		// Goes up two levels from external storage: for /storage/emulated/0, one is
		// /storage/emulated and two is /storage, whose entries are then listed through
		// AudioFilter.
		String path = Environment.getExternalStorageDirectory().toString();
		String one = new File(path).getParent();
		String two = new File(one).getParent();
		File f = new File(two);
		File[] files = f.listFiles(new AudioFilter());
		Log.e("Count : ====", "" + files.length);

		// Each entry is checked by a MediaStore prefix count; if none holds songs, FOLDER_LIST
		// stays empty, so the next call scans again.
		for (int k = 0; k < files.length; k++)
		{
			String dirName = files[k].getName();
			// Counted without getAudioFilesFromDirectory, which would also reset SONG_NUMBER while a
			// tapped song starts.
			int countOfSongs = getAudioFilesCountFromDirectory(context, files[k].getAbsolutePath());
			Log.e("Count : " + countOfSongs, files[k].getAbsolutePath());

			if (countOfSongs != 0){
				// The walk covers the whole external storage, so it runs once, for the first
				// entry that holds songs.
				getAllFilesOfDir(context,new File(Environment.getExternalStorageDirectory().getAbsolutePath()));
				break;
			}

		}
	}



	/**
	 * Depth-first walk: subfolders are recursed into during the loop, and the folder itself is
	 * appended after it, so deeper folders come before their parents in FOLDER_LIST. Called
	 * directly, it runs without getSongsDirectoryWise's class lock.
	 */
	public static void getAllFilesOfDir(Context context,File directory) {

		Log.e("DIR FILE","Directory: " + directory.getAbsolutePath() + "\n");

		File[] fList = directory.listFiles();
		String Parentfilename = null;
		if(fList != null) {

			ArrayList<String> al = new ArrayList<>();

			for (File file : fList) {
				// Every entry's parent is the folder being listed, so Parentfilename ends up as
				// that folder's own path.
				Parentfilename = file.getParentFile().getAbsolutePath();
				if (file != null) {
					if (file.isDirectory()) {
						getAllFilesOfDir(context, file);
					} else {

						int len = extension.length;
						for (int i = 0; i < len; i++){
							if (file.getName().toLowerCase().endsWith(extension[i])){
								Log.d(file.getParent() + " --> " + file.getName(), file.getAbsolutePath() + "\n");
								al.add(file.getName());
							}
						}
					}
				}
			}

			// A folder is recorded only when it directly holds a file with an audio extension and
			// MediaStore knows at least one song under its path; a folder whose music sits only in
			// subfolders is not added itself.
			if (al.size() > 0){
				File f = new File(Parentfilename);
				if(f.exists()) {
					// Asks for read permission for all users on the folder; the boolean result is
					// not checked.
					f.setReadable(true,false);
					int sizeCount = getAudioFilesCountFromDirectory(context, Parentfilename);
					if (sizeCount > 0) {
						PlayerConstants.FOLDER_LIST.add(Parentfilename);
					}
				}
			}
		} else {
			// listFiles returns null when the path is not a directory or cannot be read, so such
			// folders add nothing.
			Log.e("==============","getAllFilesOfDir: " + PlayerConstants.FOLDER_LIST);
		}

	}


	public static class AudioFilter implements FileFilter
	{
		@Override
		public boolean accept(File f)
		{
			// plain visible files and directories pass; anything else only with an audio extension
			if ((!f.isDirectory() && !f.isFile()) || f.isHidden())
			{
				// Reached for hidden entries and for paths that are neither file nor directory; a
				// hidden ".cache" folder is rejected, while a hidden ".intro.mp3" passes.
				int len = extension.length;
				for (int i = 0; i < len; i++){
					if (f.getName().toLowerCase().endsWith(extension[i])){
						return true;
					}
				}
				return false;
			}
			return true;
		}
	}
	public static int getAudioFilesCountFromDirectory(Context context, String directory)
	{
		String[] selectionArgs =
				{ directory + "%" };
		// LIKE with a trailing % matches any DATA that starts with the path, so for ".../Music"
		// both ".../Music/a.mp3" and ".../Music/Rock/b.mp3" are counted; rows for files gone from
		// disk count too.
		Cursor data = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.DATA + " like ?", selectionArgs, null);
		int count = data.getCount();
		if (data != null)
		{
			data.close();
		}
		return count;
	}


	/**
	 * Uses the same prefix match as getAudioFilesCountFromDirectory, so songs in subfolders are
	 * included, and builds full Song_Detail entries with the media id in composer.
	 */
	public static ArrayList<Song_Detail> getAudioFilesFromDirectory(Context context, String directory)
	{
		ArrayList<Song_Detail> fList = new ArrayList<>();

		String[] selectionArgs =
				{ directory + "%" };
		Cursor musicCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.DATA + " like ?", selectionArgs, null);



		musicCursor.moveToFirst();
		// With exactly one matching row, that song is added without the file-existence check the
		// multi-row branch applies.
		if (musicCursor.getCount() == 1)
		{
			// add songs to list

			String title = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
			String artist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			String album = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
			long duration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
			String path = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
			long albumid = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
			String audioid = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID));
			String size = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

			Song_Detail detail = new Song_Detail();
			detail.title = title;
			detail.size = size;
			detail.album = album;
			detail.artist = artist;
			detail.duration = duration;
			detail.path = path;
			detail.albumId = albumid;

			detail.composer = audioid;

			fList.add(detail);

		}
		else
		{
			// moveToFirst already moved onto the first row, so the cursor is rewound to before it;
			// otherwise moveToNext would skip the first song. With zero rows the loop runs no
			// times and the list is empty.
			musicCursor.moveToPosition(-1);
			while (musicCursor.moveToNext())
			{
				String title = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
				String artist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				String album = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
				long duration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
				String path = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
				long albumid = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				String audioid = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID));
				String size = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

				Song_Detail detail = new Song_Detail();
				detail.title = title;
				detail.size = size;
				detail.album = album;
				detail.artist = artist;
				detail.duration = duration;
				detail.path = path;
				detail.albumId = albumid;

				detail.composer = audioid;

				if (!StringUtils.isEmptyString(path))
				{
					File file = new File(path);
					Log.e("jdsakaskdsada",String.valueOf(file.exists()+" +++++ "+file.isFile()));

					if(file.exists() && file.isFile()) {
						fList.add(detail);
					}
				}
				Log.e("audioId","    "+ fList.size());
			}
		}
		musicCursor.close();

		if (!PlayerConstants.isIntent)
		{
			PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");
		}
		return fList;
	}

	/**
	 * Returns 0 when no song path starts with the directory; it ends with the same SONG_NUMBER
	 * reset as getAllSong.
	 */
	public static Long getAlbumId(Context context, String directory)
	{

		String[] selectionArgs =
				{ directory + "%" };
		Cursor musicCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.DATA + " like ?", selectionArgs, null);
		long albumid = 0;
		musicCursor.moveToFirst();
		if (musicCursor.getCount() == 1)
		{
			albumid = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
		}
		else
		{
			if (musicCursor.moveToNext())
			{
				albumid = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
			}
		}
		musicCursor.close();
		if (!PlayerConstants.isIntent)
		{
			PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");
		}
		return albumid;

	}

	/**
	 * The sections of a list with sticky letter headers: the position where each header begins.
	 */
	public static int[] getSectionIndices(StickyListHeadersAdapter adapter)
	{
		ArrayList<Integer> starts = new ArrayList<>();
		long previous = 0;
		for (int i = 0; i < adapter.getCount(); i++)
		{
			long headerId = adapter.getHeaderId(i);
			// i == 0 forces the first position in even when its header id equals the starting
			// value 0. Example: header ids A, A, B, B, C give [0, 2, 4].
			if (i == 0 || headerId != previous)
			{
				starts.add(i);
			}
			previous = headerId;
		}
		int[] sectionIndices = new int[starts.size()];
		for (int i = 0; i < sectionIndices.length; i++)
		{
			sectionIndices[i] = starts.get(i);
		}
		return sectionIndices;
	}

	/**
	 * The header letter of each section that getSectionIndices found.
	 */
	public static Character[] getSectionLetters(StickyListHeadersAdapter adapter, int[] sectionIndices)
	{
		Character[] sectionLetters = new Character[sectionIndices.length];
		for (int i = 0; i < sectionLetters.length; i++)
		{
			// The long header id is narrowed to a char, so a letter comes out only when the id is
			// that character's code: 66 becomes 'B'.
			sectionLetters[i] = (char) adapter.getHeaderId(sectionIndices[i]);
		}
		return sectionLetters;
	}

}
