/*
 * Groups the encodings of a hit under the JSON keys large, medium, small and tiny, each a
 * VideoSize with one file URL. Any key missing from the response leaves its field null.
 */
package com.draletro.videogallery.pixbay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a hit's "videos": the four encodings of the video.
 */
public class Videos implements Serializable {

    @Expose
    @SerializedName("large")
    public VideoSize large;
    @Expose
    @SerializedName("medium")
    public VideoSize medium;
    @Expose
    @SerializedName("small")
    public VideoSize small;
    @Expose
    @SerializedName("tiny")
    public VideoSize tiny;

    public VideoSize getLarge() {
        return large;
    }

    public VideoSize getMedium() {
        return medium;
    }

    public VideoSize getSmall() {
        return small;
    }

    public VideoSize getTiny() {
        return tiny;
    }
}
