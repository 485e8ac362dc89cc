/*
 * Binds ItemEntity entries into Top2PhotoCard cells inflated from layout_top_latest_card. The row
 * count is the constructor's size rather than the list size, so it must not exceed photos.size().
 * The outer listener is placed on each card's root view both on bind and when the card is attached
 * to the window, and it receives that root view. Because the card sets itself as the view's tag,
 * the listener can reach the card from it.
 */
package com.draletro.videogallery.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draletro.videogallery.R;
import com.draletro.videogallery.pixbay.ItemEntity;

import java.util.List;

public class LatestPhotosAdapter extends RecyclerView.Adapter<Top2PhotoCard> {


    public final List<ItemEntity> photos;
    public final int count;

    public final View.OnClickListener listener;

    public LatestPhotosAdapter(List<ItemEntity>  listPhotos, int size, View.OnClickListener onClickListener) {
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
    public void onBindViewHolder(Top2PhotoCard photoCard, int i) {

        photoCard.setContentFromPhoto(photos.get(i));
        if (listener != null) {
            photoCard.mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                }
            });
        }

    }

    @Override
    public Top2PhotoCard onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_top_latest_card, viewGroup, false);
        return new Top2PhotoCard(v,listener);
    }

    @Override
    public void onViewAttachedToWindow(Top2PhotoCard holder) {
        super.onViewAttachedToWindow(holder);
        // On attach the root view gets a fresh forwarding listener that replaces the one set in
        // bind. With no listener, nothing is set here.
        if (holder instanceof Top2PhotoCard && listener != null) {
            holder.mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                }
            });
        }
    }


    @Override
    public void onViewRecycled(Top2PhotoCard holder) {
    }

}
