/*
 * Backs a navigation drawer list of DrawerItems and highlights at most one of them. The selection
 * is kept as an item's own index value, compared with DrawerItems.getIndex(), not as a list
 * position, and -99 means nothing is selected. doRefresh and setSelectedIndex both call
 * notifyDataSetChanged so the list redraws with the new data or highlight, and setSelectedItem
 * finds the item that matches the current selection.
 */
package com.belroren.media.audioplayer.musicplayer.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belroren.media.audioplayer.musicplayer.Object.DrawerItems;
import com.belroren.media.audioplayer.musicplayer.R;
import com.belroren.media.audioplayer.musicplayer.Util.themeUtils;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {

    /**
     * Sentinel for no selection; an item whose index is -99 would never be highlighted or found.
     */
    public static final int MM_Default_value = -99;

    private Context context;
    private LayoutInflater inflater = null;
    private int selectedIndex = MM_Default_value;
    private ArrayList<DrawerItems> navDrawerItems;

    public DrawerAdapter(Context context) {
        this.context = context;
        // Starts empty so getCount returns 0 before the first doRefresh.
        navDrawerItems = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the given list itself, not a copy, so the adapter and the caller share one list from
     * here on.
     */
    public void doRefresh(ArrayList<DrawerItems> data) {
        this.navDrawerItems = data;
        notifyDataSetChanged();
    }

    public ArrayList<DrawerItems> getDataSet() {
        return navDrawerItems;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
    }

    /**
     * Only reads: returns the first item whose getIndex() equals selectedIndex, or null when
     * nothing is selected or no item matches; with items indexed 0, 1, 2 and selectedIndex 2 it
     * returns the third item.
     */
    public DrawerItems setSelectedItem() {

        DrawerItems item = null;

        if (selectedIndex != MM_Default_value) {
            for (int i = 0; i < navDrawerItems.size(); i++) {
                if (navDrawerItems.get(i).getIndex() == selectedIndex) {
                    item = navDrawerItems.get(i);
                    return item;
                }
            }
            return item;
        } else {
            return item;
        }
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public DrawerItems getItem(int i) {
        return navDrawerItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.drawer_list_item, viewGroup, false);
            holder = new ViewHolder();
            holder.ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
            holder.item_text = (TextView) view.findViewById(R.id.item_text);
            holder.item_icon = (ImageView) view.findViewById(R.id.item_icon);
            holder.ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final DrawerItems item = getItem(i);
        holder.item_text.setText(item.getTitle());
        // The item's index rides on the text view as its tag, so it can be read back from the view
        // itself.
        holder.item_text.setTag(item.getIndex());
        holder.item_icon.setImageResource(item.getDefaultIcon());

        // The selected row gets a black container and theme colors for its text and main layout;
        // every other row is set to white with black text, which also clears a highlight left on a
        // recycled view.
        if (selectedIndex != MM_Default_value && selectedIndex == item.getIndex()) {
            holder.ll_container.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));
            holder.item_text.setTextColor(themeUtils.fetchAccentColor(R.attr.primaryTextColor,context));
            holder.ll_main.setBackgroundColor(themeUtils.fetchAccentColor(R.attr.colorPrimary,context));
        } else {
            holder.ll_container.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            holder.item_text.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            holder.ll_main.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        }
        return view;
    }

    public static class ViewHolder {
        public LinearLayout ll_container;
        public ImageView item_icon;
        public TextView item_text;
        public LinearLayout ll_main;
    }

}
