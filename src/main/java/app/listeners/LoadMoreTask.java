/*
 * Runs one delayed page load for SeeAllActivity. It first drops the trailing placeholder row that
 * SeeAllScrollListener appended. For the trending and collection types, it then requests page
 * currentPage and appends the returned items to activity.videoItems. It reads and writes activity
 * state shared with the scroll listener (videoItems, adapter, currentPage and isLoadingMore), so
 * it expects that listener to have already incremented currentPage and added the placeholder. Any
 * other type value only removes the placeholder.
 */
package app.listeners;

import com.draletro.videogallery.activities.SeeAllActivity;
import com.draletro.videogallery.pixbay.Fabric;
import com.draletro.videogallery.pixbay.ItemEntity;
import com.draletro.videogallery.pixbay.SearchApi;
import com.draletro.videogallery.pixbay.SearchEntity;

import retrofit2.Response;

import java.util.List;

public class LoadMoreTask implements Runnable {
    public final SeeAllActivity activity;

    public LoadMoreTask(SeeAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The last element is the null placeholder. After removing it, the old size equals the
        // placeholder's index: 21 items with the placeholder at 20 leave oldSize 20 and call
        // notifyItemRemoved(20).
        this.activity.videoItems.remove(this.activity.videoItems.size() - 1);
        final int oldSize = this.activity.videoItems.size();
        this.activity.adapter.notifyItemRemoved(oldSize);
        // check condition whether to fetch type_trending or random or searched results
        if (this.activity.type.equalsIgnoreCase("type_trending")) {
            // The latest flag picks the order string sent with the trending search; the collection
            // branch below sends an empty order instead.
            String order = this.activity.latest ? "latest" : "popular";
            Fabric.getSearchApi().
                    getSearchResult("", "", "", this.activity.currentPage, 20, true, order)
                    .enqueue(new retrofit2.Callback<SearchEntity>() {
                        @Override
                        public void onResponse(retrofit2.Call<SearchEntity> call, Response<SearchEntity> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                // A body whose item list is null or empty appends nothing and
                                // leaves the adapter unnotified.
                                List<ItemEntity> videosResultsItem = response.body().getItems();
                                if (videosResultsItem != null && videosResultsItem.size() > 0) {
                                    // i starts at oldSize, so i - oldSize walks the response from
                                    // 0. With oldSize 20 and 20 results, response items 0..19 land
                                    // at positions 20..39 in their original order.
                                    for (int i = oldSize; i < videosResultsItem.size() + oldSize; i++) {
                                        LoadMoreTask.this.activity.videoItems.add(videosResultsItem.get(i - oldSize));
                                    }
                                    LoadMoreTask.this.activity.adapter.notifyDataSetChanged();
                                    // isLoadingMore clears when a non-empty page arrives. An
                                    // error response or an empty page leaves it true, so scrolling
                                    // starts no further load. A failed request clears it and steps
                                    // currentPage back, so the next scroll to the end asks again.
                                    LoadMoreTask.this.activity.isLoadingMore = false;
                                }
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<SearchEntity> call, Throwable t) {
                            LoadMoreTask.this.activity.currentPage--;
                            LoadMoreTask.this.activity.isLoadingMore = false;
                        }
                    });
        } else if (this.activity.type.equalsIgnoreCase("type_random")) {

        } else if (this.activity.type.equalsIgnoreCase("type_collection")) {

            // This branch follows the same flow as the trending branch, but the query carries
            // activity.collectionName and an empty order. Its callback applies the same
            // isLoadingMore and currentPage rules.
            SearchApi searchApi = Fabric.getSearchApi();
            searchApi.getSearchResult("", "", activity.collectionName, activity.currentPage, 20, false, "")
                    .enqueue(new retrofit2.Callback<SearchEntity>() {
                        @Override
                        public void onResponse(retrofit2.Call<SearchEntity> call, Response<SearchEntity> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                List<ItemEntity> videoResultsItem = response.body().getItems();
                                if (videoResultsItem != null && videoResultsItem.size() > 0) {
                                    for (int i = oldSize; i < videoResultsItem.size() + oldSize; i++) {
                                        activity.videoItems.add(videoResultsItem.get(i - oldSize));
                                    }
                                    activity.adapter.notifyDataSetChanged();
                                    activity.isLoadingMore = false;
                                }
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<SearchEntity> call, Throwable t) {
                            activity.currentPage--;
                            activity.isLoadingMore = false;
                        }
                    });
        } else if (this.activity.type.equalsIgnoreCase("type_userphotos")) {

        } else if (this.activity.type.equalsIgnoreCase("type_search")) {

        }
    }
}
