package com.draletro.videogallery.pixbay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one encoding of a video: its file URL.
 */
public class VideoSize implements Serializable {

    @Expose
    @SerializedName("url")
    public String url;

    public String getUrl() {
        return url;
    }
}
