/*
 * Fills a see-all cell from an ItemEntity. It shows the play icon, writes the likes count, loads
 * the preview with a cross-fade, and sets or clears the uploader's name and round avatar.
 * SeeAllAdapter creates it around see_all_card, calls setContentFromPhoto on each bind and then
 * attaches its click listener to mainView. The constructor looks each view up once.
 */
package com.draletro.videogallery.cards;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.draletro.videogallery.R;
import com.draletro.videogallery.pixbay.ItemEntity;

public class SeeAllCard extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final ImageView imgUserPhoto;
    public final TextView txtUserName;
    public final TextView txtLikes;
    public ImageView imgPlay;

    public RequestManager requestManager;
    public CrystalPreloader progressBar;
    public final ImageView imgVolumeControl;
    public final View mainView;

    public SeeAllCard(View itemView, View.OnClickListener listener) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image);
        imgUserPhoto = itemView.findViewById(R.id.imgUserPhoto);
        txtUserName = itemView.findViewById(R.id.txtUserName);
        txtLikes = (TextView) itemView.findViewById(R.id.txtLikes);
        progressBar = itemView.findViewById(R.id.progressBar);
        imgVolumeControl = itemView.findViewById(R.id.imgVolumeControl);
        // mainView is the whole item view, and both tagging and click wiring go through it.
        mainView = itemView;
        imgPlay = itemView.findViewById(R.id.imgPlay);

    }

    public void setContentFromPhoto(ItemEntity photoItem, int current) {
        // The play icon is made visible on every bind, so a recycled cell whose icon was hidden
        // shows it again.
        imgPlay.setVisibility(View.VISIBLE);
        // Tagging the root view with this card lets code that only receives the clicked view get
        // the card back through getTag.
        mainView.setTag(this);
        // Concatenating with "" passes a CharSequence, so a numeric count is never taken as a
        // string resource id. When the count is null, txtLikes is emptied.
        if (photoItem.getLikes() != null) {
            txtLikes.setText("" + photoItem.getLikes());
        } else {
            txtLikes.setText("");
        }


        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView)
                .load(photoItem.getPreviewURL());
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade(500));
        requestBuilder.into(imageView);

        if (photoItem.getUserName() != null) {
            txtUserName.setText(photoItem.getUserName());
            RequestBuilder<Drawable> userPhotoRequest = Glide.with(imgUserPhoto)
                    .load(photoItem.getUserImageURL()).placeholder(R.drawable.shimmer_profile).circleCrop();
            userPhotoRequest.transition(DrawableTransitionOptions.withCrossFade(500));
            userPhotoRequest.into(imgUserPhoto);
        } else {
            // a recycled card drops the previous item's name and avatar
            txtUserName.setText("");
            Glide.with(imgUserPhoto).clear(imgUserPhoto);
        }
    }

}
