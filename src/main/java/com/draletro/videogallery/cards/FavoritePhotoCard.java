/*
 * Holds one favorite grid cell and fills its single image from a photo's preview URL.
 * FavoritePhotosAdapter creates it around the inflated favorite_card view and calls
 * setContentFromPhoto each time the cell is bound.
 */
package com.draletro.videogallery.cards;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.wallpaper.data.model.PhotoItem;

import com.draletro.videogallery.R;

public class FavoritePhotoCard extends RecyclerView.ViewHolder {
    public final ImageView imageView;

    public FavoritePhotoCard(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image);
    }

    public void setContentFromPhoto(PhotoItem photoItem, int current) {

        // Glide.with(imageView) ties the load to the view's host lifecycle, and into() replaces
        // any load still pending for this view.
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView)
                .load(photoItem.previewUrl);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade(500));
        requestBuilder.into(imageView);
    }

}
