package com.draletro.videogallery;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import app.wallpaper.model.WallpaperItem;

public class Wallp extends Application {

    /** Pref key of the video file the live wallpaper plays. */
    public static final String WALLPAPER_PATH = "wallpaperPath";

    public static Wallp instance;
    public static SharedPreferences prefs;
    public static SharedPreferences preferences;
    /** DownloadManager puts the files in the public Downloads dir, named by this folder. */
    public static String folderName = Environment.DIRECTORY_DOWNLOADS;
    public static WallpaperItem selectedWallpaper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefs = preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("com.draletro.videogallery.channel",
                    "Daily videos", NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /** Stores the item's path; VideoWallpaperService plays the stored path. */
    public static void saveWallpaper(Context context, WallpaperItem item) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(WALLPAPER_PATH, item.path).commit();
    }

    /** The running wallpaper engine listens to the stored path and switches to it. */
    public static void applyLiveWallpaper(Context context, WallpaperItem item) {
        saveWallpaper(context, item);
    }
}
