/*
 * Shows one video in a full-screen player with four action buttons, and opens in one of three
 * modes chosen by intent extras: a stored favorite row, a stored highlighted row, or a fresh
 * serialized item. The buttons download the clip through the system download manager, download it
 * and then set it as live wallpaper, share its URL, or add and remove a favorites row in the
 * content provider. The fields item and favoriteEntry decide which set of URLs each button reads,
 * and photoId holds the provider row id used to update or delete that row. startDownload records
 * downloadAction and downloadId, and the completion receiver reads both; it is registered only
 * between onResume and onPause. Back presses and taps on the image first play the button rotation,
 * and only its end continues the back navigation.
 */
package com.draletro.videogallery.activities;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.transition.Transition;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Player;
import app.wallpaper.WallpaperDialog;
import app.wallpaper.database.FavoriteColumns;
import app.wallpaper.database.FavoriteEntry;
import app.wallpaper.model.WallpaperItem;
import app.wallpaper.download.DownloadHelper;
import app.listeners.WallpaperClickListener;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.draletro.videogallery.R;
import com.draletro.videogallery.Wallp;
import com.draletro.videogallery.data.WallsContentProvider;
import com.draletro.videogallery.pixbay.ItemEntity;
import com.draletro.videogallery.utils.AppHelper;

import java.io.File;
import java.util.Objects;

/**
 * Serves as the click listener for the four buttons and the header, and as the player's event
 * listener, which drives the buffering spinner and restarts the clip when it ends.
 */
public class DetailsActivity extends AppCompatActivity implements View.OnClickListener, Player.EventListener {

