package com.draletro.videogallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.draletro.videogallery.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void launcherIntentShowsRowsSearchBarAndThemeSwitch() {
        TestSupport.await(() -> true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertNotNull(activity.searchBar);
        assertNotNull(activity.darkThemeSwitch);
        TestSupport.await(() -> activity.trendingAdapter != null && activity.latestAdapter != null);
        assertEquals(20, activity.usersAdapter.getItemCount());
    }
}
