/*
 * Handles a dialog button by storing the chosen wallpaper through Wallp, marking it as
 * Wallp.selectedWallpaper, and opening the system live wallpaper chooser.
 */
package app.listeners;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;

import app.wallpaper.model.WallpaperItem;

import com.draletro.videogallery.Wallp;
import com.draletro.videogallery.activities.DetailsActivity;

public class WallpaperClickListener implements DialogInterface.OnClickListener {

    public final DetailsActivity activity;
    public final WallpaperItem wallpaper;


    public WallpaperClickListener(DetailsActivity activity, WallpaperItem wallpaper) {
        this.activity = activity;
        this.wallpaper = wallpaper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The save and the static selection both happen before the chooser starts. The which
        // argument is ignored, so any button wired to this listener acts the same.
        Wallp.saveWallpaper(activity.getApplicationContext(), this.wallpaper);
        Wallp.selectedWallpaper = this.wallpaper;
        Intent go = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        activity.startActivity(go);
    }
}
