/*
 * Keeps MainActivity's top-list scroll state: when scrolling goes idle it saves the first visible
 * position, and when dragging starts it cancels scheduled work.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.draletro.videogallery.activities.MainActivity;

public class ScrollStateListener extends RecyclerView.OnScrollListener {
    public final MainActivity activity;
    public ScrollStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The position is read from activity.topRecycler, not from the recyclerView argument.
            this.activity.scrollPosition = this.activity.getFirstVisiblePosition(this.activity.topRecycler);
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // A null token removes every pending callback and message on scrollHandler, not one
            // specific task.
            this.activity.scrollHandler.removeCallbacksAndMessages(null);
        }
    }
}
