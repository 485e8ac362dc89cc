/*
 * Fills a trending card from an ItemEntity. It shows the play icon, writes the likes count, loads
 * a center-cropped preview with a 500 ms cross-fade, and shows the uploader's name and round
 * avatar only when both an id and a name are present. TrendingPhotosAdapterPixbay builds it around
 * layout_top_card, calls setContentFromPhoto on each bind and sets its click listener on mainView.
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

public class TopPhotoCardPixbay extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final ImageView imgUserPhoto;
    public final TextView txtUserName;
    public final TextView txtLikes;
    public ImageView imgPlay;

    public RequestManager requestManager;
    public CrystalPreloader progressBar;
    public final ImageView imgVolumeControl;
    public final View mainView;

    public TopPhotoCardPixbay(View itemView, View.OnClickListener listener) {
        super(itemView);
        // Each view is looked up once. imgPlay must exist in the layout, because
        // setContentFromPhoto makes it visible without a null check.
        imgPlay =itemView.findViewById(R.id.imgPlay);
        imageView = itemView.findViewById(R.id.image);
        imgUserPhoto = itemView.findViewById(R.id.imgUserPhoto);
        txtUserName = itemView.findViewById(R.id.txtUserName);
        txtLikes = (TextView) itemView.findViewById(R.id.txtLikes);
        progressBar = itemView.findViewById(R.id.progressBar);
        imgVolumeControl = itemView.findViewById(R.id.imgVolumeControl);
        mainView = itemView;

    }

    public void setContentFromPhoto(ItemEntity photoItem, int current) {
        imgPlay.setVisibility(View.VISIBLE);
        // Storing this card as the root view's tag lets a listener that is handed only the clicked
        // view get the card back through getTag.
        mainView.setTag(this);
        // The "" prefix makes the value a CharSequence, so a number is never taken as a string
        // resource id. Null empties the text.
        if (photoItem.getLikes() != null) {
            txtLikes.setText("" + photoItem.getLikes());
        } else {
            txtLikes.setText("");
        }

        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView)
                .load(photoItem.getPreviewURL()).centerCrop();
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade(500));
        requestBuilder.into(imageView);
        // This check requires both userId and userName, while the other cards check only the name.
        // If either is null, the name and avatar are emptied.
        if (photoItem.getUserId() != null && photoItem.getUserName() != null) {
            txtUserName.setText(photoItem.getUserName());
            RequestBuilder<Drawable> userPhotoRequest = Glide.with(imgUserPhoto)
                    .load(photoItem.getUserImageURL());
            userPhotoRequest.transition(DrawableTransitionOptions.withCrossFade(500));
            // The avatar is cropped to a circle and fades in over 500 ms, the same as the preview.
            userPhotoRequest.circleCrop().into(imgUserPhoto);
        } else {
            txtUserName.setText("");
            Glide.with(imgUserPhoto).clear(imgUserPhoto);
        }
    }

}
