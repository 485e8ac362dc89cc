/*
 * Fills a highlighted-photo cell with the preview image, the uploader's name and round avatar, and
 * a heading plus a detail line chosen from the photo's type. HighlightedPhotosAdapter creates it
 * around highlighted_card and calls setContentFromPhoto on each bind. Every view is looked up
 * once, in the constructor.
 */
package com.draletro.videogallery.cards;

import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.wallpaper.data.model.PhotoItem;

import com.draletro.videogallery.R;

import java.util.Date;

public class HighlightedPhotoCard extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final ImageView imgUserPhoto;
    public final TextView txtUserName;
    public final TextView txtHighlightedText;
    public final TextView txtHighlightedInfo;

    public HighlightedPhotoCard(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image);
        imgUserPhoto = itemView.findViewById(R.id.imgUserPhoto);
        txtUserName = itemView.findViewById(R.id.txtUserName);
        txtHighlightedText = (TextView) itemView.findViewById(R.id.txtHighlightedText);
        txtHighlightedInfo = (TextView) itemView.findViewById(R.id.txtHighlightInfo);
    }

    public void setContentFromPhoto(PhotoItem photoItem, int current) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView)
                .load(photoItem.previewUrl);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade(500));
        requestBuilder.into(imageView);

        // The avatar is loaded only when a name is present, and circleCrop crops it to a circle.
        if (photoItem.userName != null) {
            txtUserName.setText(photoItem.userName);
            RequestBuilder<Drawable> userPhotoRequest = Glide.with(imgUserPhoto)
                    .load(photoItem.userImageUrl);
            userPhotoRequest.transition(DrawableTransitionOptions.withCrossFade(500));
            userPhotoRequest.circleCrop().into(imgUserPhoto);
        } else {
            // a recycled card drops the previous item's name and avatar
            txtUserName.setText("");
            Glide.with(imgUserPhoto).clear(imgUserPhoto);
        }
        // The type is matched case-insensitively, so "WallOfTheDay" and "walloftheday" both take
        // this branch. A null type throws NullPointerException here.
        if (photoItem.type.equalsIgnoreCase("walloftheday")){
            txtHighlightedText.setText("Video of the day");
            // Android's DateFormat applies this pattern to a Date built from photoItem.date,
            // giving a two-digit month and day and a four-digit year separated by slashes.
            String date = "MM/dd/yyyy";
            String dateContent = DateFormat.format(date, new Date(photoItem.date)).toString();
            txtHighlightedInfo.setText(dateContent);

        }else if (photoItem.type.equalsIgnoreCase("wallofthemonth")){
            txtHighlightedText.setText("Video of the month");
            // MMMM renders only the full month name in the device locale, with no day or year.
            String date = "MMMM";
            String dateContent = DateFormat.format(date, new Date(photoItem.date)).toString();
            txtHighlightedInfo.setText(dateContent);
        }else if (photoItem.type.equalsIgnoreCase("walloftheweek")){
            txtHighlightedText.setText("Video of the week");
            // The week number is shown as given, so a week of 12 gives "Week: 12". A type that
            // matches none of the three branches leaves both text views as the previous bind set
            // them.
            txtHighlightedInfo.setText("Week: " + photoItem.week);

        }
    }

}
