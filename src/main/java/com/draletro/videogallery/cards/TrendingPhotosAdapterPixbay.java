/*
 * Binds ItemEntity entries into TopPhotoCardPixbay cells inflated from layout_top_card, showing as
 * many rows as the size passed to the constructor. That size must not exceed photos.size(),
 * because onBindViewHolder reads photos.get(i) for every position up to it. On each bind the card
 * is filled first; then, if a listener was given, a new wrapper that forwards the card's root view
 * is set on it.
 */
package com.draletro.videogallery.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draletro.videogallery.R;
import com.draletro.videogallery.pixbay.ItemEntity;

import java.util.List;

public class TrendingPhotosAdapterPixbay extends RecyclerView.Adapter<TopPhotoCardPixbay> {

    public final List<ItemEntity> photos;
    public final int count;

    public final View.OnClickListener listener;

    public TrendingPhotosAdapterPixbay(List<ItemEntity>  listPhotos, int size, View.OnClickListener onClickListener) {
        this.photos = listPhotos;
        this.count = size;
        this.listener = onClickListener;
    }

    public List<ItemEntity> getAllPhotos() {
        return photos;
    }

    public ItemEntity getCurrentPhoto(int currentPosition) {
        return photos.get(currentPosition);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public void onBindViewHolder(TopPhotoCardPixbay photoCard, int i) {
        photoCard.setContentFromPhoto(photos.get(i), i);
        if (listener != null) {
            // The forwarded view is the card's root, which setContentFromPhoto has tagged with the
            // card.
            photoCard.mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                }
            });
        }

    }

    @Override
    public TopPhotoCardPixbay onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_top_card, viewGroup, false);
        return new TopPhotoCardPixbay(v,listener);
    }


}
