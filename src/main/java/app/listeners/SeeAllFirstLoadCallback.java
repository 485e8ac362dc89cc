/*
 * Handles the first search response for SeeAllActivity. A non-empty item list hides and stops the
 * loading shimmer, then installs a new SeeAllAdapter over that list on the recycler.
 */
package app.listeners;

import android.view.View;

import com.draletro.videogallery.activities.SeeAllActivity;
import com.draletro.videogallery.cards.SeeAllAdapter;
import com.draletro.videogallery.pixbay.SearchEntity;

import retrofit2.Response;

public class SeeAllFirstLoadCallback implements retrofit2.Callback<SearchEntity> {
    public final SeeAllActivity activity;

    public SeeAllFirstLoadCallback(SeeAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<SearchEntity> call, Response<SearchEntity> response) {
        if (response.isSuccessful() && response.body() != null) {
            // videoItems is overwritten before the size check. A null or empty page therefore
            // still replaces the activity's list, while the shimmer and any existing adapter stay
            // as they were.
            this.activity.videoItems = response.body().getItems();
            if (activity.videoItems != null && activity.videoItems.size() > 0) {
                this.activity.loadingShimmer.setVisibility(View.GONE);
                this.activity.loadingShimmer.stopShimmer();
                this.activity.adapter = new SeeAllAdapter(this.activity.videoItems, this.activity.videoItems.size(), this.activity.new AdapterListener());
                this.activity.recyclerView.setAdapter(this.activity.adapter);
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<SearchEntity> call, Throwable t) {
    }
}
