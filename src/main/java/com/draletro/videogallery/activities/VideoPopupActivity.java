package com.draletro.videogallery.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import c.d.a.a.d0;
import c.d.a.a.e0;
import c.d.a.a.h;
import c.d.a.a.m0.e_2;
import c.d.a.a.m0.w;
import c.d.a.a.o0.a_2;
import c.d.a.a.o0.c_2;
import c.d.a.a.o0.g_2;
import c.d.a.a.q0.l;
import c.d.a.a.q0.n;
import c.d.a.a.r0.v;
import c.d.a.a.y;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.draletro.videogallery.R;

/**
 * Plays the video given by "video_uri" full-screen without playback controls, showing a spinner
 * while the player reports state 2. Of the player callbacks, only state changes are used.
 */
public class VideoPopupActivity extends Activity implements y.b_2, View.OnClickListener {

    public CrystalPreloader loadingSpinner;
    public String videoUri;
    public Handler handler;
    public Runnable pendingCallback;
    public ImageView exitButton;


    @Override
    public void a(boolean playWhenReady, int playbackState) {
        // State 2 shows the spinner and state 3 hides it. State 1 and any other state leave it as
        // it is.
        if (playbackState != 1) {
            if (playbackState == 2) {
                this.loadingSpinner.setVisibility(View.VISIBLE);
            } else if (playbackState == 3) {
                this.loadingSpinner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The remaining listener callbacks have no effect here.
     */
    @Override
    public void a(int value) {
    }

    @Override
    public void a(h error) {
    }

    @Override
    public void d() {
    }

    @Override
    public void a(w trackGroups, g_2 trackSelections) {
    }

    @Override
    public void b(boolean enabled) {
    }

    @Override
    public void a(boolean enabled) {
    }

    @Override
    public void b(int value) {
    }

    @Override
    public void a(c.d.a.a.w playbackParameters) {
    }

    @Override
    public void a(e0 timeline, Object manifest, int reason) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.imageViewExit) {
            return;
        }
        this.finish();
    }

    public d0 player;
    public PlayerView playerView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.video_dialog_activity);
        this.playerView = this.findViewById(R.id.videoFullScreenPlayer);
        this.loadingSpinner = this.findViewById(R.id.spinnerVideoDetails);
        this.exitButton = this.findViewById(R.id.imageViewExit);
        this.exitButton.setOnClickListener(this);
        // Without this extra, videoUri stays null and no source is prepared, though the player is
        // still created.
        if (this.getIntent().hasExtra("video_uri")) {
            this.videoUri = this.getIntent().getStringExtra("video_uri");
        }
        // Zoom mode fills the view by cropping the video instead of letterboxing it.
        this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        l bandwidthMeter = new l();
        a_2.a_3 videoTrackSelectionFactory = new a_2.a_3(bandwidthMeter);
        this.player = a.a.a.a.a_2.a(this, new c_2(videoTrackSelectionFactory));
        // The controller is hidden, so the exit button is the only control on screen.
        this.playerView.setUseController(false);
        this.playerView.setPlayer(this.player);
        this.player.b.a(this);
        if (this.videoUri != null) {
            Uri parse = Uri.parse(this.videoUri);
            n dataSourceFactory = new n(this, v.a(this, "RecyclerView VideoPlayer"));
            if (parse != null) {
                c.d.a.a.j0.c_2 extractorsFactory = new c.d.a.a.j0.c_2();
                e_2 videoSource = new e_2(parse, dataSourceFactory, extractorsFactory, -1, null, 1048576, null, null);
                this.player.a(videoSource, true, true);
                this.player.b.a(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.player != null) {
            this.player.b.a(false);
            this.player.n();
        }
        if (this.pendingCallback != null) {
            this.handler.removeCallbacks(this.pendingCallback);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (this.player != null) {
            this.player.b.a(true);
            this.player.n();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.player != null) {
            this.player.a();
            // Clearing the reference makes the null checks in onPause and onRestart skip the
            // player after it is destroyed.
            this.player = null;
        }
    }
}
