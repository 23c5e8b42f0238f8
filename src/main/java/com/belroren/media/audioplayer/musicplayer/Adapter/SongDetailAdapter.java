/*
 * Backs a song list with sticky letter headers. It draws one row per Song_Detail in Song_data and
 * groups rows under headers keyed by the uppercased first letter of each title. It answers
 * fast-scroll queries from section starts that getSections recomputes. DataFilter searches an
 * unfiltered snapshot held in ori and swaps the matches into Song_data and
 * PlayerConstants.SEARCH_LIST. Each row's menu can share the song, set it as ringtone, show its
 * details or delete it. A confirmed delete removes the file, moves playback off the song if it is
 * the playing index, and drops it from Song_data, ori and the MediaStore.
 */
package com.belroren.media.audioplayer.musicplayer.Adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belroren.media.audioplayer.musicplayer.Activity.MusicPlayerActivity;
import com.belroren.media.audioplayer.musicplayer.Object.Controls;
import com.belroren.media.audioplayer.musicplayer.Object.Functions;
import com.belroren.media.audioplayer.musicplayer.Object.PlayerConstants;
import com.belroren.media.audioplayer.musicplayer.Object.Song_Detail;
import com.belroren.media.audioplayer.musicplayer.Object.UtilFunctions;
import com.belroren.media.audioplayer.musicplayer.R;
import com.belroren.media.audioplayer.musicplayer.ServiceBroadcast.SongService;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Every position this adapter receives, whether in getView, the header methods or the section
 * lookups, indexes Song_data as it is now, which after a search is the filtered list rather than
 * the full one.
 */
public class SongDetailAdapter extends BaseAdapter implements Filterable, StickyListHeadersAdapter, SectionIndexer
{
	/**
	 * A single holder field is reassigned on each getView call, so it only ever refers to the row
	 * bound most recently.
	 */
	ViewHolder holder;
	/**
	 * The constructor stores the caller's list by reference, so addAll and deleteSong change that
	 * caller's list until a search result replaces Song_data.
	 */
	ArrayList<Song_Detail> Song_data = new ArrayList<Song_Detail>();
	LayoutInflater inflator;
	Context context;
	/**
	 * Index in Song_data where each header section starts. Stays empty until getSections runs, and
	 * getPositionForSection then answers 0.
	 */
	private int[] mSectionIndices = new int[0];
	private Character[] mSectionLetters = new Character[0];

	//--------filter------
	DataFilter dataFilter;
	/**
	 * ori is the unfiltered snapshot that searches read from. It is null until the first search,
	 * and addAll sets it back to null.
	 */
	ArrayList<Song_Detail> ori, temp = new ArrayList<Song_Detail>();
	//------------------------------------------------------------------------------------------------------------------------

