/*
 * Feeds a sticky-header list with one row per folder path string and supports fast-scroll jumps
 * between sections. Each row shows the lower-cased last path segment as its title and the full
 * path as its subtitle, and Picasso loads art from a media-store album-art URI built from the
 * album id at the same position in albumIdArrayList. Headers and header ids use the upper-cased
 * first character of the raw path. getSections fills mSectionIndices and mSectionLetters, which
 * getPositionForSection and getSectionForPosition then read, so those two see empty arrays until
 * getSections has run.
 */
package com.belroren.media.audioplayer.musicplayer.Adapter;

import android.content.Context;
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

import java.io.File;
import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FolderAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    LayoutInflater inflator;
    Context context;
    ViewHolder holder;
    /**
     * The paths shown; after construction folder_data and temp refer to the same list.
     */
    ArrayList<String> folder_data = new ArrayList<>();
    ArrayList<Album> ori;
    /**
     * Read by position, so entry i supplies the art for folder i.
     */
    ArrayList<Long> albumIdArrayList;
    ArrayList<String> temp = new ArrayList<String>();
    Constant.SONG_LIST type;
    private int[] mSectionIndices = new int[0];
    private Character[] mSectionLetters = new Character[0];


    public FolderAdapter(Context context, ArrayList<String> folder_data, ArrayList<Long> albumIdArrayList) {
        this.context = context;
        inflator = LayoutInflater.from(context);
        this.folder_data = folder_data;
        this.temp = folder_data;
        this.albumIdArrayList = albumIdArrayList;
        this.type = type;

    }


    @Override
    public int getCount() {
        return folder_data.size();
    }

    @Override
    public Object getItem(int i) {
        return folder_data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates only when no recycled view is offered; otherwise the holder kept in the tag is
        // reused.
        if (view == null) {
            view = inflator.inflate(R.layout.row_songfragment_data, viewGroup, false);
            holder = new ViewHolder();
            holder.textViewSongName = (TextView) view.findViewById(R.id.textViewSongName);
            holder.textViewArtist = (TextView) view.findViewById(R.id.textViewArtist);
            holder.menuImage = (ImageView) view.findViewById(R.id.menu);
            holder.imageView = (ImageView) view.findViewById(R.id.defultimage);


            holder.textTime = (TextView) view.findViewById(R.id.text_time);
            holder.textTime.setVisibility(View.GONE);
            holder.menuImage.setVisibility(View.GONE);
            view.setTag(holder);
            holder.rootmain = (LinearLayout) view.findViewById(R.id.rootmain);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A failed art load, such as i past the end of albumIdArrayList, prints its stack trace
        // and the row text is still set below.
        try {
            String albumArtUri = "content://media/external/audio/albumart/" + String.valueOf(albumIdArrayList.get(i));
            Picasso.with(context).load(albumArtUri).placeholder(R.drawable.default_album_art).into(holder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Alternates background by position parity, reset on every bind since recycled views keep
        // their old color.
        if (i % 2 == 0) {
            holder.rootmain.setBackgroundResource(R.color.grey_primary_text);
        } else {
            holder.rootmain.setBackgroundResource(R.color.black_trans);
        }

        // The title comes from the lower-cased path while the subtitle uses the original, so
        // "/storage/Music/Rock" shows "rock" above "/storage/Music/Rock".
        String path = folder_data.get(i).toLowerCase();
        File file = new File(path);

        // Joining substring(0, 1) and substring(1) gives the whole name back; a path with an empty
        // name, such as "/", shows the lower-cased path instead.
        holder.textViewSongName.setText(file.getName().length() > 0 ? file.getName().substring(0, 1) + file.getName().substring(1) : path);
        holder.textViewArtist.setText(folder_data.get(i));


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
        // With no sections every section maps to 0; otherwise out-of-range numbers are clamped to
        // the first or last section.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }

        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // With indices {0, 4, 9}, position 5 stops at 9 (i = 2) and returns 1, and position 15
        // passes all and returns 2.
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
        // The header uses the raw path's first character, so "/storage/Music" gets "/"; the path
        // must be non-empty or substring(0, 1) throws.
        CharSequence headerChar = folder_data.get(position).substring(0, 1).toUpperCase().subSequence(0, 1);


        holder.text.setText(headerChar);
        holder.text.setFocusable(false);
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        char headerChar;
        // The id is that character's code widened to long, e.g. '/' gives 47, so neighbouring rows
        // with the same first character share one sticky header.
        headerChar = folder_data.get(position).substring(0, 1).toUpperCase().subSequence(0, 1).charAt(0);

        return headerChar;
    }


    /**
     * Holds a row's child views and rides in the row's tag so recycled rows skip the lookups.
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
