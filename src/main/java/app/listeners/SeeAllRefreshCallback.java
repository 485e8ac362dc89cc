package app.listeners;

import com.draletro.videogallery.activities.SeeAllActivity;
import com.draletro.videogallery.cards.SeeAllAdapter;
import com.draletro.videogallery.pixbay.SearchEntity;

import g.x;

/**
 * Same flow as SeeAllPageCallback: videoItems is always replaced on success, and a new adapter is
 * set only for a non-empty list. Failures are ignored.
 */
public class SeeAllRefreshCallback implements g.d_2<SearchEntity> {
    public final SeeAllActivity activity;

    public SeeAllRefreshCallback(SeeAllActivity rootView) {
        this.activity = rootView;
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
