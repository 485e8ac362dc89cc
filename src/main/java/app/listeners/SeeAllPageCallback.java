package app.listeners;

import com.draletro.videogallery.activities.SeeAllActivity;
import com.draletro.videogallery.cards.SeeAllAdapter;
import com.draletro.videogallery.pixbay.SearchEntity;

import g.x;

/**
 * Same as SeeAllFirstLoadCallback, except the shimmer is only hidden, with no further call on it.
 * Failures are ignored, and videoItems is replaced even when empty.
 */
public class SeeAllPageCallback implements g.d_2<SearchEntity> {
    public final SeeAllActivity activity;

    public SeeAllPageCallback(SeeAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(g.b_2<SearchEntity> call, x<SearchEntity> response) {
        if (response.a() && response.b != null) {
            this.activity.videoItems = response.b.getItems();
            if (this.activity.videoItems != null && this.activity.videoItems.size() > 0) {
                this.activity.loadingShimmer.setVisibility(8);
                this.activity.adapter = new SeeAllAdapter(this.activity.videoItems, this.activity.videoItems.size(), this.activity.new AdapterListener());
                this.activity.recyclerView.setAdapter(this.activity.adapter);
            }
        }
    }

    @Override
    public void a(g.b_2<SearchEntity> call, Throwable t) {
    }
}
