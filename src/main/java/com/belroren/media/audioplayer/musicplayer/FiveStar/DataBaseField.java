/*
 * Holds column-name strings; Database.buildNewAdsTableQuery joins Packageid through Share into the
 * adsdata table definition, after its id key column.
 */
package com.belroren.media.audioplayer.musicplayer.FiveStar;

public class DataBaseField {
    public final static String ID = "id";
    /**
     * Same value as ID, so both names refer to the same column.
     */
    public final static String Id = "id";

    //fivestaradds
    public static final String Packageid = "packageid";
    public static final String Packagename = "packagename";
    public static final String Appname = "appname";
    public static final String Appicon = "appicon";
    public static final String Download = "download";
    public static final String Review = "review";
    public static final String Share = "share";

    public final static String desc = "desc";
    public final static String icon = "icon";
}
