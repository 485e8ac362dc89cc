/*
 * Shows a vertical list of videos for one category chosen by the intent extra "see_all_type":
 * trending or latest, collection, search, user, favorite or highlighted. onCreate sets the two
 * heading texts for that type. For favorite and highlighted it fills the list at once from locally
 * stored PhotoItem lists; for the other types it sends one search request whose reply goes to a
 * callback object that is handed this activity. The scroll listener and the callbacks also receive
 * the activity, which is why the paging fields, adapter and videoItems are public. AdapterListener
 * opens DetailsActivity for a tapped row.
 */
package com.draletro.videogallery.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.SeeAllFirstLoadCallback;
import app.listeners.SeeAllPageCallback;
import app.listeners.SeeAllRefreshCallback;
import app.listeners.SeeAllSimpleCallback;
import app.listeners.SeeAllScrollListener;
import app.wallpaper.data.model.PhotoItem;

import com.draletro.videogallery.R;
import com.draletro.videogallery.Wallp;
import com.draletro.videogallery.cards.HighlightedPhotosAdapter;
import com.draletro.videogallery.cards.SeeAllAdapter;
import com.draletro.videogallery.pixbay.Fabric;
import com.draletro.videogallery.pixbay.ItemEntity;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SeeAllActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Locally stored items for favorite or highlighted mode; AdapterListener looks up a tapped row
     * in it by adapter position, so it must stay in the order the adapter shows.
     */
    public List<PhotoItem> savedItems;
    public boolean latest;
    public String type;
    public String collectionName;
    public String searchText;
    public String userFullName;

    public TextView headingText;
    public TextView headingLeftText;
    public TextView closeText;

    /**
     * Paging state, public so the scroll listener and callbacks can reach it; currentPage starts
     * at 1 unless the trending branch reads a page from the intent.
     */
    public boolean isLoadingMore;
    public int currentPage;

    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public SeeAllAdapter adapter;
    public ArrayList<ItemEntity> videoItems;
    public ShimmerFrameLayout loadingShimmer;

    /**
     * Set only in onCreate; either flag turns off scroll paging and sends taps to the saved-item
     * branch of AdapterListener.
     */
    public boolean isFavoriteMode;
    public boolean isHighlightedMode;

    /**
     * Defaults in case no intent is present; when an intent exists, onCreate overwrites type with
     * its "see_all_type" extra.
     */
    public SeeAllActivity() {
        this.latest = false;
        this.type = "type_trending";
        this.collectionName = "Collection";
        this.searchText = "";
        this.userFullName = "";
        this.isLoadingMore = false;
        this.currentPage = 1;
        this.isFavoriteMode = false;
        this.isHighlightedMode = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // use it; a missing preference counts as dark, so only an explicit false picks AppTheme.
        if (!Wallp.preferences.getBoolean("isDarkTheme", true)) {
            this.setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.see_all_activity);
        // Lets the window lay out past the screen edges, under the system bars.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        this.recyclerView = findViewById(R.id.recyclerViewSeeAll);
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.loadingShimmer = findViewById(R.id.viewLoadingTop);
        this.headingText = findViewById(R.id.txtTopHeading);
        this.headingLeftText = findViewById(R.id.txtHeadingLeftText);
        this.closeText = findViewById(R.id.txtClose);
        this.closeText.setOnClickListener(this);

        if (this.getIntent() != null) {
            Intent intent = this.getIntent();
            // Callers must supply "see_all_type"; getStringExtra returns null when it is absent,
            // and the comparison on the next line would then throw.
            this.type = intent.getStringExtra("see_all_type");
            if (this.type.equalsIgnoreCase("type_collection")) {
                this.collectionName = intent.getStringExtra("type_collection_name");
                this.headingLeftText.setText("Category: ");
                this.headingText.setText(this.collectionName);
            } else if (this.type.equalsIgnoreCase("type_search")) {
                this.searchText = intent.getStringExtra("type_search_text");
                this.headingLeftText.setText("Search: ");
                this.headingText.setText(this.searchText);
            } else if (this.type.equalsIgnoreCase("type_userphotos")) {
                this.userFullName = intent.getStringExtra("type_user_fullname");
                this.headingLeftText.setText("User: ");
                this.headingText.setText(this.userFullName);
            } else if (this.type.equalsIgnoreCase("type_favorite")) {
                this.headingLeftText.setText("");
                this.headingText.setText("Favorite Videos");
                this.isFavoriteMode = true;
            } else if (this.type.equalsIgnoreCase("type_highlighted")) {
                this.headingLeftText.setText("");
                this.headingText.setText("Random Videos");
                this.isHighlightedMode = true;
            } else {
                // Reached for "type_trending" and also for any type not matched above, which still
                // gets a heading but no request below.
                this.latest = intent.getBooleanExtra("type_latest", false);
                this.headingLeftText.setText("");
                this.currentPage = intent.getIntExtra("type_trending_current_page", 1);
                if (this.latest) {
                    this.headingText.setText("Latest Videos");
                } else {
                    this.headingText.setText("Trending Videos");
                }
            }
        }

        // locally stored lists are shown at once and need no paging
        if (!this.isFavoriteMode && !this.isHighlightedMode) {
            this.recyclerView.addOnScrollListener(new SeeAllScrollListener(this));
        }

        //show loading
        this.loadingShimmer.setVisibility(View.VISIBLE);
        // Only an exact type match starts a load, ignoring case; an unknown type leaves the
        // shimmer showing with no request and no adapter.
        if (this.type.equalsIgnoreCase("type_trending")) {
            String order;
            if (this.latest) {
                order = "latest";
            } else {
                order = "popular";
            }
            // Example: latest true sends order "latest", otherwise "popular". This call always
            // asks for page 1, whereas the other network types pass currentPage in the same
            // argument.
            Fabric.getSearchApi().getSearchResult("", "", "", 1, 20, true, order).enqueue(new SeeAllFirstLoadCallback(this));
        } else {
            if (this.type.equalsIgnoreCase("type_highlighted")) {
                this.savedItems = PhotoItem.getHighlighted(this);
                // When the stored list is empty, no adapter is attached and the shimmer keeps
                // running.
                HighlightedPhotosAdapter highlightedPhotosAdapter = new HighlightedPhotosAdapter(this.savedItems, this.savedItems.size(), new AdapterListener());
                if (this.savedItems != null && this.savedItems.size() > 0) {
                    this.loadingShimmer.setVisibility(View.GONE);
                    this.loadingShimmer.stopShimmer();
                    this.recyclerView.setAdapter(highlightedPhotosAdapter);
                }
            } else if (this.type.equalsIgnoreCase("type_favorite")) {
                this.savedItems = PhotoItem.getFavorites(this);
                HighlightedPhotosAdapter highlightedPhotosAdapter = new HighlightedPhotosAdapter(this.savedItems, this.savedItems.size(), new AdapterListener());
                if (this.savedItems != null && this.savedItems.size() > 0) {
                    this.loadingShimmer.setVisibility(View.GONE);
                    this.loadingShimmer.stopShimmer();
                    this.recyclerView.setAdapter(highlightedPhotosAdapter);
                }
            } else if (this.type.equalsIgnoreCase("type_collection")) {
                // Each network type hands its reply to a different callback class; the collection
                // name goes in the third string argument.
                Fabric.getSearchApi().getSearchResult("", "", this.collectionName, this.currentPage, 20, false, "popular").enqueue(new SeeAllPageCallback(this));
            } else if (this.type.equalsIgnoreCase("type_userphotos")) {
                Fabric.getSearchApi().getSearchResult("", "", "", this.currentPage, 20, true, "popular").enqueue(new SeeAllRefreshCallback(this));
            } else if (this.type.equalsIgnoreCase("type_search")) {
                // The search text goes in the first string argument, unlike the collection query.
                Fabric.getSearchApi().getSearchResult(this.searchText, "", "", this.currentPage, 20, true, "popular").enqueue(new SeeAllSimpleCallback(this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close text registers this listener here, so any other id is ignored.
        if (id != R.id.txtClose) {
            return;
        }
        this.finish();
    }

    /**
     * Tap handler given to each HighlightedPhotosAdapter built in onCreate; it turns the clicked
     * row view into an adapter position and starts DetailsActivity.
     */
    public class AdapterListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (!SeeAllActivity.this.isFavoriteMode && !SeeAllActivity.this.isHighlightedMode) {
                int itemPosition = SeeAllActivity.this.recyclerView.getChildAdapterPosition(view);
                Intent intent = new Intent(SeeAllActivity.this, DetailsActivity.class);
                // Needs adapter to have been set before any tap, because this branch reads from
                // adapter and not from savedItems.
                ItemEntity photo = SeeAllActivity.this.adapter.getCurrentPhoto(itemPosition);
                // DetailsActivity gets the small rendition's URL as "video_uri" and the whole
                // serialized entity under "BUNDLE_IMAGE".
                intent.putExtra("video_uri", photo.getVideos().getSmall().getUrl());
                Bundle extras = new Bundle();
                extras.putSerializable("BUNDLE_IMAGE", photo);

                intent.putExtras(extras);
                // Shared-element scene transitions need API 21 (Lollipop), so older devices get a
                // plain start.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    SeeAllActivity.this.startActivity(intent);
                } else {
                    // Expects the row root to be a CardView holding viewName, imgUserPhoto and
                    // viewLikes; the four names are what the started activity must give its views
                    // so the transition can match them.
                    CardView viewHolder = (CardView) view;
                    View nameView = viewHolder.findViewById(R.id.viewName);
                    View userPhotoView = viewHolder.findViewById(R.id.imgUserPhoto);
                    View likesView = viewHolder.findViewById(R.id.viewLikes);
                    Pair<View, String> p1 = new Pair<>(viewHolder, "shared");
                    Pair<View, String> p2 = new Pair<>(nameView, "sharedName");
                    Pair<View, String> p3 = new Pair<>(userPhotoView, "sharedUserPhoto");
                    Pair<View, String> p4 = new Pair<>(likesView, "sharedLikes");
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(SeeAllActivity.this, p1, p2, p3, p4);
                    SeeAllActivity.this.startActivity(intent, options.toBundle());

                }
            } else {
                // Saved-item branch: no transition, and DetailsActivity gets only the stored id
                // and small URL with isHighlighted set to true, in favorite mode too.
                int itemPosition = SeeAllActivity.this.recyclerView.getChildAdapterPosition(view);
                Intent intent = new Intent(SeeAllActivity.this, DetailsActivity.class);
                Bundle extras = new Bundle();
                extras.putBoolean("isHighlighted", true);
                extras.putInt("HIGHLIGHTEDPhotoId", savedItems.get(itemPosition).id);
                extras.putString("HIGHLIGHTEDPhotoURL",savedItems.get(itemPosition).smallUrl);
                intent.putExtras(extras);
                SeeAllActivity.this.startActivity(intent);

            }
        }
    }
}
