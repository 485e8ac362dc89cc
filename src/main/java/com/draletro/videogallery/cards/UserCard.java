/*
 * Shows one user entry as a name and an image taken from a drawable resource id, both read from a
 * CollectionUser.
 */
package com.draletro.videogallery.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.data.model.CollectionUser;

import com.draletro.videogallery.R;

public class UserCard extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final TextView txtCategoryName;

    public UserCard(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imgUserPhoto);
        txtCategoryName = itemView.findViewById(R.id.txtCategoryName);
    }

    public void setContentFromCollection(CollectionUser categoryItem) {
        // An empty name skips the whole update, so both views keep what they showed before. A null
        // name throws here.
        if (categoryItem.name.length() > 0) {

            txtCategoryName.setText(categoryItem.name);
            imageView.setImageResource(categoryItem.imageRes);

        }
    }
}
