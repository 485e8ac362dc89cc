/*
 * Replaces SeeAllActivity's list with a fresh search response. When the new list is non-empty, it
 * hides the shimmer and sets a new SeeAllAdapter on the recycler, built from the list and its
 * size.
 */
package app.listeners;

import android.view.View;

import com.draletro.videogallery.activities.SeeAllActivity;
import com.draletro.videogallery.cards.SeeAllAdapter;
import com.draletro.videogallery.pixbay.SearchEntity;

import retrofit2.Response;

public class SeeAllRefreshCallback implements retrofit2.Callback<SearchEntity> {
    public final SeeAllActivity activity;

    public SeeAllRefreshCallback(SeeAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<SearchEntity> call, Response<SearchEntity> response) {
        if (response.isSuccessful() && response.body() != null) {
            this.activity.videoItems = response.body().getItems();
            if (this.activity.videoItems != null && this.activity.videoItems.size() > 0) {
                this.activity.loadingShimmer.setVisibility(View.GONE);
                // The adapter receives the same list object the activity holds in videoItems,
                // which LoadMoreTask later appends to.
                this.activity.adapter = new SeeAllAdapter(this.activity.videoItems, this.activity.videoItems.size(), this.activity.new AdapterListener());
                this.activity.recyclerView.setAdapter(this.activity.adapter);
            }
        }
    }

    /**
     * A failed request changes nothing, leaving the previous list and adapter in place.
     */
    @Override
    public void onFailure(retrofit2.Call<SearchEntity> call, Throwable t) {
    }
}
