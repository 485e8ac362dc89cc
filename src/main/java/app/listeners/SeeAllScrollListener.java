/*
 * Drives infinite scrolling for SeeAllActivity. When the last item becomes visible and no load is
 * pending, it advances currentPage, appends a null placeholder row and schedules LoadMoreTask two
 * seconds later.
 */
package app.listeners;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draletro.videogallery.activities.SeeAllActivity;

public class SeeAllScrollListener extends RecyclerView.OnScrollListener {
    public final SeeAllActivity activity;

    public SeeAllScrollListener(SeeAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // at the end of the list: show a loading placeholder and fetch the next page after a delay
        if (!this.activity.isLoadingMore && linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() == this.activity.videoItems.size() - 1) {
            this.activity.currentPage++;

            this.activity.videoItems.add(null);
            this.activity.adapter.notifyItemInserted(this.activity.videoItems.size() - 1);
            // new Handler() binds to the calling thread's looper, the UI thread for scroll
            // callbacks, so the task runs there as well.
            new Handler().postDelayed(new LoadMoreTask(this.activity), 2000);
            // Setting isLoadingMore stops further scroll events from triggering again during the
            // delay; LoadMoreTask's callbacks clear it.
            this.activity.isLoadingMore = true;
        }
    }
}
