/*
 * Persists small values in the app's private SharedPreferences file "ConnectPreferences" through
 * save and get pairs that differ only in value type, default and log level. Every save writes one
 * key with commit(), which blocks until the write is on disk and returns a success flag that these
 * methods drop. Reads never fail on a missing key; they return the method's default instead, such
 * as 0 from getPosition, which UtilFunctions reads under "position" to restore the current song.
 */
package com.belroren.media.audioplayer.musicplayer.Object;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Utils {
	/**
	 * Stores an int, so a later String getter called on the same key throws ClassCastException; a
	 * key must keep one value type across its save and get methods.
	 */
	public static void saveType(Context context, String key, int id) {
		Log.e("Utils", "Saving:" + key + ":" + id);
		// Every method uses the same "ConnectPreferences" file, so keys from all methods share one
		// namespace.
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, id);
		editor.commit();
	}

	public static int getTypeData(Context context, String key) {
		Log.e("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		// A key never saved reads 15.
		return settings.getInt(key, 15);
	}
	public static void saveAutoID(Context context, String key, String id) {
		// String savers log at debug level, while the int savers log at error level; each value is
		// written to the log in full.
		Log.d("Utils", "Saving:" + key + ":" + id);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, id);
		editor.commit();
	}

	public static String getAutoID(Context context, String key) {
		Log.d("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		// A missing key gives an empty string, the default shared by every String getter in this
		// class.
		return settings.getString(key, "");
	}
	public static void saveTitle(Context context, String key, String id) {
		Log.d("Utils", "Saving:" + key + ":" + id);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, id);
		editor.commit();
	}

	public static String getTitle(Context context, String key) {
		Log.d("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}
	public static void saveIcon(Context context, String key, String id) {
		Log.d("Utils", "Saving:" + key + ":" + id);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, id);
		editor.commit();
	}

	public static String getIcon(Context context, String key) {
		Log.d("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}
	public static void saveDescription(Context context, String key, String id) {
		Log.d("Utils", "Saving:" + key + ":" + id);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, id);
		editor.commit();
	}
	public static String getDescription(Context context, String key) {
		Log.d("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}

	/**
	 * UtilFunctions reads this value back under the key "position" to reset
	 * PlayerConstants.SONG_NUMBER.
	 */
	public static void savePosition(Context context, String key, int position) {
		Log.e("Utils", "Saving:" + key + ":" + position);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, position);
		editor.commit();
	}

	public static int getPosition(Context context, String key) {
		Log.e("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		// With nothing saved this returns 0, so SONG_NUMBER is reset to 0.
		return settings.getInt(key, 0);
	}

	public static void saveISFirst(Context context, String key, int data){
		Log.e("Utils", "Saving:" + key + ":" + data);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, data);
		editor.commit();
	}

	public static int getIsFirst(Context context, String key) {
		Log.e("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		// A key never saved reads 0, the same as a saved 0, so callers cannot tell the two apart.
		return settings.getInt(key, 0);
	}

	public static void saveplaylist(Context context, String key, String id) {
		Log.e("Utils", "Saving:" + key + ":" + id);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, id);
		editor.commit();
	}

	public static String getplaylist(Context context, String key) {
		Log.e("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}
	/**
	 * Reads the same store as getAutoID, getTitle and the other String getters; the method name
	 * alone does not select a separate location.
	 */
	public static String getFromUserDefaults(Context context, String key) {
		Log.e("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}

	/**
	 * Unlike most savers here, this one and saveID write without logging the key or value.
	 */
	public static void saveToUserDefaults(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void saveID(Context context, String key, String id) {
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, id);
		editor.commit();
	}

	public static String getID(Context context, String key) {
		Log.e("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}
	/**
	 * Stored with putLong, so reading this key through getPosition or another int getter throws
	 * ClassCastException.
	 */
	public static void saveGetData(Context context, String key, long id) {
		Log.e("Utils", "Saving:" + key + ":" + id);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, id);
		editor.commit();
	}
	public static long getGetData(Context context, String key) {
		Log.e("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		// A key never saved reads 100.
		return settings.getLong(key, 100);
	}


}
