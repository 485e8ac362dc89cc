/*
 * Home screen of a video gallery. It builds a shuffled category row, fills two horizontal rows
 * from popular and latest video searches, and shows saved highlighted and favorite items read
 * through PhotoItem. The popular request goes first; its callback, on success or any failure,
 * requests the latest row if that row has no adapter yet, and on the very first successful load it
 * saves random picks as dated highlighted items before showing them. Typing in the search bar
 * replaces both top rows with search results, and closing the search reloads popular and latest.
 * onCreate also starts Unity ads, a daily background job, an hourly-gated service start,
 * notification opening and a rate prompt shown every few launches.
 */
package com.draletro.videogallery.activities;

import android.app.ActivityOptions;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.PopupMenu;

import app.wallpaper.data.model.CollectionUser;
import app.wallpaper.data.model.PhotoItem;
import app.wallpaper.core.rating.DismissListener;
import app.wallpaper.core.rating.NeverAskListener;
import app.wallpaper.core.rating.RatingClickListener;
import app.wallpaper.core.rating.RatingPrefs;
import app.wallpaper.core.rating.StarClickListener;

import app.listeners.CollectionClickListener;
import app.listeners.ScrollStateListener;

import app.shared.util.helper.Utils;
import app.actions.common.links.external.ExternalLinks;

