/*
 * Feeds a RecyclerView with favorite photo cells: onCreateViewHolder inflates favorite_card and
 * wraps it in a FavoritePhotoCard, and onBindViewHolder hands that card the photo at its position.
 * The row count comes from the size given to the constructor, not from the list, so count must
 * stay at or below photos.size() or binding throws IndexOutOfBoundsException.
 */
package com.draletro.videogallery.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.data.model.PhotoItem;

import com.draletro.videogallery.R;

import java.util.List;

public class FavoritePhotosAdapter extends RecyclerView.Adapter<FavoritePhotoCard> {

    public final List<PhotoItem> photos;
    public final int count;

    public final View.OnClickListener listener;

    public FavoritePhotosAdapter(List<PhotoItem> listPhotos, int size, View.OnClickListener onClickListener) {
        this.photos = listPhotos;
        this.count = size;
        this.listener = onClickListener;
    }

    /**
     * Appends to the shared list but leaves count unchanged and sends no notification, so the
     * shown row count stays the same.
     */
    public void addItem(PhotoItem pt) {
        photos.add(pt);
    }

    public List<PhotoItem> getAllPhotos() {
        return photos;
    }

    public PhotoItem getCurrentPhoto(int currentPosition) {
        return photos.get(currentPosition);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public void onBindViewHolder(FavoritePhotoCard photoCard, int i) {
        photoCard.setContentFromPhoto(photos.get(i), i);
    }

    @Override
    public FavoritePhotoCard onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.favorite_card, viewGroup, false);
        // The listener is attached once per inflated view and receives that view, so it stays with
        // the view across later binds.
        if (listener != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                }
            });
        }
        return new FavoritePhotoCard(v);
    }

    @Override
    public void onViewRecycled(FavoritePhotoCard holder) {
    }

}
