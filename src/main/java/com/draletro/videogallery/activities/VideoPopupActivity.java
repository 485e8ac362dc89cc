/*
 * onCreate builds a SimpleExoPlayer with an adaptive track selector and a bandwidth meter,
 * attaches it to the PlayerView and registers the activity as its listener, then prepares a
 * progressive media source from the URI and starts playback. Lifecycle methods pause playback in
 * onPause, resume it in onRestart and release the player in onDestroy. The exit image finishes the
 * activity.
 */
package com.draletro.videogallery.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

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

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.draletro.videogallery.R;

/**
 * Plays the video given by "video_uri" full-screen without playback controls, showing a spinner
 * while the player buffers. Of the player callbacks, only state changes are used.
 */
public class VideoPopupActivity extends Activity implements Player.EventListener, View.OnClickListener {

    public CrystalPreloader loadingSpinner;
    public String videoUri;
    /**
     * Not assigned here; onPause removes pendingCallback from handler only when a callback is set.
     */
    public Handler handler;
    public Runnable pendingCallback;
    public ImageView exitButton;


    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering shows the spinner and ready hides it. Idle and any other state leave it as it is.
        if (playbackState != Player.STATE_IDLE) {
            if (playbackState == Player.STATE_BUFFERING) {
                this.loadingSpinner.setVisibility(View.VISIBLE);
            } else if (playbackState == Player.STATE_READY) {
                this.loadingSpinner.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.imageViewExit) {
            return;
        }
        this.finish();
    }

    /**
     * Becomes null after onDestroy, which is why onPause and onRestart check it first.
     */
    public SimpleExoPlayer player;
    public PlayerView playerView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features have to be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.video_dialog_activity);
        this.playerView = this.findViewById(R.id.videoFullScreenPlayer);
        this.loadingSpinner = this.findViewById(R.id.spinnerVideoDetails);
        this.exitButton = this.findViewById(R.id.imageViewExit);
        this.exitButton.setOnClickListener(this);
        // Without this extra videoUri stays null, so the player is built but never prepared and
        // nothing plays.
        if (this.getIntent().hasExtra("video_uri")) {
            this.videoUri = this.getIntent().getStringExtra("video_uri");
        }
        // Zoom fills the view and crops whichever dimension overflows, keeping the aspect ratio.
        this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // The bandwidth meter supplies the throughput estimates the adaptive selection uses to
        // choose tracks.
        this.player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(videoTrackSelectionFactory)).setBandwidthMeter(bandwidthMeter).build();
        this.playerView.setUseController(false);
        this.playerView.setPlayer(this.player);
        this.player.addListener(this);
        if (this.videoUri != null) {
            Uri mp4VideoUri = Uri.parse(this.videoUri);
            // The data source factory sends this user agent string with its HTTP requests.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "RecyclerView VideoPlayer"));
            if (mp4VideoUri != null) {
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(mp4VideoUri));
                // Both true flags start from the beginning and clear any earlier player state.
                this.player.prepare(videoSource, true, true);
                // Playback starts once enough is buffered; buffering and ready states then drive
                // the spinner through onPlayerStateChanged.
                this.player.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.player != null) {
            // Pausing rather than releasing keeps the position, so a later resume continues where
            // it stopped.
            this.player.setPlayWhenReady(false);
        }
        if (this.pendingCallback != null) {
            this.handler.removeCallbacks(this.pendingCallback);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (this.player != null) {
            this.player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.player != null) {
            // Releasing frees the decoders and network resources; nulling the field makes the
            // later null checks skip the player.
            this.player.release();
            this.player = null;
        }
    }
}
