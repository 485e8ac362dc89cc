package com.draletro.videogallery.cards;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.b.a.c_2;
import c.b.a.j;
import c.b.a.k;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.draletro.videogallery.R;
import com.draletro.videogallery.pixbay.ItemEntity;

/**
 * Card for the latest row. It has the same fields as SeeAllCard, and its bind takes no position.
 */
public class Top2PhotoCard extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final ImageView imgUserPhoto;
    public final TextView txtUserName;
    public final TextView txtLikes;
    public ImageView imgPlay;

    public k requestManager;
    public CrystalPreloader progressBar;
    public final ImageView imgVolumeControl;
    public final View mainView;

    public Top2PhotoCard(View itemView, View.OnClickListener listener) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image);
        imgUserPhoto = itemView.findViewById(R.id.imgUserPhoto);
        txtUserName = itemView.findViewById(R.id.txtUserName);
        txtLikes = (TextView) itemView.findViewById(R.id.txtLikes);
        progressBar = itemView.findViewById(R.id.progressBar);
        imgVolumeControl = itemView.findViewById(R.id.imgVolumeControl);
        mainView = itemView;
        imgPlay = itemView.findViewById(R.id.imgPlay);
    }

    public void setContentFromPhoto(ItemEntity photoItem) {
        imgPlay.setVisibility(View.VISIBLE);
        // Tagging the root view with this holder lets the adapter's click handler, which receives
        // mainView, reach the holder.
        mainView.setTag(this);
        // The "" prefix makes the value a CharSequence, so a number is never read as a string
        // resource id. A null count leaves txtLikes untouched.
        if (photoItem.getLikes() != null) {
            txtLikes.setText("" + photoItem.getLikes());
        }
        j<Drawable> requestBuilder = (j) c_2.a(imageView)
                .a(photoItem.getPreviewURL()).b();
        requestBuilder.a(c.b.a.o.o.d.c_2.a(500));
        requestBuilder.a(imageView);

        // The name and avatar are set only when getUserName() is non-null.
        if (photoItem.getUserName() != null) {
            txtUserName.setText(photoItem.getUserName());
            j userImageUrl = c_2.a(imgUserPhoto)
                    .a(photoItem.getUserImageURL());
            userImageUrl.a(c.b.a.o.o.d.c_2.a(500));
            ((j) userImageUrl.a()).a(imgUserPhoto);
        }
    }

}
