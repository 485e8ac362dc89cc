/*
 * Launches MainActivity once and prints what the main screen shows to the console. It prints each
 * row title, then every trending and latest item's user and like count, the category names joined
 * by commas, and the type and user of each highlighted item. title and row read TextViews by id
 * from the built activity.
 */
package com.draletro.videogallery;

import android.content.Intent;
import android.widget.TextView;

import com.draletro.videogallery.activities.MainActivity;
import com.draletro.videogallery.pixbay.ItemEntity;

import app.wallpaper.data.model.CollectionUser;
import app.wallpaper.data.model.PhotoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start command; its name keeps it out of the test run. Prints what the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartMainScreen {

    @Test
    public void start() {
        TestSupport.await(() -> true);
        // The search server's address is printed first.
        System.out.println("Search stand-in at " + System.getProperty("pixabay.base.url"));
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Waits until both row adapters exist before reading their photos.
        TestSupport.await(() -> a.trendingAdapter != null && a.latestAdapter != null);
        row(a, R.id.txtTrendingWallText, a.trendingAdapter.photos);
        row(a, R.id.txtLatestWallText, a.latestAdapter.photos);
        StringBuilder names = new StringBuilder();
        for (CollectionUser c : a.usersAdapter.collections) {
            // A comma precedes every name but the first.
            names.append(names.length() > 0 ? ", " : "").append(c.name);
        }
        System.out.println(title(a, R.id.txtTrendingUsers) + ": " + names);
        // The highlighted block is printed only when that list is non-null and non-empty.
        if (a.highlighted != null && !a.highlighted.isEmpty()) {
            System.out.println(title(a, R.id.txtRandomPhotosText));
            for (PhotoItem p : a.highlighted) {
                System.out.println("  " + p.type + "  " + p.userName);
            }
        }
    }

    static String title(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void row(MainActivity a, int titleId, List<ItemEntity> items) {
        System.out.println(title(a, titleId));
        for (ItemEntity item : items) {
            System.out.println("  " + item.getUserName() + "  " + item.getLikes() + " likes");
        }
    }
}
