/*
 * Holds one hit of a video search response, filled by Gson using the JSON names given in
 * @SerializedName. The nested videos object becomes a Videos holding the encodings. Because the
 * hit is Serializable, it can travel whole as an Intent extra, as the details tests do with
 * BUNDLE_IMAGE.
 */
package com.draletro.videogallery.pixbay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one video hit of a search response.
 */
public class ItemEntity implements Serializable {

    /**
     * Boxed types stay null when a key is absent from the JSON; the test item, for example, has no
     * likes or user fields.
     */
    @Expose
    @SerializedName("id")
    public Long id;
    @Expose
    @SerializedName("tags")
    public String tags;
    @Expose
    @SerializedName("picture_id")
    public String pictureId;
    @Expose
    @SerializedName("videos")
    public Videos videos;
    @Expose
    @SerializedName("likes")
    public Integer likes;
    @Expose
    @SerializedName("user_id")
    public Long userId;
    @Expose
    @SerializedName("user")
    public String userName;
    @Expose
    @SerializedName("userImageURL")
    public String userImageURL;

    public Long getId() {
        return id;
    }

    public String getTags() {
        return tags;
    }

    /** The 640x360 preview image of the video, built from picture_id. */
    public String getPreviewURL() {
        // There is no null check, so a missing picture_id puts the literal text null into the URL.
        return "https://i.vimeocdn.com/video/" + pictureId + "_640x360.jpg";
    }

    public Videos getVideos() {
        return videos;
    }

    public Integer getLikes() {
        return likes;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImageURL() {
        return userImageURL;
    }
}
