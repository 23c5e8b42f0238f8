/*
 * Feeds a sticky-header list with one row per Album entry and supports fast-scroll jumps between
 * letter sections. getView picks the row text by type: album name and artist for ALBUM, otherwise
 * artist plus album and song counts, and in both cases Picasso loads art from a media-store
 * album-art URI built from albumIdArrayList. getHeaderId and getHeaderView key each row by the
 * upper-cased first letter of the same field that getView shows as the title. getSections fills
 * mSectionIndices and mSectionLetters, which getPositionForSection and getSectionForPosition then
 * read, so those two see empty arrays until getSections has run.
 */
package com.belroren.media.audioplayer.musicplayer.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belroren.media.audioplayer.musicplayer.Object.Album;
import com.belroren.media.audioplayer.musicplayer.Object.Constant;
import com.belroren.media.audioplayer.musicplayer.Object.UtilFunctions;
import com.belroren.media.audioplayer.musicplayer.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Lists albums, or artists when type is not ALBUM, with sticky letter headers. albumIdArrayList must
 * line up index for index with Album_data, because row i loads its art from the id at position i.
 */
public class AlbumDetailAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    LayoutInflater inflator;
    Context context;
    ViewHolder holder;
    /**
     * The rows shown; getCount, getItem, every row and every header read this list, so its order
     * decides how rows group under headers.
     */
    ArrayList<Album> Album_data = new ArrayList<>();
    ArrayList<Album> ori;
    ArrayList<Album> temp = new ArrayList<Album>();
    Constant.SONG_LIST type;
    /**
     * Start position of each section, filled by getSections; empty until then.
     */
    private int[] mSectionIndices = new int[0];
    private Character[] mSectionLetters = new Character[0];
    /**
     * Album ids read by position in getView to form the art URI.
     */
    ArrayList<Long> albumIdArrayList;

    public AlbumDetailAdapter(Context context, ArrayList<Album> album_data, Constant.SONG_LIST type,
                              ArrayList<Long> albumIdArrayList) {
        this.context = context;
        inflator = LayoutInflater.from(context);
        this.Album_data = album_data;
        // temp refers to the same list object as Album_data, so a change made through either one
        // shows up in both.
        this.temp = album_data;
        this.type = type;
        this.albumIdArrayList = albumIdArrayList;
    }


    @Override
    public int getCount() {
        return Album_data.size();
    }

    @Override
    public Object getItem(int i) {
        return Album_data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated only when the list offers no recycled view; otherwise the holder
        // stored in the tag is reused, so the findViewById lookups run once per row view.
        if (view == null) {
            view = inflator.inflate(R.layout.row_songfragment_data, viewGroup, false);
            holder = new ViewHolder();
            holder.textViewSongName = (TextView) view.findViewById(R.id.textViewSongName);
            holder.textViewArtist = (TextView) view.findViewById(R.id.textViewArtist);
            holder.menuImage = (ImageView) view.findViewById(R.id.menu);
            holder.imageView = (ImageView) view.findViewById(R.id.defultimage);
            holder.textTime = (TextView) view.findViewById(R.id.text_time);
            // Duration and menu are hidden on every row this adapter builds, since album and
            // artist rows show neither.
            holder.textTime.setVisibility(View.GONE);
            holder.menuImage.setVisibility(View.GONE);
            view.setTag(holder);
            holder.rootmain = (LinearLayout) view.findViewById(R.id.rootmain);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Even positions get grey_primary_text and odd ones black_trans; the color is set on every
        // bind because a recycled view may still carry the other one.
        if (i % 2 == 0) {
            holder.rootmain.setBackgroundResource(R.color.grey_primary_text);
        } else {
            holder.rootmain.setBackgroundResource(R.color.black_trans);
        }
        if (type == Constant.SONG_LIST.ALBUM) {
            // If the art load fails, for example because i is past the end of albumIdArrayList, the
            // stack trace is printed and the row's text below is still set.
            try {
                Log.e("album__album_id", String.valueOf(Album_data.get(0).getAlbum_id()));
                String albumArtUri = "content://media/external/audio/albumart/" + String.valueOf(albumIdArrayList.get(i));
                Picasso.with(context).load(albumArtUri).placeholder(R.drawable.default_album_art).into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.textViewSongName.setText(Album_data.get(i).getAlbum_name());
            holder.textViewArtist.setText(Album_data.get(i).getAlbum_artist());
        } else {
            try {
                String albumArtUri = "content://media/external/audio/albumart/" + String.valueOf(albumIdArrayList.get(i));
                Picasso.with(context).load(albumArtUri).placeholder(R.drawable.default_album_art).into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For non-ALBUM lists the title is the artist and the subtitle sums up counts, so 3
            // albums and 27 songs read "3 Albums, 27 Songs".
            holder.textViewSongName.setText(Album_data.get(i).getAlbum_artist());
            holder.textViewArtist.setText(Album_data.get(i).getNo_of_albums() + " Albums, " +
                    Album_data.get(i).getNo_of_songs() + " Songs");
        }


        return view;
    }

    @Override
    public Object[] getSections() {
        // Built from the rows as they are now.
        mSectionIndices = UtilFunctions.getSectionIndices(this);
        mSectionLetters = UtilFunctions.getSectionLetters(this, mSectionIndices);
        return mSectionLetters;
    }

    @Override
    public int getPositionForSection(int section) {
        // Before getSections has run, or when it found no sections, every section maps to position
        // 0.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        // Out-of-range section numbers are clamped: with indices {0, 5, 12}, section 7 gives 12
        // and section -1 gives 0.
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }

        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section just before the first start index above position: with {0, 5, 12},
        // position 6 stops at 12 (i = 2) and returns 1, position 20 passes all and returns 2, and
        // an empty array returns -1.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        HeaderViewHolder holder;
        if (view == null) {
            holder = new HeaderViewHolder();
            view = inflator.inflate(R.layout.header, viewGroup, false);
            holder.text = (TextView) view.findViewById(R.id.text1);
            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) view.getTag();
        }
        // The header letter comes from the same field as the row title and must match getHeaderId;
        // the name must be non-empty, or substring(0, 1) throws.
        CharSequence headerChar;
        if (type == Constant.SONG_LIST.ALBUM) {
            // subSequence(0, 1) keeps a single character even when toUpperCase lengthens the
            // string, as "ß" becomes "SS".
            headerChar = Album_data.get(position).getAlbum_name().substring(0, 1).toUpperCase().subSequence(0, 1);
        } else {
            headerChar = Album_data.get(position).getAlbum_artist().substring(0, 1).toUpperCase().subSequence(0, 1);
        }
        holder.text.setText(headerChar);
        holder.text.setFocusable(false);
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        char headerChar;
        if (type == Constant.SONG_LIST.ALBUM) {
            headerChar = Album_data.get(position).getAlbum_name().substring(0, 1).toUpperCase().subSequence(0, 1).charAt(0);
        } else {
            headerChar = Album_data.get(position).getAlbum_artist().substring(0, 1).toUpperCase().subSequence(0, 1).charAt(0);
        }
        // The id is the letter's char code widened to long, so 'B' gives 66 and neighbouring rows
        // with the same first letter share one sticky header.
        return headerChar;
    }


    /**
     * Holds a row's child views and rides in the row's tag, so a recycled row skips the lookups.
     */
    private class ViewHolder {
        TextView textViewSongName, textViewArtist, textTime;
        ImageView menuImage, imageView;

        LinearLayout rootmain;
    }

    class HeaderViewHolder {
        TextView text;
    }
}
