package com.draletro.videogallery.cards;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import c.b.a.c_2;
import c.b.a.j;

import app.wallpaper.data.model.PhotoItem;

import com.draletro.videogallery.R;

/**
 * Card for the favorites grid. Only previewUrl is read from the PhotoItem.
 */
public class FavoritePhotoCard extends RecyclerView.ViewHolder {
    public final ImageView imageView;

    public FavoritePhotoCard(View itemView) {
        super(itemView);
        // favorite_card must contain a view with id image, otherwise imageView is null.
        imageView = itemView.findViewById(R.id.image);
    }

    public void setContentFromPhoto(PhotoItem photoItem, int current) {

        j<Drawable> requestBuilder = c_2.a(imageView)
                .a(photoItem.previewUrl);
        requestBuilder.a(c.b.a.o.o.d.c_2.a(500));
        requestBuilder.a(imageView);
    }

}