	public SongDetailAdapter(Context context, ArrayList<Song_Detail> mainlist)
	{
		this.context = context;
		this.inflator = LayoutInflater.from(context);
		Song_data = mainlist;
		temp = mainlist;
	}
	//---------------------------------------------------------------------------------------------------------------------------
	public void addAll(ArrayList<Song_Detail> mlist)
	{

		try {
			Song_data.clear();
			Song_data.addAll(mlist);
			// The next search snapshots the new list.
			ori = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		notifyDataSetChanged();
	}

	//----------------------------------------------------------------------------------------------------------------------------
	@Override
	public int getCount()
	{
		return Song_data.size();
	}

	//----------------------------------------------------------------------------------------------------------------------------

	@Override
	public Object getItem(int position) {
		return Song_data.get(position);
	}

	//----------------------------------------------------------------------------------------------------------------------------
	@Override
	public long getItemId(int position) {
		return position;
	}
	//----------------------------------------------------------------------------------------------------------------------------

	@Override
	public Filter getFilter()
	{
		// Created on first request and reused for every later search.
		if (dataFilter == null)
		{
			dataFilter = new DataFilter();
			notifyDataSetChanged();
		}
		return dataFilter;
	}
	//------------------------------------------------------------------------------------------------------------------------------
	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{

		// Child views are looked up only for a freshly inflated row. A recycled row reuses the
		// holder stored in its tag.
		if(view==null)
		{
			view=inflator.inflate(R.layout.row_song_data, parent,false);
			holder=new ViewHolder();
			holder.textViewSongName=(TextView)view.findViewById(R.id.textViewSongName);
			holder.textViewArtist=(TextView)view.findViewById(R.id.textViewArtist);
			holder.menuImage=(ImageView)view.findViewById(R.id.menu);
			holder.imageView=(ImageView)view.findViewById(R.id.defultimage);
			holder.textTime=(TextView)view.findViewById(R.id.text_time);
			view.setTag(holder);
		}
		else
		{
			holder=(ViewHolder)view.getTag();
		}

		try {
				// Album art comes from the MediaStore album-art URI for this albumId. The default
				// art shows while the image is loading.
				String path = "content://media/external/audio/albumart/"+ Song_data.get(position).albumId;
				Picasso.with(context).load(path).placeholder(R.drawable.default_album_art).into(holder.imageView);

			// Capitalises only the first letter, so "hello" becomes "Hello". If this throws, the
			// catch lets the artist, duration and menu still be set below.
			String title = Song_data.get(position).title.substring(0, 1).toUpperCase() + Song_data.get(position).title.substring(1);
			holder.textViewSongName.setText(title);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		holder.textViewArtist.setText(Song_data.get(position).artist);
		// The duration is cast to int before UtilFunctions.getDuration formats it.
		holder.textTime.setText(UtilFunctions.getDuration((int) Song_data.get(position).duration));
		// A new listener is attached on each bind and captures this call's position, so the menu
		// acts on whatever index the row had when it was last bound.
		holder.menuImage.setOnClickListener(new View.OnClickListener() {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v)
			{
					final PopupMenu popup = new PopupMenu(context,v);
					MenuInflater inflater = popup.getMenuInflater();
					inflater.inflate(R.menu.popup_menu, popup.getMenu());
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {
							Song_Detail songInfo = new Song_Detail();
							// Handled actions return true. Any other item falls through to false.
							switch (item.getItemId())
							{
								case R.id.Share:
									Functions.share(context, Song_data.get(position).path );

									return true;

								case R.id.Setasringtone:
									songInfo = Song_data.get(position);
									Functions.SetAsRingtone(context, songInfo);
									return true;


								case R.id.DeleteSongFile:
	                                // This only opens the confirmation dialog. The row is removed
	                                // later, and only if the user confirms.
	                                deleteSong(context, Song_data.get(position).path, position);

									return true;

								case R.id.SongDetail:
									songInfo = Song_data.get(position);
									Functions.showDialogOptions(context, songInfo);
									return true;


								default:
									break;
							}
							return false;
						}
					});
					popup.show(); // showing popup menu

			}
		});