    /**
     * Bound in onCreate; their clickable state is toggled by animateFabs, so clicks arrive only
     * after the forward rotation has been started.
     */
    public FloatingActionButton btnDownload,btnWallpaper,btnShare,btnFavorite;
    public PlayerView playerView;
    public AlertDialog alertDialog = null;
    /**
     * Set only in the favorite and highlighted modes from the intent, and loaded into the image
     * view before the thumbnail replaces it.
     */
    public String photoUrl="";
    /**
     * True while the current video has a favorites row; onCreate sets it from the stored flag or a
     * provider query, and each favorite click flips it after the database change.
     */
    public boolean isFavorite = false;
    /**
     * Base tint for the buttons; onCreate darkens it by 0.8 before applying it.
     */
    public String accentColor = "#348af7";
    /**
     * Provider row id of the stored entry, or -1 when none is known; used as the _id in the delete
     * and update calls of the favorite button.
     */
    public int photoId = -1;
    public CrystalPreloader preloader;
    /**
     * Scales each RGB channel by factor, rounds it, and keeps alpha unchanged; only the upper end
     * is clamped at 255, which matters for factors above 1. Example with #348af7 and 0.8: red 52
     * becomes 41.6 and rounds to 42, green 138 becomes 110.4 and rounds to 110, blue 247 becomes
     * 197.6 and rounds to 198.
     */
    public static int darkenColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        return Color.argb(a,
                Math.min(r,255),
                Math.min(g,255),
                Math.min(b,255));
    }
    /**
     * Set only when the intent has isHighlighted; it changes the favorite button from insert and
     * delete into switching the flag column of the existing row.
     */
    public boolean isHighlighted = false;
    /**
     * The serialized item from the intent in the third mode; null in the other two, and every
     * button tests it to choose between item URLs and favoriteEntry URLs.
     */
    public ItemEntity item;
    /**
     * Row loaded by FavoriteEntry.load in the favorite and highlighted modes; it stays null in the
     * item mode.
     */
    public FavoriteEntry favoriteEntry;
    public ImageView photoView;
    public ImageView userPhoto;
    public TextView userName;
    public TextView txtLikes;
    public TextView photoDescription;
    public WallpaperDialog downloadDialog;
    public LinearLayout bottomPhotoView,highlightContainer;
    public RelativeLayout likesView,topUserDetails;
    public Animation rotateForwardAnim,rotateBackwardAnim;
    /**
     * ObjectAnimator drives the card's radius property through its setter, taking it from the
     * current value to 0 in 50 ms; it is called once, when the shared element enter transition
     * first ends.
     */
    public static void animateCardRadius(DetailsActivity detailsActivity){

        CardView cardView = detailsActivity.findViewById(R.id.card);
        ObjectAnimator startRadiusAnimation = ObjectAnimator.ofFloat(
                cardView,"radius",0
        );
        startRadiusAnimation.setDuration(50);
        startRadiusAnimation.start();

    }

    /**
     * show true is the exit path: the buttons stop taking clicks and rotate backward, and the
     * listener hides them and then finishes the back navigation. show false plays the forward
     * rotation and makes them clickable; onCreate uses it in every mode. Each direction has a
     * single Animation instance, shared by all four buttons.
     */
    public void animateFabs(boolean show){

        if(show) {
            btnDownload.startAnimation(rotateBackwardAnim);
            btnShare.startAnimation(rotateBackwardAnim);
            btnWallpaper.startAnimation(rotateBackwardAnim);
            btnFavorite.startAnimation(rotateBackwardAnim);
            btnDownload.startAnimation(rotateBackwardAnim);

            btnDownload.setClickable(false);
            btnShare.setClickable(false);
            btnWallpaper.setClickable(false);
            btnFavorite.setClickable(false);

            // The listener is attached to the shared backward animation, so it fires once when
            // that animation ends, whichever button started it.
            rotateBackwardAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @SuppressLint("RestrictedApi")
                @Override
                public void onAnimationEnd(Animation animation) {

                    btnDownload.setVisibility(View.GONE);
                    btnWallpaper.setVisibility(View.GONE);
                    btnShare.setVisibility(View.GONE);
                    btnFavorite.setVisibility(View.GONE);

                    // The description is hidden together with the buttons so that only the image
                    // is left during the exit.
                    photoDescription.setVisibility(View.GONE);
                    // continue the default back navigation once the buttons are hidden
                    DetailsActivity.this.getOnBackPressedDispatcher().onBackPressed();

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

            });
        }else{

            btnDownload.startAnimation(rotateForwardAnim);
            btnShare.startAnimation(rotateForwardAnim);
            btnWallpaper.startAnimation(rotateForwardAnim);
            btnFavorite.startAnimation(rotateForwardAnim);

            btnDownload.setClickable(true);
            btnShare.setClickable(true);
            btnWallpaper.setClickable(true);
            btnFavorite.setClickable(true);

        }


    }

    /**
     * Sets the radius back to 25 at once, without animation; the transition listener calls it on
     * any start that comes after the first end.
     */
    public static void resetCardRadius(DetailsActivity detailsActivity){
        CardView cardView = detailsActivity.findViewById(R.id.card);
        cardView.setRadius(25);
    }
    /**
     * Replaces the default back handling with the button exit animation; the actual navigation
     * happens in the animation end listener inside animateFabs.
     */
    @Override
    public void onBackPressed() {

        animateFabs(true);

    }

    /**
     * Matches the system broadcast sent when any download manager job finishes; the receiver below
     * filters for this activity's own job.
     */
    public IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    /**
     * Id of the job enqueued last by startDownload, or -1 when no download manager was available;
     * the receiver and the dialog's dismiss listener both read it.
     */
    public long downloadId;
    /**
     * Handles completion of this activity's download: it checks the id, reads the job status from
     * a cursor, and either applies the file as wallpaper or shows a toast, depending on
     * downloadAction.
     */
    public   BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without the extra gives -1, which matches only when downloadId is also -1.
            long id = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == id) {
                DownloadHelper helper = DownloadHelper.getInstance(DetailsActivity.this);
                DownloadManager manager = helper.downloadManager;
                Cursor cursor = null;
                if (manager != null) {
                    cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
                    // An empty cursor, or one that cannot move to its first row, is closed and
                    // treated the same as a missing one, so the status check below never reads an
                    // unpositioned cursor.
                    if (cursor != null && (cursor.getCount() <= 0 || !cursor.moveToFirst())) {
                        cursor.close();
                        cursor = null;
                    }
                }
                if (cursor != null) {
                    int type = DownloadHelper.getInstance(DetailsActivity.this).getStatus(cursor);
                    // Only status 1 from the helper leads to the scan and wallpaper steps; any
                    // other status just closes the cursor.
                    if (type == 1) {

                        // The file path is resolved through the helper from the job id, and the
                        // file is shared through the app's FileProvider authority.
                        File file = new File(DownloadHelper.getInstance(DetailsActivity.this).getFilePath(downloadId));
                       Uri uri = FileProvider.getUriForFile(DetailsActivity.this,
                               "com.draletro.videogallery.fileprovider", file);
                        DetailsActivity.this.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                uri));
                        // downloadAction 1 is set by the wallpaper button, and 0 by the download
                        // button.
                        if(downloadAction == 1){

                            applyWallpaper(uri,file.getAbsolutePath());
                            if (downloadDialog != null){
                                // The dialog is flagged as cancelled before it is dismissed
                                // further down.
                                downloadDialog.cancelled = true;
                            }

                        }else {

                            Toast.makeText(DetailsActivity.this, "Download finished", Toast.LENGTH_SHORT).show();
                        }

                    }
                    cursor.close();
                }
                // For a wallpaper download the progress dialog is dismissed after every matched
                // completion, including one whose cursor could not be read.
                if(downloadAction == 1){
                    if (downloadDialog != null)
                    downloadDialog.dismiss();
                }

            }
        }
    };

    /**
     * Wraps the file in a WallpaperItem with external storage type. When the active wallpaper is
     * not a live wallpaper from this package, which includes the null returned for a static
     * wallpaper, it asks the user through a dialog whose OK listener receives the item; otherwise
     * it applies the item directly and confirms with a snackbar.
     */
    public final void applyWallpaper(Uri uri,String path){

        WallpaperItem item = new WallpaperItem(
                "Test",
                path,
                uri, WallpaperItem.StorageType.EXTERNAL,
                null
        );

        WallpaperManager manager = WallpaperManager.getInstance(this);
        WallpaperInfo info = manager.getWallpaperInfo();

        if(info == null || !Objects.equals(info.getPackageName(), getPackageName())){

            AlertDialog.Builder builder = new AlertDialog.Builder(DetailsActivity.this);
            builder.setTitle(R.string.choose_wallpaper_title);
            builder.setMessage(R.string.choose_wallpaper);
            WallpaperClickListener listener = new WallpaperClickListener(DetailsActivity.this,item);
            builder.setPositiveButton(R.string.ok, listener);
            alertDialog = builder.create();
            alertDialog.show();
        }else {

            Wallp.applyLiveWallpaper(this,item);

            Snackbar snackbar =Snackbar.make(topUserDetails,"Live wallpaper applied.",Snackbar.LENGTH_LONG);
            snackbar.show();
        }

    }

    /**
     * Built in onCreate and released and set to null in onDestroy, so the null checks in onStop
     * and onRestart skip calls on a destroyed activity.
     */
    public SimpleExoPlayer player;
    /**
     * Optional video_uri extra; when it is absent the player is created but never prepared.
     */
    public String videoUri;


    /**
     * Every button chooses its data source the same way: item when present, otherwise
     * favoriteEntry. Download and wallpaper also need write permission from AppHelper, and they
     * record downloadAction before calling startDownload, which the receiver reads later.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            // The header is registered for clicks but does nothing.
            case R.id.viewTopUserDetails:
                break;

            case R.id.btnDownload:{

                if(item == null){

                    if(AppHelper.canWriteStorage(this) && favoriteEntry != null){

                        downloadAction = 0;
                        // A stored preference value from 0 to 3 picks the quality; any other value
                        // matches no case and starts nothing. Favorite URLs line up with item
                        // sizes as the favorite button saves them: regular is tiny, small is
                        // small, raw is medium and full is large.
                        int qualityDownload = Wallp.preferences.getInt("qualityDownload",0);
                        switch (qualityDownload){

                            // For a favorite the file name is built from its stored photoId, for
                            // example photoId 123 at quality 1 gives 123_small.mp4.
                            case 0:{startDownload(favoriteEntry.photoUrlRegular,0,favoriteEntry.photoId,"tiny");}break;
                            case 1:{startDownload(favoriteEntry.photoUrlSmall,0,favoriteEntry.photoId,"small");}break;
                            case 2:{startDownload(favoriteEntry.photoUrlRaw,0,favoriteEntry.photoId,"medium");}break;
                            case 3:{startDownload(favoriteEntry.photoUrlFull,0,favoriteEntry.photoId,"large");;}break;

                        }

                    }

                }else{

                    if (AppHelper.canWriteStorage(this) && item != null ) {

                        downloadAction = 0;
                        int qualityDownload = Wallp.preferences.getInt("qualityDownload",0);
                        switch (qualityDownload){

                            case 0:{startDownload(item.getVideos().getTiny().getUrl(),0,item.getId().toString(),"tiny");}break;
                            case 1:{startDownload(item.getVideos().getSmall().getUrl(),0,item.getId().toString(),"small");}break;
                            case 2:{startDownload(item.getVideos().getMedium().getUrl(),0,item.getId().toString(),"medium");}break;
                            case 3:{startDownload(item.getVideos().getLarge().getUrl(),0,item.getId().toString(),"large");;}break;

                        }

                    }

                }

            }break;

            case R.id.btnShare:{

                // Both branches share the tiny-variant URL, since a saved favorite stores the tiny
                // URL in photoUrlRegular.
                if(item == null){

                    if(favoriteEntry != null){

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.unsplash_image));
                        sendIntent.putExtra(Intent.EXTRA_TEXT, favoriteEntry.photoUrlRegular);
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)));
                    }

                }else {

                    if(item != null){

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.unsplash_image));
                        sendIntent.putExtra(Intent.EXTRA_TEXT, item.getVideos().getTiny().getUrl());
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)));
                    }

                }

            }break;
            case R.id.btnWallpaper:{

                if(item == null){

                    if(AppHelper.canWriteStorage(this) && favoriteEntry != null){

                        downloadAction = 1;
                        // The wallpaper button reads its own preference, qualityWallpaper, so the
                        // quality can differ from that of plain downloads.
                        int qualityDownload = Wallp.preferences.getInt("qualityWallpaper",0);
                        switch (qualityDownload){

                            case 0:{startDownload(favoriteEntry.photoUrlRegular,1,favoriteEntry.photoId,"tiny");}break;
                            case 1:{startDownload(favoriteEntry.photoUrlSmall,1,favoriteEntry.photoId,"small");}break;
                            case 2:{startDownload(favoriteEntry.photoUrlRaw,1,favoriteEntry.photoId,"medium");}break;
                            case 3:{startDownload(favoriteEntry.photoUrlFull,1,favoriteEntry.photoId,"large");;}break;

                        }

                    }

                }else{

                    if (AppHelper.canWriteStorage(this) && item != null) {

                        downloadAction = 1;
                        int qualityDownload = Wallp.preferences.getInt("qualityWallpaper",0);
                        switch (qualityDownload){

                            case 0:{startDownload(item.getVideos().getTiny().getUrl(),1,String.valueOf(item.getId()),"tiny");}break;
                            case 1:{startDownload(item.getVideos().getSmall().getUrl(),1,String.valueOf(item.getId()),"small");}break;
                            case 2:{startDownload(item.getVideos().getMedium().getUrl(),1,String.valueOf(item.getId()),"medium");}break;
                            case 3:{startDownload(item.getVideos().getLarge().getUrl(),1,String.valueOf(item.getId()),"large");;}break;

                        }

                    }

                }

            }break;
            case R.id.btnFavorite:{

                // Four paths: for a highlighted row, adding or removing only rewrites its flag
                // column, to favorite or to walloftheday. Otherwise removal deletes the row by
                // _id, and adding either saves the loaded favoriteEntry or builds a new entry from
                // item, then stores the row id the save gives back in photoId.
                if(isFavorite) {
                    if(isHighlighted) {

                        ContentValues values = new ContentValues();
                        values.put("flag", "walloftheday");
                        FavoriteEntry.update(values, photoId, this);
                        btnFavorite.setImageResource(R.drawable.ic_favorite);
                    }else {

                        // Relies on photoId holding a real row id; in item mode it is -1 until the
                        // query in onCreate or a previous add sets it.
                        getContentResolver().delete(WallsContentProvider.CONTENT_URI,"_id="+photoId,null);
                        btnFavorite.setImageResource(R.drawable.ic_favorite);
                    }

                    Toast.makeText(this, "Video removed from favorites.", Toast.LENGTH_LONG).show();
                }else {

                    if(isHighlighted) {

                        btnFavorite.setImageResource(R.drawable.ic_favorite_done);
                        ContentValues values = new ContentValues();
                        values.put("flag", "favorite");
                        FavoriteEntry.update(values, photoId, this);

                    }else if(item == null){

                        // Opened from the Favourites row: the loaded row is stored again under a new id.
                        btnFavorite.setImageResource(R.drawable.ic_favorite_done);
                        FavoriteEntry.save(favoriteEntry, this);
                        this.photoId = favoriteEntry.id;
                    }else{

                        btnFavorite.setImageResource(R.drawable.ic_favorite_done);
                        // Highlight counters start at zero and createdOn is now, so a fresh
                        // favorite shows up with no highlight.
                        FavoriteEntry entry = new FavoriteEntry();
                        entry.collectionId = "";
                        entry.createdOn = System.currentTimeMillis();
                        entry.wallOfTheWeek = 0;
                        entry.wallOfTheDay = 0;
                        entry.wallOfTheMonth = 0;

                        if (this.item != null && this.item.getTags() != null) {
                            entry.description = this.item.getTags();
                        }

                        entry.flag = "favorite";
                        // The item id is stored both as the photo key, which the onCreate query
                        // matches on, and as the title.
                        entry.photoId = item.getId().toString();
                        entry.title = item.getId().toString();
                        entry.photoUrlFull = item.getVideos().getLarge().getUrl();
                        entry.photoUrlRaw = item.getVideos().getMedium().getUrl();
                        entry.photoUrlRegular = item.getVideos().getTiny().getUrl();
                        entry.photoUrlSmall = item.getVideos().getSmall().getUrl();
                        entry.photoUrlThumb = item.getPreviewURL();
                        if (item.getUserName() != null) {
                            entry.userId = item.getUserName();
                            entry.userProfileUrl = item.getUserImageURL();
                        }

                        FavoriteEntry.save(entry, this);
                        this.photoId = entry.id;
                    }
                    Toast.makeText(this, "Video added to favorites.", Toast.LENGTH_LONG).show();
                }
                // The toggle happens after the database work, so every branch above reads the
                // state from before the click.
                isFavorite = !isFavorite;

            }break;
        }

    }
    public TextView highlightedText;
    public TextView highlightInfo;
    /**
     * 0 for a plain download and 1 for a download that ends in setting the wallpaper; set by
     * onClick before startDownload and read by the completion receiver.
     */
    public int downloadAction;

    /**
     * Chooses the mode from intent extras in this order: isFavorite, then isHighlighted, then the
     * serialized item. It fills the header, image and favorite icon, tints the buttons and starts
     * their forward rotation, then sets up the enter transition listener and the player.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The light theme has to be set before super.onCreate and setContentView, or the inflated
        // views keep the dark theme; dark is the default when the preference is missing.
        if (!Wallp.preferences.getBoolean("isDarkTheme", true)) {
            setTheme(R.style.AppTheme);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // Lets the window reach past the screen insets, so the video can fill the area behind the
        // system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        playerView = findViewById(R.id.videoFullScreenPlayer);
        preloader = findViewById(R.id.spinnerVideoDetails);
        highlightContainer = findViewById(R.id.viewHighlight);
        highlightContainer.setVisibility(View.GONE);
        highlightedText = findViewById(R.id.txtHighlightedText);
        highlightInfo = findViewById(R.id.txtHighlightInfo);
        likesView = findViewById(R.id.viewLikes);
        topUserDetails = findViewById(R.id.viewTopUserDetails);
        topUserDetails.setOnClickListener(this);

        rotateForwardAnim =  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_rotate_forward);
        rotateBackwardAnim =  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_rotate_backward);

        photoView = findViewById(R.id.image);
        userPhoto = findViewById(R.id.imgUserPhoto);
        userName = findViewById(R.id.txtUserName);
        photoDescription = findViewById(R.id.txtPhotoDescription);
        txtLikes = findViewById(R.id.txtLikes);
        bottomPhotoView = findViewById(R.id.viewBottomPhoto);
        btnDownload = findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(this);
        btnWallpaper = findViewById(R.id.btnWallpaper);
        btnWallpaper.setOnClickListener(this);
        btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);
        btnFavorite = findViewById(R.id.btnFavorite);
        btnFavorite.setOnClickListener(this);
        Intent intent = getIntent();
        isFavorite = intent.getBooleanExtra("isFavorite",false);

        // Favorite mode: the buttons are hidden, the row is loaded, and then they are shown again,
        // with the likes view left hidden.
        if(isFavorite){

            btnFavorite.setVisibility(View.GONE);
            btnDownload.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
            btnWallpaper.setVisibility(View.GONE);
            topUserDetails.setVisibility(View.GONE);
            likesView.setVisibility(View.GONE);
            photoId = intent.getIntExtra("FavoritePhotoId",-1);
            photoUrl = intent.getStringExtra("FavoritePhotoURL");

            // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the image is
            // not downsampled to the view.
            RequestBuilder<Drawable> photoRequest = Glide.with(photoView).load(photoUrl).override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            photoRequest.transition(DrawableTransitionOptions.withCrossFade(500));
            photoRequest.into(photoView);

            this.favoriteEntry = FavoriteEntry.load(photoId,this);
            topUserDetails.setVisibility(View.VISIBLE);
            btnFavorite.setVisibility(View.VISIBLE);
            btnDownload.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
            btnWallpaper.setVisibility(View.VISIBLE);

            likesView.setVisibility(View.GONE);
            FavoriteEntry entry = this.favoriteEntry;
            photoDescription.setText("https://pixabay.com");

            // A second load into the same view replaces the first request, so the stored thumbnail
            // ends up in place of photoUrl.
            RequestBuilder<Drawable> thumbRequest = Glide.with(photoView).load(entry.photoUrlThumb).override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            thumbRequest.transition(DrawableTransitionOptions.withCrossFade(500));
            thumbRequest.into(photoView);

            if(entry.userId != null) {

                userName.setText(entry.userId);
                RequestBuilder<Drawable> userRequest = Glide.with(userPhoto).load(entry.userProfileUrl).circleCrop();
                userRequest.transition(DrawableTransitionOptions.withCrossFade(500));
                userRequest.into(userPhoto);

            }

            // The entry and its flag must be non-null here; the stored flag, not the extra,
            // decides the final isFavorite and icon.
            if(entry.flag.equalsIgnoreCase("favorite")){

                btnFavorite.setImageResource(R.drawable.ic_favorite_done);
                isFavorite = true;

            }else{

                btnFavorite.setImageResource(R.drawable.ic_favorite);
                isFavorite = false;

            }

            // Same tint in every mode: #348af7 darkened by 0.8 gives channels 42, 110 and 198.
            int darkAccentColor = darkenColor(Color.parseColor(accentColor),0.8f);
            btnWallpaper.setBackgroundTintList(ColorStateList.valueOf(darkAccentColor));
            btnShare.setBackgroundTintList(ColorStateList.valueOf(darkAccentColor));
            btnDownload.setBackgroundTintList(ColorStateList.valueOf(darkAccentColor));
            btnFavorite.setBackgroundTintList(ColorStateList.valueOf(darkAccentColor));
            animateFabs(false);
        }else if(intent.getBooleanExtra("isHighlighted",false)){

            isHighlighted = true;
            btnFavorite.setVisibility(View.GONE);
            btnDownload.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
            btnWallpaper.setVisibility(View.GONE);
            topUserDetails.setVisibility(View.GONE);
            likesView.setVisibility(View.GONE);
            highlightContainer.setVisibility(View.VISIBLE);

            photoId = intent.getIntExtra("HIGHLIGHTEDPhotoId",-1);
            photoUrl = intent.getStringExtra("HIGHLIGHTEDPhotoURL");
            RequestBuilder<Drawable> photoRequest = Glide.with(photoView).load(photoUrl).override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            photoRequest.transition(DrawableTransitionOptions.withCrossFade(500));
            photoRequest.into(photoView);

            this.favoriteEntry = FavoriteEntry.load(photoId,this);
            topUserDetails.setVisibility(View.VISIBLE);
            btnFavorite.setVisibility(View.VISIBLE);
            btnDownload.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
            btnWallpaper.setVisibility(View.VISIBLE);
            likesView.setVisibility(View.GONE);

            // highlightFlag must be non-null; a value that matches none of the three names leaves
            // the banner text empty.
            if(this.favoriteEntry.highlightFlag.equalsIgnoreCase("walloftheday")){

                highlightedText.setText("Video of the day");
                CharSequence createDate = DateFormat.format("MM/dd/yyyy", new java.util.Date(this.favoriteEntry.createdOn));
                highlightInfo.setText(createDate.toString());
            }else if(this.favoriteEntry.highlightFlag.equalsIgnoreCase("wallofthemonth")){

                highlightedText.setText("Video of the month");
                // The MMMM pattern gives the full month name of createdOn, without a day or year.
                CharSequence createDate = DateFormat.format("MMMM", new java.util.Date(this.favoriteEntry.createdOn));
                highlightInfo.setText(createDate.toString());

            }else if(this.favoriteEntry.highlightFlag.equalsIgnoreCase("walloftheweek")){

                highlightedText.setText("Video of the week");
                // The week banner shows the stored counter, not a date.
                highlightInfo.setText("Week: " + this.favoriteEntry.wallOfTheWeek);

            }

            FavoriteEntry entry = this.favoriteEntry;
            photoDescription.setText("https://pixabay.com");

            RequestBuilder<Drawable> thumbRequest = Glide.with(photoView).load(entry.photoUrlThumb).override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            thumbRequest.transition(DrawableTransitionOptions.withCrossFade(500));
            thumbRequest.into(photoView);

            if(entry.userId != null) {

                userName.setText(entry.userId);
                RequestBuilder<Drawable> userRequest = Glide.with(userPhoto).load(entry.userProfileUrl).circleCrop();
                userRequest.transition(DrawableTransitionOptions.withCrossFade(500));
                userRequest.into(userPhoto);

            }

            if(entry.flag.equalsIgnoreCase("favorite")){

                btnFavorite.setImageResource(R.drawable.ic_favorite_done);
                isFavorite = true;

            }else{

                btnFavorite.setImageResource(R.drawable.ic_favorite);
                isFavorite = false;

            }

            int darkAccentColor = darkenColor(Color.parseColor(accentColor),0.8f);
            btnWallpaper.setBackgroundTintList(ColorStateList.valueOf(darkAccentColor));
            btnShare.setBackgroundTintList(ColorStateList.valueOf(darkAccentColor));
            btnDownload.setBackgroundTintList(ColorStateList.valueOf(darkAccentColor));
            btnFavorite.setBackgroundTintList(ColorStateList.valueOf(darkAccentColor));
            animateFabs(false);

        }else{

            // photoId -1 marks an item that is not yet stored. It is replaced by the stored row's id
            // below, or by the new row id once the item is added to favorites.
            item = (ItemEntity) intent.getSerializableExtra("BUNDLE_IMAGE");
            photoId = -1;
            // Item mode: the header comes from the item, and a provider query by photo id with
            // flag favorite decides whether it is already a favorite.
            if(item != null){

                photoDescription.setText("https://pixabay.com");

                RequestBuilder<Drawable> previewRequest = Glide.with(photoView).load(item.getPreviewURL()).override(Integer.MIN_VALUE, Integer.MIN_VALUE);
                previewRequest.transition(DrawableTransitionOptions.withCrossFade(500));
                previewRequest.into(photoView);
                if(item.getLikes() != null) {

                    // Concatenating with an empty string turns the likes count into text, because
                    // an int passed to setText would be read as a resource id.
                    txtLikes.setText(item.getLikes()+"");
                }
                if(item.getUserName() != null) {

                    userName.setText(item.getUserName());
                    RequestBuilder<Drawable> userRequest = Glide.with(userPhoto).load(item.getUserImageURL()).circleCrop();
                    userRequest.transition(DrawableTransitionOptions.withCrossFade(500));
                    userRequest.into(userPhoto);

                }

                String[] args = {item.getId().toString(),"favorite"};
                String[] projection = FavoriteColumns.PROJECTION;

                // Only rows flagged favorite match, so a highlighted row for the same photo leaves
                // the button in the not-favorite state.
                Cursor cursor = getContentResolver().query(WallsContentProvider.CONTENT_URI,projection,"photoid = ? AND flag = ? ",args,null);
                FavoriteEntry entry = null;

                // Every column of the first match is copied, but only entry.id is used below, and
                // it becomes photoId for a later delete.
                if(cursor != null && cursor.getCount() > 0){
                    cursor.moveToFirst();
                    entry = new FavoriteEntry();
                    entry.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    entry.wallOfTheDay = cursor.getInt(cursor.getColumnIndex("walloftheday"));
                    entry.wallOfTheMonth = cursor.getInt(cursor.getColumnIndex("wallofthemonth"));
                    entry.wallOfTheWeek = cursor.getInt(cursor.getColumnIndex("walloftheweek"));
                    entry.createdOn = cursor.getLong(cursor.getColumnIndex("createdon"));

                    entry.title = cursor.getString(cursor.getColumnIndex("title"));
                    entry.collectionId = cursor.getString(cursor.getColumnIndex("collectionid"));
                    entry.description = cursor.getString(cursor.getColumnIndex("description"));
                    entry.flag = cursor.getString(cursor.getColumnIndex("flag"));
                    entry.highlightFlag = cursor.getString(cursor.getColumnIndex("highlightflag"));

                    entry.photoId = cursor.getString(cursor.getColumnIndex("photoid"));
                    entry.photoUrlFull = cursor.getString(cursor.getColumnIndex("photourlfull"));
                    entry.photoUrlRaw = cursor.getString(cursor.getColumnIndex("photourlraw"));
                    entry.photoUrlRegular = cursor.getString(cursor.getColumnIndex("photourlregular"));
                    entry.photoUrlSmall = cursor.getString(cursor.getColumnIndex("photourlsmall"));
                    entry.photoUrlThumb = cursor.getString(cursor.getColumnIndex("photourlthumb"));

                    entry.userId = cursor.getString(cursor.getColumnIndex("userid"));
                    entry.userProfileUrl = cursor.getString(cursor.getColumnIndex("userprofileurl"));

                }

                // The cursor must be non-null here, since it is closed without a check.
                cursor.close();
                if(entry != null){
                    btnFavorite.setImageResource(R.drawable.ic_favorite_done);
                    this.isFavorite = true;
                    this.photoId = entry.id;
                }else{

                    btnFavorite.setImageResource(R.drawable.ic_favorite);
                    this.isFavorite = false;

                }

            }else{
                // finish only schedules the close; the rest of onCreate still runs, including the
                // tinting and player setup.
                finish();
            }
            int darkAccentColor = darkenColor(Color.parseColor(accentColor),0.8f);
            btnWallpaper.setBackgroundTintList(ColorStateList.valueOf(darkAccentColor));
            btnShare.setBackgroundTintList(ColorStateList.valueOf(darkAccentColor));
            btnDownload.setBackgroundTintList(ColorStateList.valueOf(darkAccentColor));
            btnFavorite.setBackgroundTintList(ColorStateList.valueOf(darkAccentColor));
            animateFabs(false);

        }

        // Tapping the video runs the same animated exit as the back button.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The listener keeps its own ended flag: the first end squares the card corners, and any
        // later start of this transition gives the 25 radius back.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
                public boolean ended = false;
                @Override
                public void onTransitionStart(Transition transition) {

                    if(ended){
                        DetailsActivity.resetCardRadius(DetailsActivity.this);
                    }

                }

                @Override
                public void onTransitionEnd(Transition transition) {

                    if(!ended) {
                        ended = true;
                        DetailsActivity.animateCardRadius(DetailsActivity.this);
                    }
                }

                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            });

        }

        if (getIntent().hasExtra("video_uri")) {
            videoUri = getIntent().getStringExtra("video_uri");
        }

        // Zoom mode crops the video to fill the view instead of letting the layout bars show.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        // Adaptive selection with a bandwidth meter lets the selector pick tracks by measured
        // throughput.
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();

        // Bind the player to the view.
        playerView.setUseController(false);

        playerView.setPlayer(player);
        player.addListener(this);
        if (videoUri != null) {
            Uri mp4VideoUri = Uri.parse(videoUri);
            // The data source factory builds HTTP sources with the given user agent, and local
            // content sources for other schemes.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "RecyclerView VideoPlayer"));
            if (mp4VideoUri != null) {
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(mp4VideoUri));
                // The two true arguments reset both position and state, so the clip starts from
                // zero, and playWhenReady starts it as soon as it is buffered.
                player.prepare(videoSource, true, true);
                player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * Names the file as name_resolution.mp4, for example 123 and large give 123_large.mp4. A file
     * the helper already knows is applied straight away from the app folder for type 1, or
     * reported with a toast otherwise. New files go to the public Downloads directory, and the job
     * id is stored in downloadId and in the helper's fileNames map.
     */
    public final void startDownload(String url, final int type, String name,String resolution) {

        String fileName =  name +"_"+resolution+ ".mp4";
        DownloadHelper downloadHelper = DownloadHelper.getInstance(this);
        boolean exists = downloadHelper.isDownloaded(fileName);
        if (exists) {
            if(type == 1) {
                File file =new File(Environment.getExternalStorageDirectory() + "/" + Wallp.folderName + "/" + fileName);
                Uri uri = FileProvider.getUriForFile(this, "com.draletro.videogallery.fileprovider", file);
                applyWallpaper(uri, file.getAbsolutePath());
            }else{
                Toast.makeText(Wallp.instance.getApplicationContext(), "file already exist.", Toast.LENGTH_LONG).show();
            }
        } else {
            if (type == 1) {
                downloadDialog = new WallpaperDialog();
                // Dismissing the progress dialog removes the active job from the manager and drops
                // its file name mapping; it reads downloadId when the dismiss happens, not when
                // the dialog is created.
                downloadDialog.dismissListener = () -> {
                    DownloadHelper activeHelper = DownloadHelper.getInstance(DetailsActivity.this);
                    long activeId = downloadId;
                    DownloadManager activeManager = activeHelper.downloadManager;
                    if (activeManager != null) {
                        activeManager.remove(activeId);
                        activeHelper.fileNames.remove(Long.valueOf(activeId));
                    }
                };
                downloadDialog.show(getFragmentManager(),null);
            } else {
                Toast.makeText(getApplicationContext(), "Download started", Toast.LENGTH_SHORT).show();
            }
            DownloadHelper helper = DownloadHelper.getInstance(this);
            long id;
            // Without a download manager no request is made and downloadId becomes -1.
            if (helper.downloadManager == null) {
                id = -1;
            } else {
                // A plain download (type 0) keeps its notification after completion; a wallpaper
                // download shows one only while it runs.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)).setTitle(fileName)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                        .setVisibleInDownloadsUi(true)
                        .setNotificationVisibility(type == 0
                                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                                : DownloadManager.Request.VISIBILITY_VISIBLE);
                // Media scanning lets the finished file appear in media apps as well as in the
                // Downloads list.
                request.allowScanningByMediaScanner();
                id = helper.downloadManager.enqueue(request);
                helper.fileNames.put(id, fileName);
            }
            downloadId = id;
        }

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }
    /**
     * Drives the spinner from the player state: it shows while buffering and hides once ready.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        switch (playbackState) {

            case Player.STATE_BUFFERING:
                preloader.setVisibility(View.VISIBLE);
                break;

            case Player.STATE_READY:
                preloader.setVisibility(View.GONE);

                break;

            case Player.STATE_IDLE:
                break;

            case Player.STATE_ENDED:
                // Seeking back to the start while playWhenReady is still true makes the clip play
                // again, which loops it.
                player.seekTo(0L);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released here, not in onStop, so a stopped activity keeps its buffered media for
        // onRestart.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        // Paired with the registration in onResume; a download that finishes while the activity is
        // paused is not handled by this receiver.
        unregisterReceiver(downloadReceiver);
    }
    /**
     * The video stops playing while the screen is hidden, and onRestart plays it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }
    @Override
    public void onRestart() {
        super.onRestart();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, so download completion is tracked only while the screen is
        // in the foreground.
        registerReceiver(downloadReceiver, downloadFilter);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason){

    }
    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onSeekProcessed() {
    }
}
