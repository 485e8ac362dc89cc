/*
 * Drives a see-all list that mixes photo cards with a loading row. Each position's view type comes
 * from its entry: a null entry becomes a loading row inflated from item_loading, and any other
 * entry becomes a SeeAllCard from see_all_card. Here the row count follows the live list size, so
 * entries appended to the list, including a null placeholder, are counted once the adapter is
 * notified.
 */
package com.draletro.videogallery.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draletro.videogallery.R;
import com.draletro.videogallery.pixbay.ItemEntity;

import java.util.List;

public class SeeAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public final List<ItemEntity> photos;
    public final int count;
    public final View.OnClickListener listener;
    /**
     * These are the view-type codes returned by getItemViewType and switched on in
     * onCreateViewHolder.
     */
    public final int VIEW_TYPE_ITEM = 0;
    public final int VIEW_TYPE_LOADING = 1;

    public SeeAllAdapter(List<ItemEntity> listPhotos, int size, View.OnClickListener onClickListener) {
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
        // A null list counts as zero rows instead of throwing.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading row
        return photos.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        // Holders are told apart by class, because both kinds of holder reach this method.
        if (holder instanceof SeeAllCard) {

            SeeAllCard seeAllCard = ((SeeAllCard) holder);
            seeAllCard.setContentFromPhoto(photos.get(i), i);
            if (listener != null) {
                // The listener receives the card's root view, whose tag the card set to itself in
                // setContentFromPhoto just above.
                seeAllCard.mainView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onClick(view);
                    }
                });
            }

        } else if (holder instanceof SeeAllAdapter.LoadingViewHolder) {

            showLoadingView((LoadingViewHolder) holder, i);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Any view type other than VIEW_TYPE_ITEM falls through to the loading row.
        if (i == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.see_all_card, viewGroup, false);
            return new SeeAllCard(v, listener);
        } else {

            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
            return new LoadingViewHolder(v);


        }
    }

    /**
     * This is the holder for the loading row and has no fields of its own.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View view) {
            super(view);
        }

    }

    private void showLoadingView(LoadingViewHolder holder, int position) {

    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

}
