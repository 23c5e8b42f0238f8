/*
 * Gson model of an ads response: a status code, a message, and a list of app entries under the
 * JSON key info. Each entry is a set of string fields named after its JSON key.
 */
package com.belroren.media.audioplayer.musicplayer.Object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdsData {


    @SerializedName("status_code")
    public String status_code;


    @SerializedName("msg")
    public String msg;


    /**
     * The Java field name differs from its JSON key, and the annotation maps info to adsList.
     */
    @SerializedName("info")
    public List<Info> adsList;

    public class Info {
        @SerializedName("app_id")
        public String app_id;
        @SerializedName("app_name")
        public String app_name;
        @SerializedName("app_icon")
        public String app_icon;
        @SerializedName("app_package_name")
        public String app_package_name;
        @SerializedName("app_send")
        public String app_send;
        @SerializedName("app_created")
        public String app_created;

    }
}