		return view;
	}
	//--------------------------------------------------------------------------------------------------------------------------
	public void deleteSong(final Context context, final String path,final int position)
	{
		AlertDialog.Builder d;
		// On API 23 and later the dialog uses the Alert_Dialog style through a
		// ContextThemeWrapper. Older versions use the plain context.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			Context contextThemeWrapper = new ContextThemeWrapper(context, R.style.Alert_Dialog);
			d = new AlertDialog.Builder(contextThemeWrapper);
		}
		else
		{
			d = new AlertDialog.Builder(context);
		}
		d.setTitle(" Delete ");
		d.setMessage("Are you sure?");

		try {
			d.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					File file = new File(path);

					// Only acts when the path is an existing regular file and deleting it worked.
					// Otherwise the list, MediaStore and player are all left unchanged.
					if (file.exists() && file.isFile() && file.delete())
					{
						// When the deleted row's index equals the playing index, playback is moved
						// before the row is removed.
						if (PlayerConstants.SONG_NUMBER  == position)
						{
							if(SongService.shuffle==true){
								Log.e("shuffleSong",String.valueOf(SongService.shuffle));

								// Draws random indices until one differs from the current song.
								// The draw covers the list size before removal. A single song can only
								// stay.
								int t = PlayerConstants.SONG_NUMBER;
								while(t==PlayerConstants.SONG_NUMBER && Song_data.size() > 1){
									t = SongService.rand.nextInt(Song_data.size());

								}
								// For example, with 5 songs and SONG_NUMBER 2, draws repeat until
								// nextInt(5) returns 0, 1, 3 or 4.
								PlayerConstants.SONG_NUMBER = t;


								// The activity UI is refreshed one second after nextControl,
								// through a Handler on the calling thread.
								Controls.nextControl(context);
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {

										MusicPlayerActivity.updateUI();

									}
								}, 1000);

							}else{
								// Sets the index one below the deleted row before nextControl
								// runs. Deleting row 4 sets it to 3.
								PlayerConstants.SONG_NUMBER = position-1;
								Controls.nextControl(context);
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {

										MusicPlayerActivity.updateUI();

									}
								}, 1000);
							}

						}
						// Removing shifts every later row down by one. The search snapshot loses
						// the song as well.
						Song_Detail deleted = Song_data.remove(position);
						if (ori != null) {
							ori.remove(deleted);
						}
						notifyDataSetChanged();
						// The MediaStore entry is removed only after the adapter has been
						// notified.
						deleteSongFromMediaStore(context, path);
					}
				}
			});
		}
		catch (Exception e)
		{

		}
		// "No" only dismisses the dialog, and nothing is deleted.
		d.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog alert = d.create();
		alert.show();

	}
	//---------------------------------------------------------------------------------------------------------------------------
	public static void deleteSongFromMediaStore(final Context context,
												final String path) {
		try {
			// Deletes each external audio entry whose DATA column equals path. Any exception is
			// printed and not rethrown.
			context.getContentResolver().delete(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					MediaStore.MediaColumns.DATA + "='" + path + "'", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//------------------------------------------------------------------------------------------------------------------------------
	private class ViewHolder {

		TextView textViewSongName,textViewArtist,textTime;
		ImageView imageView,menuImage;
	}
	//--------------------------------------------------------------------------------------------------------------------------------
	private class DataFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			final Locale currentLocale = Locale.getDefault();
			// Matching ignores case under the default locale, so "LOVE" matches the title "Endless
			// love".
			final String filterString = constraint.toString().toLowerCase(currentLocale);
			FilterResults results = new FilterResults();
			// The unfiltered snapshot is taken on the first filter call, from whatever
			// Song_data holds then. Deletions update it, and addAll drops it.
			if (ori == null)
			{
				ori = new ArrayList<Song_Detail>(Song_data);
			}
			// An empty query publishes ori itself, so Song_data and the snapshot then become the
			// same list object.
			if (filterString == null || filterString.length() <= 0)
			{
				synchronized (this)
				{
					results.values = ori;
					results.count = ori.size();
				}
			}
			else
			{
				final ArrayList<Song_Detail> list = new ArrayList<Song_Detail>();
				int count = ori.size();

				for (int i = 0; i < count; i++)
				{
					final Song_Detail a = ori.get(i);
					// Only the title is matched. The artist and other fields are not searched.
					if (ori.get(i).title.toString().toLowerCase(currentLocale).contains(filterString))
					{
						list.add(a);
					}
				}
				results.values = list;
				results.count = list.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// The result becomes the displayed list, and the same list object is handed to the
			// player as SEARCH_LIST.
			Song_data = (ArrayList<Song_Detail>) results.values;
			PlayerConstants.SEARCH_LIST = (ArrayList<Song_Detail>) results.values;
			// With no matches the list is invalidated rather than just refreshed.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
	//--------------------------------------------------------------------------------------------------------------------------

	@Override
	public Object[] getSections() {
		// Built from the rows as they are now, which filtering and deleting change.
		mSectionIndices = UtilFunctions.getSectionIndices(this);
		mSectionLetters = UtilFunctions.getSectionLetters(this, mSectionIndices);
		return mSectionLetters;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Until getSections has run there are no sections, so every lookup goes to the top.
		if (mSectionIndices.length == 0) {
			return 0;
		}

		// Out-of-range indices are clamped. With starts {0, 7, 12}, index 5 gives 12 and index -1
		// gives 0.
		if (sectionIndex >= mSectionIndices.length) {
			sectionIndex = mSectionIndices.length - 1;
		} else if (sectionIndex < 0) {
			sectionIndex = 0;
		}

		return mSectionIndices[sectionIndex];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section just before the first start that lies past position. With starts {0,
		// 7, 12}, position 9 gives 1 and position 15 gives 2. With no sections it gives -1.
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i - 1;
			}
		}
		return mSectionIndices.length - 1;
	}

	//---------------------------------------------------------------------------------------------------------------------------
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		HeaderViewHolder holder;
		View view = convertView;
		// Header views are recycled the same way as rows, through a holder kept in the tag.
		if (view == null) {
			holder = new HeaderViewHolder();
			view = inflator.inflate(R.layout.header, parent, false);
			holder.text = (TextView) view.findViewById(R.id.text1);
			view.setTag(holder);
		} else {
			holder = (HeaderViewHolder) view.getTag();
		}
		// set header text as the first char of the song title
		CharSequence headerChar = Song_data.get(position).title.substring(0, 1).toUpperCase().subSequence(0, 1);
		holder.text.setText(headerChar);
		holder.text.setFocusable(false);
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		// return the first character of the title as ID because this is what headers are based upon
		Log.e("headeename",String.valueOf(Song_data.get(position).title.subSequence(0, 1).charAt(0)));
		// The id is the uppercased first char as a number, so 'a' and 'A' both give 65 and titles
		// starting with either share one header.
		return Song_data.get(position).title.substring(0, 1).toUpperCase().subSequence(0, 1).charAt(0);
	}

	class HeaderViewHolder {
		TextView text;
	}
}
