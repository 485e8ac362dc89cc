/*
 * Runs a live wallpaper whose engine plays a video file, found in the default SharedPreferences
 * under Wallp.WALLPAPER_PATH, onto the wallpaper surface. Each VideoEngine registers as a
 * preference listener in onCreate, starts playback once its surface exists, and rebuilds the
 * player whenever that key changes. Visibility changes pause and resume the current player. Every
 * rebuild, surface loss and engine destruction releases the player first, so an engine keeps at
 * most one MediaPlayer.
 */
package com.draletro.videogallery.services;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.draletro.videogallery.Wallp;

/**
 * The app's live wallpaper: plays the saved wallpaper's video file, looping and muted, and
 * switches when the saved path changes (Wallp.applyLiveWallpaper).
 */
public class VideoWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    public class VideoEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        public SharedPreferences prefs;
        public SurfaceHolder surface;
        /**
         * Null when nothing is playing: before a surface exists, when no path is saved, or after a
         * failed setup.
         */
        public MediaPlayer player;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            prefs = PreferenceManager.getDefaultSharedPreferences(VideoWallpaperService.this);
            prefs.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            surface = holder;
            play();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // With no player yet, for example when visibility is reported before the surface
            // exists, there is nothing to do.
            if (player == null) {
                return;
            }
            if (visible) {
                player.start();
            } else {
                player.pause();
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only the path key triggers a rebuild; other preference edits leave playback alone.
            if (Wallp.WALLPAPER_PATH.equals(key)) {
                play();
            }
        }

        public void play() {
            // Releasing first keeps a path change from leaving the old player running beside the
            // new one.
            release();
            String path = prefs.getString(Wallp.WALLPAPER_PATH, null);
            // Playback waits until both a surface and a saved path exist; onSurfaceCreated or a
            // later path change calls this again.
            if (surface == null || path == null) {
                return;
            }
            player = new MediaPlayer();
            try {
                // setSurface, not setDisplay: a wallpaper surface does not support keep-screen-on.
                player.setSurface(surface.getSurface());
                player.setDataSource(path);
                player.setLooping(true);
                player.setVolume(0f, 0f);
                // prepare is synchronous and blocks the calling thread until the source is ready.
                player.prepare();
                // A hidden wallpaper is only prepared here; onVisibilityChanged starts it later.
                if (isVisible()) {
                    player.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A setup failure, such as an unreadable path, drops the half-built player so that
                // visibility changes find null and skip it.
                release();
            }
        }

        public void release() {
            if (player != null) {
                player.release();
                player = null;
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // The surface is cleared before release, so a path change arriving now finds no
            // surface and builds no new player.
            surface = null;
            release();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Unregistering stops the preferences from calling back into a destroyed engine.
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            release();
        }
    }
}
