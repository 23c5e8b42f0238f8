/*
 * A fixed holder whose three values are set only in the constructor; there are no setters, and
 * getDefaultIcon returns the icon value passed in.
 */
package com.belroren.media.audioplayer.musicplayer.Object;

/**
 * One row of the navigation drawer.
 */
public class DrawerItems {
    private int index;
    private String title;
    private int icon;

    public DrawerItems(int index, String title, int icon) {
        this.index = index;
        this.title = title;
        this.icon = icon;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public int getDefaultIcon() {
        return icon;
    }
}