import com.draletro.videogallery.R;
import com.draletro.videogallery.Wallp;
import com.draletro.videogallery.cards.FavoritePhotosAdapter;
import com.draletro.videogallery.cards.HighlightedPhotosAdapter;
import com.draletro.videogallery.cards.LatestPhotosAdapter;
import com.draletro.videogallery.cards.TrendingPhotosAdapterPixbay;
import com.draletro.videogallery.cards.UsersAdapter;
import com.draletro.videogallery.pixbay.Fabric;
import com.draletro.videogallery.pixbay.ItemEntity;
import com.draletro.videogallery.pixbay.SearchEntity;
import com.draletro.videogallery.services.SchedulingService;
import com.draletro.videogallery.services.wallcheckservice;
import com.draletro.videogallery.widgets.MaterialSearchBar;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.UnityBanners;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements MaterialSearchBar.SearchBarListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Both this view and pixabayView route their taps through this activity's onClick, which opens
     * an external store page or web page.
     */
    public LinearLayout paidAppSalesView;
    public CardView pixabayView;

    //region ###########  FIELDS ####################
    public boolean backPressedOnce = false;
    /**
     * Set to true once Unity reports the video placement ready; onBackPressed then shows that ad
     * on the first back press instead of leaving at once.
     */
    public boolean unityVideoReady = false;
    /**
     * Holds the items of whichever search response arrived last (popular, latest or typed search);
     * each callback replaces it, so it is not tied to one row, and item clicks read from the
     * adapters instead.
     */
    public ArrayList<ItemEntity> items;
    /**
     * Category tiles for the users row, filled and shuffled in onCreate before usersAdapter is
     * built from them.
     */
    public ArrayList<CollectionUser> categories;
    public TrendingPhotosAdapterPixbay trendingAdapter;
    public LatestPhotosAdapter latestAdapter;
    public UsersAdapter usersAdapter;
    /**
     * Saved highlighted items from the last loadHighlightedPhotos call; its click listener looks
     * items up here by adapter position.
     */
    public List<PhotoItem> highlighted;

    /**
     * Random page between 1 and 300 chosen in onCreate; it is only handed to SeeAllActivity when
     * See All is tapped on the latest row.
     */
    public int trendingPage = 0;
    /**
     * Recent search strings restored from preferences in onCreate and given to the search bar;
     * onDestroy saves the bar's own list back.
     */
    public List<String> lastSuggestions;
    //endregion  ###########  FIELDS ####################

    //region ###########  BANNER ADS UNITY ##################################################
    public String bannerPlacement = "banner";
    /**
     * Passed to UnityAds.initialize in onCreate as the game id.
     */
    public String unityGameId = "YOUR_UNITY_GAME_ID";
    public String videoPlacement = "video";
    public String rewardedPlacement = "rewardedVideo";
    /**
     * Reacts to Unity ad readiness: a ready banner placement is loaded at once, and a ready video
     * placement only raises unityVideoReady for the back-press ad.
     */
    public class UnityAdsCallback implements IUnityAdsListener {

        //region ###########  UNITY CALLBACKS ####################################################


        @Override
        public void onUnityAdsReady(String placementId) {
            // Placement ids are compared case-insensitively; the rewarded placement is recognised
            // but triggers nothing.
            if (placementId.equalsIgnoreCase(bannerPlacement))
                UnityBanners.loadBanner(MainActivity.this, bannerPlacement);
              else if (placementId.equalsIgnoreCase(videoPlacement))
                unityVideoReady = true;
            else if (placementId.equalsIgnoreCase(rewardedPlacement)) {
            }
        }

        /**
         * Start, finish and error events are received but ignored, so a failed or finished ad
         * leaves every field unchanged.
         */
        @Override
        public void onUnityAdsStart(String placementId) {
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {

        }

    }

    //endregion ######################## UNITY #########################

    //region ###########  UI ELEMENTS ###############
    public ShimmerFrameLayout topLoadingView, topLoadingView2;
    public MaterialSearchBar searchBar;
    public RecyclerView topRecycler, top2Recycler, usersRecycler, bottomRecycler, favoritesRecycler;

    public SwitchCompat darkThemeSwitch;
    public TextView seeAllTopText, seeAllTop2Text, seeAllBottomText, seeAllFavorites, favoriteWallText, moreSettingText;

    public LinearLayoutManager topLayoutManager, top2LayoutManager, usersLayoutManager, bottomLayoutManager, favoritesLayoutManager;
    /**
     * Null until the first non-empty favorites load, and again once none are left.
     * loadFavoritePhotos uses it to skip rebuilds.
     */
    public List<PhotoItem> favorites = null;


    /**
     * Created on the main thread, so posted runnables run on the UI thread; it carries only the
     * trending auto-scroll chain, and removeCallbacksAndMessages(null) clears all of it at once.
     */
    public final Handler scrollHandler = new Handler();

    /**
     * The cast holds for every RecyclerView set up in onCreate, since each is given a
     * LinearLayoutManager.
     */
    public final int getFirstVisiblePosition(RecyclerView rv) {
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        return lm.findFirstVisibleItemPosition();
    }

    /**
     * Index of the trending item the auto-scroll last moved to; the runnable pre-increments it, so
     * the first scroll goes to position 1.
     */
    public int scrollPosition;
    //endregion  ###########  UI ELEMENTS ###############

    //region ###########  SEARCH ####################################################


    public retrofit2.Call<SearchEntity> searchCall;

    /**
     * Receives typed-search results and fills both top rows from the same result list; an
     * unsuccessful response, an empty body or an empty list leaves both rows as they were.
     */
    public final Callback<SearchEntity> searchCallback = new Callback<SearchEntity>() {
        @Override
        public void onResponse(retrofit2.Call<SearchEntity> call, Response<SearchEntity> response) {
            if (response.isSuccessful()) {

                SearchEntity searchResult = response.body();
                if (searchResult != null) {

                    items = searchResult.getItems();
                    if (items != null && items.size() > 0) // loaded
                    {
                        // Restarts the auto-scroll count for the new list so the next tick scrolls
                        // to position 1 of the search results.
                        scrollPosition = 0;
                        // Shuffled before each adapter is built, so the trending and latest rows
                        // present the results in different random orders.
                        Collections.shuffle(items);
                        trendingAdapter = new TrendingPhotosAdapterPixbay(items, items.size(), new TrendingPhotoClickListener());
                        topRecycler.setAdapter(trendingAdapter);

                        Collections.shuffle(items);
                        latestAdapter = new LatestPhotosAdapter(items, items.size(), new LatestPhotoClickListener());
                        top2Recycler.setAdapter(latestAdapter);

                    }
                }
            }
        }

        // A failed or cancelled search is silent; the rows keep whatever they showed before.
        // Cancelling an older call from onSearchTextChanged also ends here.
        @Override
        public void onFailure(retrofit2.Call<SearchEntity> call, Throwable t) {
        }
    };
    //endregion  ###########  SEARCH ####################################################

    //region ###########  CALLBACKS ####################################################

        /**
         * Top [TRENDING] RecyclerView Adapter item click listener.
         */
        public class TrendingPhotoClickListener implements Button.OnClickListener {
            /**
             * Opens DetailsActivity for the tapped trending item, passing the video URL in the
             * stored quality and the whole item as a Serializable.
             */
            @Override
            public void onClick(View view) {

                // Stops the auto-scroll chain so the row does not keep moving under the details
                // screen; it is only restarted by the next successful popular load.
                scrollHandler.removeCallbacksAndMessages(null);
                // The clicked view is the item's root, so the RecyclerView maps it back to its
                // adapter position for getCurrentPhoto.
                int itemPosition = topRecycler.getChildAdapterPosition(view);

                Intent i = new Intent(MainActivity.this, DetailsActivity.class);
                ItemEntity photoEntity = trendingAdapter.getCurrentPhoto(itemPosition);
                String url = photoEntity.getVideos().getSmall().getUrl();
                // Quality setting defaults to 1; for example 0 picks the tiny URL, 2 medium and 3
                // large, while any value outside 0 to 3 keeps the small URL set just above.
                int n = Wallp.prefs.getInt("qualityBrowse", 1);
                switch (n){
                    case 0: url = photoEntity.getVideos().getTiny().getUrl(); break;
                    case 1: url = photoEntity.getVideos().getSmall().getUrl(); break;
                    case 2:  url = photoEntity.getVideos().getMedium().getUrl(); break;
                    case 3:  url = photoEntity.getVideos().getLarge().getUrl(); break;
                }
                i.putExtra("video_uri",url);

                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDLE_IMAGE", photoEntity);
                i.putExtras(bundle);
                // Scene transition animations need API 21, so older devices start DetailsActivity
                // without shared elements.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(i);
                } else {


                    // shared element transition
                    CardView view_card = (CardView) view;
                    // Relies on each row item's root being a CardView that contains these three
                    // child views; the cast on the line above fails otherwise.
                    View nameView = view_card.findViewById(R.id.viewName);
                    View userPhotoView = view_card.findViewById(R.id.imgUserPhoto);
                    View likesView = view_card.findViewById(R.id.viewLikes);

                    // Each pair ties a view in the card to a transition name so the matching views
                    // can animate into the details screen.
                    Pair p0 = Pair.create(view_card, "shared");
                    Pair p1 = Pair.create(nameView, "sharedName");
                    Pair p2 = Pair.create(userPhotoView, "sharedUserPhoto");
                    Pair p3 = Pair.create(likesView, "sharedLikes");

                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MainActivity.this, p0, p1, p2, p3);
                    startActivity(i, options.toBundle());
                }
            }
        }

        /**
         * Top2 [LATEST] RecyclerView Adapter item click listener.
         */
        public class LatestPhotoClickListener implements Button.OnClickListener {
            /**
             * Same flow as the trending listener but for the latest row; it does not touch
             * scrollHandler, so the trending auto-scroll keeps running.
             */
            @Override
            public void onClick(View view) {

                int itemPosition = top2Recycler.getChildAdapterPosition(view);

                Intent i = new Intent(MainActivity.this, DetailsActivity.class);
                ItemEntity photoEntity = latestAdapter.getCurrentPhoto(itemPosition);
                String url = photoEntity.getVideos().getSmall().getUrl();
                // Same mapping as the trending click: 0 tiny, 1 small, 2 medium, 3 large, anything
                // else small.
                int n = Wallp.prefs.getInt("qualityBrowse", 1);
                switch (n){
                    case 0: url = photoEntity.getVideos().getTiny().getUrl(); break;
                    case 1: url = photoEntity.getVideos().getSmall().getUrl(); break;
                    case 2:  url = photoEntity.getVideos().getMedium().getUrl(); break;
                    case 3:  url = photoEntity.getVideos().getLarge().getUrl(); break;
                }
                i.putExtra("video_uri",url);

                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDLE_IMAGE", photoEntity);
                i.putExtras(bundle);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(i);
                } else {


                    // shared element transition
                    CardView view_card = (CardView) view;
                    View nameView = view_card.findViewById(R.id.viewName);
                    View userPhotoView = view_card.findViewById(R.id.imgUserPhoto);
                    View likesView = view_card.findViewById(R.id.viewLikes);

                    Pair p0 = Pair.create(view_card, "shared");
                    Pair p1 = Pair.create(nameView, "sharedName");
                    Pair p2 = Pair.create(userPhotoView, "sharedUserPhoto");
                    Pair p3 = Pair.create(likesView, "sharedLikes");

                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MainActivity.this, p0, p1, p2, p3);
                    startActivity(i, options.toBundle());
                }
            }
        }

        //endregion  ###########  CALLBACKS ####################################################


    //region ###########  ACTIVITY LIFECYCLE ############################################

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView to take effect; dark is
        // the default, so AppTheme is applied only when the user turned dark mode off.
        if (!Wallp.prefs.getBoolean("isDarkTheme", true))
            setTheme(R.style.AppTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Lets the window draw beyond the screen decor areas such as the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Each call adds one tile built from a drawable and a search word; the list is rebuilt on
        // every onCreate.
        categories = new ArrayList<>();
        Utils.addCategory(R.drawable.category_fashion, "fashion", categories);
        Utils.addCategory(R.drawable.category_nature, "nature", categories);

        Utils.addCategory(R.drawable.category_abusiness, "business", categories);
        Utils.addCategory(R.drawable.category_animal, "animal", categories);
        Utils.addCategory(R.drawable.category_backgrounds, "backgrounds", categories);
        Utils.addCategory(R.drawable.category_building, "buildings", categories);

        Utils.addCategory(R.drawable.category_computer, "computer", categories);
        Utils.addCategory(R.drawable.category_edu, "education", categories);
        Utils.addCategory(R.drawable.category_feeling, "feelings", categories);
        Utils.addCategory(R.drawable.category_food, "food", categories);
        Utils.addCategory(R.drawable.category_health, "health", categories);
        Utils.addCategory(R.drawable.category_industry, "industry", categories);
        Utils.addCategory(R.drawable.category_music, "music", categories);
        Utils.addCategory(R.drawable.category_people, "people", categories);
        Utils.addCategory(R.drawable.category_places, "places", categories);
        Utils.addCategory(R.drawable.category_religion, "religion", categories);
        Utils.addCategory(R.drawable.category_science, "science", categories);
        Utils.addCategory(R.drawable.category_sports, "sports", categories);
        Utils.addCategory(R.drawable.category_transport, "transportation", categories);
        Utils.addCategory(R.drawable.category_travel, "travel", categories);
        

        // Shuffling here gives the category row a new random order on every launch.
        Collections.shuffle(categories);

        paidAppSalesView = (LinearLayout) findViewById(R.id.viewPaidAppSales);
        paidAppSalesView.setOnClickListener(this);
        pixabayView = (CardView) findViewById(R.id.viewPixabay);
        pixabayView.setOnClickListener(this);



        favoriteWallText = (TextView) findViewById(R.id.txtFavoriteWallText);
        seeAllFavorites = (TextView) findViewById(R.id.txtSeeAllFavorites);
        seeAllFavorites.setOnClickListener(this);

        favoritesRecycler = (RecyclerView) findViewById(R.id.recyclerViewFavorites);// Recycler view Favorite Wallpapers
        favoritesLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false);
        // Built as vertical and then switched, so the favorites row scrolls horizontally like the
        // other rows.
        favoritesLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        favoritesRecycler.setLayoutManager(favoritesLayoutManager);



        moreSettingText = (TextView) findViewById(R.id.txtMoreSetting);
        moreSettingText.setOnClickListener(this);
        //region ###########  MONETIZATION INITIALIZE #######################################
        // 1- Unity banner ads
        UnityAdsCallback unityCallback = new UnityAdsCallback();
        // The last argument turns Unity test mode off; readiness arrives later through
        // unityCallback.
        UnityAds.initialize(this, unityGameId, unityCallback, false);
        //endregion ######## MONETIZATION INITIALIZE #######################################

        final Random rnd = new Random();
        final int max = 300;
        int min = 1;
        // nextInt(300) yields 0 to 299, so trendingPage ends up between 1 and 300.
        trendingPage = min + rnd.nextInt(max);

        //region ###########  SETTINGSSWITCH ####################################################
        darkThemeSwitch = (SwitchCompat) findViewById(R.id.chkDarkTheme);
        darkThemeSwitch.setOnClickListener(this);
        // The switch shows the stored theme choice; tapping it is handled in onClick, which saves
        // the value and relaunches.
        darkThemeSwitch.setChecked(Wallp.prefs.getBoolean("isDarkTheme", true));
        //endregion  ###########  SETTINGSSWITCH ####################################################

        int white = getResources().getColor(R.color.colorWhite);
        // White and light gray are used only below, to tint the search bar for the dark theme.
        int gray = getResources().getColor(R.color.color_light_gray);



        //region ###########  SEE ALL TEXTS ####################################################
        seeAllTopText = (TextView) findViewById(R.id.txtSeeAllTop);
        seeAllTopText.setOnClickListener(this);
        seeAllTop2Text = (TextView) findViewById(R.id.txtSeeAllTop2);
        seeAllTop2Text.setOnClickListener(this);
        seeAllBottomText = (TextView) findViewById(R.id.txtSeeAllBottom);
        seeAllBottomText.setOnClickListener(this);
        //endregion  ###########  SEE ALL TEXTS ####################################################

        topRecycler = (RecyclerView) findViewById(R.id.recyclerViewTop); // Recycler view Trending Wallpapers
        // Fixed size lets RecyclerView skip relayout of the row itself when adapter contents
        // change.
        topRecycler.setHasFixedSize(true);
        topLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false);
        topLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topRecycler.setLayoutManager(topLayoutManager);
        // Only the trending row gets this scroll listener.
        topRecycler.addOnScrollListener(new ScrollStateListener(this));

        top2Recycler = (RecyclerView) findViewById(R.id.recyclerViewTop2); // Recycler view Latest Wallpapers
        top2Recycler.setHasFixedSize(true);
        top2LayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false);
        top2LayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        top2Recycler.setLayoutManager(top2LayoutManager);

        usersRecycler = (RecyclerView) findViewById(R.id.recyclerViewUsers); // Recycler view Trending Users
        usersRecycler.setHasFixedSize(true);
        usersLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false);
        usersLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        usersRecycler.setLayoutManager(usersLayoutManager);

        bottomRecycler = (RecyclerView) findViewById(R.id.recyclerViewBottom); // Recycler view Highlighted Wallpapers
        bottomRecycler.setHasFixedSize(true);
        bottomLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false);
        bottomLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bottomRecycler.setLayoutManager(bottomLayoutManager);

        //region ###########  SEARCH BAR ####################################################
        searchBar = (MaterialSearchBar) findViewById(R.id.materialSearchBar);
        searchBar.setOnSearchActionListener(this);
        List<String> localSuggestions = new ArrayList<>();
        // Stored as one string with "~" after each entry; for example "cats~dogs~" splits into
        // "cats" and "dogs", and any entry of one character or less is dropped, as is a stored
        // string of that length.
        String lastSearch = Wallp.prefs.getString("suggestions", "");
        if (lastSearch.length() > 1) {
            String[] tList = lastSearch.split("~");
            for (int i = 0; i < tList.length; i++) {
                if (tList[i].length() > 1)
                    localSuggestions.add(tList[i]);
            }
        }
        lastSuggestions = localSuggestions;
        searchBar.setLastSuggestions(lastSuggestions);
        // The bar's overflow menu items are handled by onMenuItemClick through the listener set on
        // the next line.
        searchBar.inflateMenu(R.menu.menu_main);
        searchBar.getMenu().setOnMenuItemClickListener(this);
        //endregion  ###########  SEARCH BAR ####################################################

        //region ###########  COLOR ####################################################
        if (Wallp.prefs.getBoolean("isDarkTheme", true)) {
            // Tinting is applied only in dark mode; the light theme keeps the bar's default
            // colors.
            searchBar.setArrowIconTint(white);
            searchBar.setClearIconTint(white);
            searchBar.setDividerColor(white);
            searchBar.setMenuIconTint(white);
            searchBar.setSearchIconTint(white);
            searchBar.setTextColor(white);
            searchBar.setTextHighlightColor(white);
            searchBar.setTextHintColor(gray);
            searchBar.setPlaceHolderColor(white);
        }
        //endregion  ###########  COLOR ####################################################


        topLoadingView = (ShimmerFrameLayout) findViewById(R.id.viewLoadingTop);
        topLoadingView2 = (ShimmerFrameLayout) findViewById(R.id.viewLoadingTop2);


        // Starts the popular request, which also leads on to the latest request once it ends; see
        // popularCallback.
        loadPopularPhotos(); // load top trending list


        // The category row is local data, so it is filled at once without a network call.
        usersAdapter = new UsersAdapter(categories, categories.size(), new CollectionClickListener(this));
        usersRecycler.setAdapter(usersAdapter);
        // On the very first launch nothing is saved yet; popularCallback saves highlighted items
        // from its first successful list and loads them itself.
        if (!Wallp.prefs.getBoolean("isLoadingFirstTime", true)) { // if not first loading
            loadHighlightedPhotos();
        }


        // Fills or hides the favorites row now; onResume calls it again, where the unchanged count
        // makes it return early.
        loadFavoritePhotos();

        // Uses the application context so the helper does not hold this activity.
        ExternalLinks.init(getApplicationContext());

        // schedule the daily background job
        Context mContext = getApplicationContext();
        // JobScheduler exists from API 21, so older devices get no daily job.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            ComponentName componentName = new ComponentName(mContext, SchedulingService.class);
            // 24 * 3600 * 1000 is 86,400,000 ms, one day; the job needs a non-roaming network,
            // persists across reboots, and scheduling again with id 11 replaces the earlier job
            // rather than adding one.
            JobInfo jobInfo = new JobInfo.Builder(11, componentName)
                    .setPeriodic(24 * 3600 * 1000) // Once a day
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NOT_ROAMING)
                    .setPersisted(true)
                    .build();
            jobScheduler.schedule(jobInfo);
        }

        // Starts the check service when more than an hour (60 * 60 * 1000 = 3,600,000 ms) has
        // passed since the stored time; with the default of 0 the first launch always starts it.
        long lastWallServiceExecutionMillis = Wallp.prefs.getLong("lastExecutionTimeInMili", 0);
        if ((lastWallServiceExecutionMillis + (60 * 60 * 1000)) < System.currentTimeMillis()) {
            Intent intent = new Intent(this, wallcheckservice.class);
            intent.setAction("com.draletro.videogallery.bdreceivers.ServiceReceiver.SERVICEACTION");
            // From API 26 a service started in the background must be started as a foreground
            // service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }


        // A launch from a notification carries this action and the saved item's id in "_id"; the
        // item is looked up and opened in DetailsActivity as a highlighted item.
        if ((getIntent() != null) && (getIntent().getAction().equalsIgnoreCase("action_notif_open"))) {
            int id = getIntent().getIntExtra("_id", -1);
            PhotoItem item = PhotoItem.find(id, this);
            Intent i = new Intent(this, DetailsActivity.class);
            Bundle b = new Bundle();
            b.putBoolean("isHighlighted", true);
            b.putInt("HIGHLIGHTEDPhotoId", id);
            b.putString("HIGHLIGHTEDPhotoURL", item.smallUrl);
            i.putExtras(b);
            startActivity(i);
        }

        // The prompt is considered only while the user has neither chosen never nor rated.
        boolean isNeverSelected = Wallp.prefs.getBoolean("neverSelected", false);
        boolean rate = Wallp.prefs.getBoolean("rated", false);

        if (!isNeverSelected && !rate) {

            // Counts launches; for example stored 3 becomes 4, which exceeds 3, so the prompt
            // shows and the counter is stored as 1, giving the next prompt three launches later.
            int rateCounter = Wallp.prefs.getInt("rateCounter", 0);
            rateCounter += 1;
            if (rateCounter > 3) { // show the rate prompt every few launches

                Wallp.prefs.edit().putInt("rateCounter", 1).commit();
                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = getTheme();
                // Resolves the theme's accent color into typedValue; that value colors the dialog
                // background, button, texts and the shaded button texts below.
                theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true);
                int colorPrimary = typedValue.data;
                RatingPrefs.dismissed = false;

                // Records the prompt time and clears the dismissed flag kept by RatingPrefs before
                // the dialog is built.
                RatingPrefs.setLastPrompt(this, System.currentTimeMillis());

                AlertDialog.Builder alert = new AlertDialog.Builder(this);

                LayoutInflater inflater = getLayoutInflater();
                View customAlertLayout = inflater.inflate(R.layout.dialog_rate, null);
                alert.setView(customAlertLayout);

                final AlertDialog dialog = alert.create();
                // The dialog can only be closed through its own buttons, not by back or outside
                // taps.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                // Customize the dialog view
                RelativeLayout back = (RelativeLayout) customAlertLayout.findViewById(R.id.alert_LAY_back);
                AppCompatButton okBtn = (AppCompatButton) customAlertLayout.findViewById(R.id.alert_BTN_ok);
                Button laterBtn = (Button) customAlertLayout.findViewById(R.id.alert_BTN_later);
                Button neverBtn = (Button) customAlertLayout.findViewById(R.id.alert_BTN_stop);
                TextView title = (TextView) customAlertLayout.findViewById(R.id.alert_LBL_title);
                TextView content = (TextView) customAlertLayout.findViewById(R.id.alert_LBL_content);
                TextView toGoogle = (TextView) customAlertLayout.findViewById(R.id.alert_LBL_google);
                View starContainer = customAlertLayout.findViewById(R.id.alert_LAY_stars);
                ImageView google = (ImageView) customAlertLayout.findViewById(R.id.alert_IMG_google);
                ImageButton star1 = (ImageButton) customAlertLayout.findViewById(R.id.alert_BTN_star_1);
                ImageButton star2 = (ImageButton) customAlertLayout.findViewById(R.id.alert_BTN_star_2);
                ImageButton star3 = (ImageButton) customAlertLayout.findViewById(R.id.alert_BTN_star_3);
                ImageButton star4 = (ImageButton) customAlertLayout.findViewById(R.id.alert_BTN_star_4);
                ImageButton star5 = (ImageButton) customAlertLayout.findViewById(R.id.alert_BTN_star_5);
                ImageButton[] buttons = {star1, star2, star3, star4, star5};

                // The link text and image stay hidden until the rating flow handled by
                // RatingClickListener changes them.
                toGoogle.setVisibility(View.GONE);
                google.setVisibility(View.GONE);

                String okText = "Continue";

                back.setBackgroundColor(colorPrimary);
                okBtn.getBackground().setColorFilter(colorPrimary, PorterDuff.Mode.MULTIPLY);
                title.setTextColor(colorPrimary);
                content.setTextColor(colorPrimary);
                // Masking with 0xffffff drops the alpha byte, so for example 0xFF3F51B5 is
                // formatted as "#3F51B5" before being shaded by -33 for the two secondary buttons.
                int rgb = colorPrimary & 0xffffff;
                laterBtn.setTextColor(Color.parseColor(RatingPrefs.shade(String.format("#%06X", rgb), -33)));
                neverBtn.setTextColor(Color.parseColor(RatingPrefs.shade(String.format("#%06X", rgb), -33)));

                // One listener shared by all five stars, given the star buttons, the OK button and
                // its text.
                StarClickListener starClickListener = new StarClickListener(buttons, okBtn, okText);
                star1.setOnClickListener(starClickListener);
                star2.setOnClickListener(starClickListener);
                star3.setOnClickListener(starClickListener);
                star4.setOnClickListener(starClickListener);
                star5.setOnClickListener(starClickListener);

                title.setText("Rate Us");
                content.setText("Tell others what you think about this app");
                okBtn.setText(okText);
                // This second setText is the one shown: a "?/5" line above "Continue".
                okBtn.setText("?/5\n" + okText);

                // The rating listener gets the dialog and every view it may relabel or reveal,
                // along with the texts to show.
                okBtn.setOnClickListener(
                        new RatingClickListener(
                                4,
                                this,
                                "Thanks for the feedback",
                                dialog,
                                title,
                                content,
                                starContainer,
                                neverBtn,
                                toGoogle,
                                google,
                                "Please take a moment and rate us on Google Play",
                                okBtn,
                                "click here",
                                laterBtn,
                                "Cancel"));
                // The OK button starts disabled.
                okBtn.setEnabled(false);


                laterBtn.setText("Ask me later");
                laterBtn.setOnClickListener(new DismissListener(dialog));
                neverBtn.setText("Never ask again");
                neverBtn.setOnClickListener(new NeverAskListener(this, dialog));

                // After the earlier labels are set, the later button finally reads "Cancel" and
                // the never button is hidden, so only Cancel and the star rating are visible.
                laterBtn.setText("Cancel");
                neverBtn.setVisibility(View.GONE);

                dialog.show();

            } else
                Wallp.prefs.edit().putInt("rateCounter", rateCounter).commit();
        }
    }

    @Override
    public void onDestroy() {

        // Joins the search bar's suggestions with "~" after each one, so "cats" and "dogs" become
        // "cats~dogs~", the form onCreate splits again.
        String suggestion = "";

        List lastSug = searchBar.getLastSuggestions();
        for (int i = 0; i < lastSug.size(); i++) {
            suggestion += new StringBuilder().append(lastSug.get(i).toString()).append("~").toString();
        }
        Wallp.prefs.edit().putString("suggestions", suggestion).commit();
        // Clears any pending auto-scroll before the activity goes away.
        scrollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
       // Reloading on resume picks up favorites changed on other screens; the count check inside
       // skips the rebuild when the number is the same.
       loadFavoritePhotos();
    }

    //endregion ###########  ACTIVITY LIFECYCLE ############################################


    //region ###########  METHODS - IMPLEMENTED BY THIS ACTIVITY #########################

    @Override
    public void onBackPressed() {

        // The first back press sets the flag and either shows the ready video ad or calls itself,
        // and that second call finds the flag set and leaves; with the ad shown, the next back
        // press leaves.
        if (backPressedOnce)
            super.onBackPressed();
        else {
            backPressedOnce = true;
            if (unityVideoReady)
                UnityAds.show(MainActivity.this, videoPlacement);
            else
                onBackPressed();
        }
    }

    // region ############################  CLICK LISTENER ########################################

    @Override
    public void onClick(View view) {

        // Dispatches every view click registered with this activity by view id; ids without a case
        // are ignored.
        switch (view.getId()) {
            case R.id.viewPaidAppSales:
                ExternalLinks.openStorePage("com.draletro.paidappssales", this);
                break;
            case R.id.viewPixabay:
                ExternalLinks.openUrl("https://pixabay.com", this);
                break;
            case R.id.txtSeeAllTop: // SEE ALL TOP RECYCLER


                // The callbacks label this text "Retry" after a failed popular load, so the
                // case-insensitive match turns the tap into a reload instead of opening See All.
                if (seeAllTopText.getText().toString().equalsIgnoreCase("retry")) {
                    loadPopularPhotos();
                } else {
                    scrollHandler.removeCallbacksAndMessages(null);
                    // With search open and text typed, See All shows more results for that text;
                    // otherwise it shows the trending list.
                    if (searchBar.isSearchEnabled() && searchBar.getText().length() > 0) {
                        Intent i = new Intent(MainActivity.this, SeeAllActivity.class);
                        Bundle b = new Bundle();
                        b.putString("see_all_type", "type_search");
                        b.putString("type_search_text", searchBar.getText());
                        i.putExtras(b);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(MainActivity.this, SeeAllActivity.class);
                        Bundle b = new Bundle();
                        b.putString("see_all_type", "type_trending");
                        i.putExtras(b);
                        startActivity(i);
                    }
                }
                break;
            case R.id.txtSeeAllTop2:  // SEE ALL LATEST RECYCLER

                // Here the auto-scroll stops on every tap, including Retry, unlike the trending
                // case where Retry leaves it running.
                scrollHandler.removeCallbacksAndMessages(null);
                if (seeAllTop2Text.getText().toString().equalsIgnoreCase("retry")) {
                    loadLatestPhotos();
                } else {
                    if (searchBar.isSearchEnabled() && searchBar.getText().length() > 0) {
                        Intent i = new Intent(MainActivity.this, SeeAllActivity.class);
                        Bundle b = new Bundle();
                        b.putString("see_all_type", "type_search");
                        b.putString("type_search_text", searchBar.getText());
                        i.putExtras(b);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(MainActivity.this, SeeAllActivity.class);
                        Bundle b = new Bundle();
                        b.putString("see_all_type", "type_trending");
                        // The latest See All reuses the trending type, marked by the type_latest
                        // flag and the random trendingPage.
                        b.putBoolean("type_latest", true);
                        b.putInt("type_trending_current_page", trendingPage);
                        i.putExtras(b);
                        startActivity(i);
                    }
                }
                break;

            case R.id.txtSeeAllBottom:   // SEE ALL HIGHLIGHTED RECYCLER
                // Highlighted and favorite See All taps always open their lists; they have no
                // Retry state.
                Intent i = new Intent(MainActivity.this, SeeAllActivity.class);
                Bundle b = new Bundle();
                b.putString("see_all_type", "type_highlighted");
                i.putExtras(b);
                startActivity(i);
                break;

            case R.id.txtSeeAllFavorites:   // SEE ALL FAVORITE RECYCLER
                Intent i1 = new Intent(MainActivity.this, SeeAllActivity.class);
                Bundle b1 = new Bundle();
                b1.putString("see_all_type", "type_favorite");
                i1.putExtras(b1);
                startActivity(i1);
                break;

            case R.id.chkDarkTheme:
                 // Saves the new theme choice, then relaunches through the app's launch intent so
                 // onCreate reads it and applies the theme.
                 Wallp.prefs.edit().putBoolean("isDarkTheme", darkThemeSwitch.isChecked()).commit();
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            case R.id.txtMoreSetting:
                 Intent i2 = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(i2);
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Handles the search bar's overflow menu; true marks the item as consumed and unknown ids
        // return false.
        switch (item.getItemId()) {
            case R.id.actionSuggestion:
                ExternalLinks.sendSuggestion(this);
                return true;
            case R.id.action_about:
                ExternalLinks.showAbout(this);
                return true;
            case R.id.action_moreapps:
                ExternalLinks.showMoreApps(this);
                return true;
            case R.id.action_rateus:
                ExternalLinks.rateApp(this);
                return true;
            case R.id.action_setting:
                startActivity(new Intent(this, SettingActivity.class));
                return true;
            default:
                return false;
        }
    }

    // endregion ############################  CLICK LISTENER ########################################
    // region   ############################  FUNC ON SEARCHBAR EVENT ########################################

    @Override
    public void onSearchStateChanged(boolean enabled) {
        // Closing the search brings both top rows back to the popular and latest lists.
        if (!enabled) // reset
        {
            loadPopularPhotos();
            loadLatestPhotos();
        }
    }

    @Override
    public void onSearchTextChanged(CharSequence text) {
        String search = text.toString();
        int pageNo = 1;
        int perPageCount = 50;
        String query = search;
        String order = "";
        String lang = "";
        String type = "";
        // Every text change sends a new request for page 1 with 50 results and cancels the one
        // before it, so only the latest text fills the rows.
        if (searchCall != null) {
            searchCall.cancel();
        }
        // The call is kept in searchCall so the next text change can cancel it before it delivers.
        searchCall = Fabric.getSearchApi().getSearchResult(query, lang, type, pageNo, perPageCount, false, order);
        searchCall.enqueue(searchCallback);
    }

    @Override
    public void onButtonClicked(int buttonCode) {
        // Only code 3 acts, by closing the search; codes 1 and 2 are accepted and do nothing.
        switch (buttonCode) {
            case 1: {
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                searchBar.disableSearch();
                break;
            }
        }
    }
    // endregion   ############################  FUNC ON SEARCHBAR EVENT ########################################


    // region   ############################  LOAD LIST ########################################

    public final void loadHighlightedPhotos() { // Load the highlighted wallpapers.
        // Reads the saved highlighted items; when there are none, the See All text and the row are
        // hidden instead.
        highlighted = PhotoItem.getHighlighted(this);
        if (highlighted != null && highlighted.size() > 0) {
            // Clicks open DetailsActivity with the item's id and its small URL, which is also
            // passed as the video URL.
            HighlightedPhotosAdapter highlightedAdapter = new HighlightedPhotosAdapter(highlighted, highlighted.size(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int itemPosition = bottomRecycler.getChildAdapterPosition(view);
                    Intent i = new Intent(MainActivity.this, DetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isHighlighted", true);
                    bundle.putInt("HIGHLIGHTEDPhotoId", highlighted.get(itemPosition).id);
                    bundle.putString("HIGHLIGHTEDPhotoURL", highlighted.get(itemPosition).smallUrl);
                    bundle.putString("video_uri", highlighted.get(itemPosition).smallUrl);
                    i.putExtras(bundle);
                    startActivity(i);
                }
            });
            bottomRecycler.setAdapter(highlightedAdapter);
        } else {
            seeAllBottomText.setVisibility(View.GONE);
            bottomRecycler.setVisibility(View.GONE);
        }
    }
    /**
     * Rebuilds the favorites row from saved favorites, or hides the row and its texts when none
     * exist.
     */
    public final void loadFavoritePhotos() {
        // Returns early if called before onCreate has found the recycler.
        if (favoritesRecycler == null) {
            return;
        }

        List<PhotoItem> newFavorites = PhotoItem.getFavorites(this);

        if (newFavorites.size() > 0)
        {
            if (favorites != null)
            {
                // The rebuild is skipped whenever the count matches the previous load; for example
                // 5 stored and 5 read returns here, while 5 and 6 rebuilds.
                if (favorites.size() == newFavorites.size())
                    return;
                else
                    favorites = newFavorites;
            }
            else
                favorites = newFavorites;

            seeAllFavorites.setVisibility(View.VISIBLE);
            favoriteWallText.setVisibility(View.VISIBLE);
            favoritesRecycler.setVisibility(View.VISIBLE);


            // The adapter is given newFavorites, which is now also held in favorites, so the
            // listener's lookups by position index the same list.
            FavoritePhotosAdapter favoriteAdapter = new FavoritePhotosAdapter(newFavorites, newFavorites.size(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final int itemPosition = favoritesRecycler.getChildAdapterPosition(view);
                    Intent i = new Intent(MainActivity.this, DetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFavorite", true);
                    bundle.putInt("FavoritePhotoId", favorites.get(itemPosition).id);
                    bundle.putString("FavoritePhotoURL", favorites.get(itemPosition).smallUrl);
                    bundle.putString("video_uri", favorites.get(itemPosition).smallUrl);
                    i.putExtras(bundle);

                    startActivity(i);
                }
            });
            favoritesRecycler.setAdapter(favoriteAdapter);
        } else {
            // Resetting to null means the next non-empty load always rebuilds, even if it has the
            // same count as before.
            favorites = null;
            seeAllFavorites.setVisibility(View.GONE);
            favoriteWallText.setVisibility(View.GONE);
            favoritesRecycler.setVisibility(View.GONE);
        }
    }
    /**
     * Loads the top [TRENDING] list items.
     */

    public final Callback<SearchEntity> popularCallback = new Callback<SearchEntity>() {
        // Handles the popular request: on success it fills the trending row and restarts
        // auto-scroll, and on each of the four failure paths it shows a toast and a Retry label;
        // either way it requests the latest row if that has no adapter yet.
        @Override
        public void onResponse(retrofit2.Call<SearchEntity> call, Response<SearchEntity> response) {
            if (response.isSuccessful()) {
                SearchEntity searchResult = response.body();
                if (searchResult != null) {
                    items = searchResult.getItems();
                    if (items != null && items.size() > 0) // loaded
                    {
                        // Shuffled so the trending row shows the popular items in a new order each
                        // load.
                        Collections.shuffle(items);
                        // Hides and stops the loading shimmer now that real items are in place.
                        topLoadingView.setVisibility(View.GONE);
                        topLoadingView.stopShimmer();
                        seeAllTopText.setVisibility(View.VISIBLE);
                        seeAllTopText.setText("See all");
                        trendingAdapter = new TrendingPhotosAdapterPixbay(items, items.size(), new TrendingPhotoClickListener());
                        topRecycler.setAdapter(trendingAdapter);

                        // Every successful popular load starts the chain anew.
                        startAutoScroll();

                        // Runs once, on the first successful popular load, then the flag is
                        // cleared below so later loads skip it.
                        if (Wallp.prefs.getBoolean("isLoadingFirstTime", true)) { // store the default highlighted

                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            // nextInt(size - 6) + 6 picks an index from 6 to size - 1; with 200
                            // items that is 6 to 199, so the first six shuffled items are never
                            // picked.
                            int randomWALLOFTHEMONTH = new Random().nextInt(items.size()-6) + 6;
                            ItemEntity selectedItemWALLOFTHEMONTH = items.get(randomWALLOFTHEMONTH);
                            // The month and week picks are stored with today's date, before the
                            // calendar is moved for the daily picks.
                            saveItemForDate(selectedItemWALLOFTHEMONTH, calendar, "wallofthemonth");
                            int randomWALLOFTHEWEEK = new Random().nextInt(items.size()-6) + 6;
                            ItemEntity selectedItemWALLOFTHEWEEK = items.get(randomWALLOFTHEWEEK);
                            saveItemForDate(selectedItemWALLOFTHEWEEK, calendar, "walloftheweek");
                            // Moves back seven days and then forward one day per pass, so the
                            // seven daily picks are dated from six days ago up to today; on the
                            // 20th that is the 14th to the 20th. A lenient Calendar rolls day
                            // values below 1 into the previous month.
                            calendar.set(Calendar.DAY_OF_MONTH, (calendar.get(Calendar.DAY_OF_MONTH) - 7));
                            for (int i = 1; i <= 7; i++) {
                                calendar.set(Calendar.DAY_OF_MONTH, (calendar.get(Calendar.DAY_OF_MONTH) + 1));
                                int randomWALLOFTHEDAY = new Random().nextInt(items.size()-6) + 6;
                                ItemEntity selectedItemWALLOFTHEDAY = items.get(randomWALLOFTHEDAY);
                                saveItemForDate(selectedItemWALLOFTHEDAY, calendar, "walloftheday");
                            }
                            // Shows the items just saved, then clears the first-launch flag;
                            // commit writes it synchronously.
                            loadHighlightedPhotos();
                            Wallp.prefs.edit().putBoolean("isLoadingFirstTime", false).commit();
                        }

                        // The latest row is first requested only after the popular request
                        // ends, whether or not it succeeded. Once latestAdapter exists, only
                        // Retry or closing the search reloads it.
                        if (latestAdapter == null) { // after top load call top2
                            loadLatestPhotos();
                        }
                    } else // error loading
                    {
                        // A successful response with no items is treated as an error: toast, Retry
                        // label, and the latest row still gets requested.
                        Toast.makeText(MainActivity.this, "Please check your connection, otherwise email us using send suggestion option.", Toast.LENGTH_SHORT).show();
                        seeAllTopText.setVisibility(View.VISIBLE);
                        seeAllTopText.setText("Retry");
                        if (latestAdapter == null) { // after top load call top2
                            loadLatestPhotos();
                        }
                    }

                } else // error loading
                {
                    Toast.makeText(MainActivity.this, "Please check your connection, otherwise email us using send suggestion option.", Toast.LENGTH_SHORT).show();
                    seeAllTopText.setVisibility(View.VISIBLE);
                    seeAllTopText.setText("Retry");
                    if (latestAdapter == null) { // after top load call top2
                        loadLatestPhotos();
                    }
                }
            } else // error loading
            {
                Toast.makeText(MainActivity.this, "Please check your connection, otherwise email us using send suggestion option.", Toast.LENGTH_SHORT).show();
                seeAllTopText.setVisibility(View.VISIBLE);
                seeAllTopText.setText("Retry");
                if (latestAdapter == null) { // after top load call top2
                    loadLatestPhotos();
                }
            }
        }
        @Override
        public void onFailure(retrofit2.Call<SearchEntity> call, Throwable t) {
            // Network failure follows the same path as the error responses above.
            t.printStackTrace();
            Toast.makeText(MainActivity.this, "Please check your connection, otherwise email us using send suggestion option.", Toast.LENGTH_SHORT).show();
            seeAllTopText.setVisibility(View.VISIBLE);
            seeAllTopText.setText("Retry");
            if (latestAdapter == null) { // after top load call top2
                loadLatestPhotos();
            }
        }
    };

    /**
     * Shows the shimmer and hides See All until popularCallback restores it as "See all" or
     * "Retry"; asks for 200 items of page 1 ordered by "popular".
     */
    public final void loadPopularPhotos() {
        topLoadingView.setVisibility(View.VISIBLE);
        topLoadingView.startShimmer();
        seeAllTopText.setVisibility(View.GONE);
        int pageNo = 1;
        int perPageCount = 200;

        retrofit2.Call<SearchEntity> call = Fabric.getSearchApi().getSearchResult("", "", "", pageNo, perPageCount, true, "popular");
        call.enqueue(popularCallback);
    }



    /**
     * Fills the latest row; any failure shows Retry, which onClick turns into a new
     * loadLatestPhotos call.
     */
    public final Callback<SearchEntity> latestCallback = new Callback<SearchEntity>() {
        @Override
        public void onResponse(retrofit2.Call<SearchEntity> call, Response<SearchEntity> response) {
            if (response.isSuccessful()) {
                SearchEntity searchResult = response.body();
                if (searchResult != null) {
                    items = searchResult.getItems();
                    if (items != null && items.size() > 0) // loaded
                    {
                        Collections.shuffle(items);
                        topLoadingView2.setVisibility(View.GONE);
                        topLoadingView2.stopShimmer();
                        seeAllTop2Text.setVisibility(View.VISIBLE);
                        seeAllTop2Text.setText("See all");
                        // Once this adapter exists, popularCallback stops requesting the latest
                        // row by itself.
                        latestAdapter = new LatestPhotosAdapter(items, items.size(), new LatestPhotoClickListener());
                        top2Recycler.setAdapter(latestAdapter);
                    }

                } else // error loading
                {
                    // A missing body or an unsuccessful response labels the text Retry; the
                    // shimmer is left running.
                    seeAllTop2Text.setVisibility(View.VISIBLE);
                    seeAllTop2Text.setText("Retry");
                }
            } else // error loading
            {
                seeAllTop2Text.setVisibility(View.VISIBLE);
                seeAllTop2Text.setText("Retry");
            }
        }

        @Override
        public void onFailure(retrofit2.Call<SearchEntity> call, Throwable t) {
            seeAllTop2Text.setVisibility(View.VISIBLE);
            seeAllTop2Text.setText("Retry");
        }
    };

    /**
     * Same request shape as loadPopularPhotos, 200 items of page 1, but ordered by "latest" and
     * answered by latestCallback.
     */
    public final void loadLatestPhotos() {
        topLoadingView2.setVisibility(View.VISIBLE);
        topLoadingView2.startShimmer();
        seeAllTop2Text.setVisibility(View.GONE);

        int pageNo = 1;
        int perPageCount = 200;
        retrofit2.Call<SearchEntity> call = Fabric.getSearchApi().getSearchResult("", "", "", pageNo, perPageCount, true, "latest");
        call.enqueue(latestCallback);
    }

    /**
     * Auto-scrolls the trending row one item every 10 seconds, in place of any earlier chain. Any
     * removeCallbacksAndMessages(null) on scrollHandler, such as a trending tap or See All, stops
     * the chain.
     */
    public final void startAutoScroll() {
        // Clears any chain already queued, so repeated popular loads never run two chains at once.
        scrollHandler.removeCallbacksAndMessages(null);
        final Runnable runnable = new Runnable() {
            public void run() {

                // After the last item the position wraps to 0 and pending ticks are cleared, then
                // the check below scrolls to 1 and posts again; with 200 items, the tick after
                // reaching 200 jumps back to 1.
                if (scrollPosition == trendingAdapter.getItemCount()) {
                    scrollPosition = 0;
                    scrollHandler.removeCallbacksAndMessages(null);
                }

                if (scrollPosition < trendingAdapter.getItemCount()) {
                    // Pre-increment moves to the next item before scrolling; the jump is instant,
                    // not animated.
                    scrollTo(++scrollPosition, false, topRecycler);
                    // scroll again after 10 seconds
                    scrollHandler.postDelayed(this, 10000);
                }
            }
        };

        // first scroll after 10 seconds
        scrollHandler.postDelayed(runnable, 10000);

    }

    /**
     * Chooses between an animated scroll and an instant jump to the given adapter position.
     */
    public final void scrollTo(int position, boolean smoothScroll, RecyclerView mRecyclerView) {

        if (smoothScroll) {
            mRecyclerView.smoothScrollToPosition(position);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
    }
    // endregion   ############################  LOAD LIST ########################################

    public final void saveItemForDate(ItemEntity selectedItem, Calendar calendar, String type) {

        // Copies one search item into a new PhotoItem dated by the calendar and tagged with the
        // given type, then stores it.
        PhotoItem savedItem = new PhotoItem();
        savedItem.title = "";
        savedItem.date = calendar.getTimeInMillis();
        // Week, day and month are read from the same calendar instant as date; month follows
        // Calendar and runs 0 to 11.
        savedItem.week = calendar.get(Calendar.WEEK_OF_YEAR);
        savedItem.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        savedItem.month = calendar.get(Calendar.MONTH); // 0 based
        // Tags are copied only when present, leaving the field at its default otherwise.
        if (selectedItem.getTags() != null)
            savedItem.entities = selectedItem.getTags();
        savedItem.type = type;
        savedItem.subtitle = "";
        // Both photoId and sourceId take the item's id as text.
        savedItem.photoId = selectedItem.getId().toString();
        savedItem.sourceId = selectedItem.getId().toString();
        // Reads all four video sizes, so each must be present on the item.
        savedItem.largeUrl = selectedItem.getVideos().getLarge().getUrl();
        savedItem.mediumUrl = selectedItem.getVideos().getMedium().getUrl();
        savedItem.tinyUrl = selectedItem.getVideos().getTiny().getUrl();
        savedItem.smallUrl = selectedItem.getVideos().getSmall().getUrl();
        savedItem.previewUrl = selectedItem.getPreviewURL();
        // User name and image are copied together, only when a user name exists.
        if (selectedItem.getUserName() != null) {
            savedItem.userName = selectedItem.getUserName();
            savedItem.userImageUrl = selectedItem.getUserImageURL();
        }
        // save the new item
        PhotoItem.save(savedItem, this);

    }
    //endregion ###########  METHODS - IMPLEMENTED BY THIS ACTIVITY #########################

}
