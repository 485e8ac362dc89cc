/*
 * Lists CollectionUser entries as UserCard cells inflated from user_card, with the row count fixed
 * by the constructor's size. That size must not exceed collections.size(), or binding throws. A
 * click listener, when given, is attached once per inflated view at creation and receives that
 * view; no tag is set on the view here, so the listener gets only the view itself.
 */
package com.draletro.videogallery.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.data.model.CollectionUser;

import com.draletro.videogallery.R;

import java.util.List;

public class UsersAdapter extends RecyclerView.Adapter<UserCard> {

    public final List<CollectionUser> collections;
    public final int count;
    public final View.OnClickListener listener;

    public UsersAdapter(List<CollectionUser> listPhotos, int size, View.OnClickListener onClickListener) {
        this.collections = listPhotos;
        this.count = size;
        this.listener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * Returns the entry at a position and throws IndexOutOfBoundsException when the position is
     * outside the list.
     */
    public CollectionUser getUser(int currentPosition) {
        return collections.get(currentPosition);
    }

    @Override
    public void onBindViewHolder(final UserCard categoryCard, int i) {
        categoryCard.setContentFromCollection(collections.get(i));
    }

    @Override
    public UserCard onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_card, viewGroup, false);
        if (listener != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                }
            });
        }
        return new UserCard(v);
    }

    @Override
    public void onViewRecycled(UserCard holder) {
    }

}
