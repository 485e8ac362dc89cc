/*
 * Feeds a RecyclerView with highlighted photo cells: onCreateViewHolder inflates highlighted_card
 * into a HighlightedPhotoCard, and onBindViewHolder passes it the photo at its position. The row
 * count is the size given to the constructor rather than the list's size, so count must not exceed
 * photos.size(), otherwise photos.get throws IndexOutOfBoundsException during binding.
 */
package com.draletro.videogallery.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.data.model.PhotoItem;

import com.draletro.videogallery.R;

import java.util.List;

public class HighlightedPhotosAdapter extends RecyclerView.Adapter<HighlightedPhotoCard> {

    public final List<PhotoItem> photos;
    public final int count;

    public final View.OnClickListener listener;

    public HighlightedPhotosAdapter(List<PhotoItem> listPhotos, int size, View.OnClickListener onClickListener) {
        this.photos = listPhotos;
        this.count = size;
        this.listener = onClickListener;
    }

    /**
     * Appends to the shared list without changing count or notifying, so the number of visible
     * rows stays the same.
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
    public void onBindViewHolder(HighlightedPhotoCard photoCard, int i) {
        photoCard.setContentFromPhoto(photos.get(i), i);
    }

    @Override
    public HighlightedPhotoCard onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.highlighted_card, viewGroup, false);
        // The listener is wired once per inflated view at creation and receives the clicked item
        // view.
        if (listener != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                }
            });
        }
        return new HighlightedPhotoCard(v);
    }

    @Override
    public void onViewRecycled(HighlightedPhotoCard holder) {
    }

}
