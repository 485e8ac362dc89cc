/*
 * Checks favourites and highlighted items stored through PhotoItem as they move between
 * MainActivity, DetailsActivity and SeeAllActivity. Before each test the main screen is launched
 * and the trending adapter and highlighted list are awaited. click scrolls a list so the item view
 * exists, taps it and returns the intent it started; open builds the target activity from that
 * intent. The main screen is paused and resumed wherever it must reload stored items.
 */
package com.draletro.videogallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.data.model.PhotoItem;

import com.draletro.videogallery.activities.DetailsActivity;
import com.draletro.videogallery.activities.MainActivity;
import com.draletro.videogallery.activities.SeeAllActivity;
import com.draletro.videogallery.pixbay.ItemEntity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// Every test starts from the first launch, which seeds 9 highlighted rows (month, week, 7 days).
@RunWith(RobolectricTestRunner.class)
public class StoredWallsTest {

    /**
     * The controller is kept so tests can pause and resume the same main screen.
     */
    private ActivityController<MainActivity> mainCtl;
    private MainActivity main;

    @Before
    public void firstLaunch() {
        TestSupport.await(() -> true);
        mainCtl = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        main = mainCtl.get();
        TestSupport.await(() -> main.trendingAdapter != null && main.highlighted != null);
    }

    private static Intent click(Activity from, RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        // findViewByPosition returns null for a position with no laid-out view, hence the scroll
        // and the idle before it.
        list.getLayoutManager().findViewByPosition(pos).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void favouriteOnDetailsShowsInMainRowAndSeeAllAndUnfavouriteRemovesIt() {
        Intent toDetails = click(main, main.topRecycler, 0);
        // The id comes from the ItemEntity serialized under BUNDLE_IMAGE and is later matched
        // against the stored photoId.
        String hitId = ((ItemEntity) toDetails.getSerializableExtra("BUNDLE_IMAGE")).getId().toString();
        open(DetailsActivity.class, toDetails).btnFavorite.performClick();
        mainCtl.pause().resume();
        assertEquals(View.VISIBLE, main.favoritesRecycler.getVisibility());
        assertEquals(1, main.favoritesRecycler.getAdapter().getItemCount());
        assertEquals(hitId, main.favorites.get(0).photoId);
        main.seeAllFavorites.performClick();
        Intent toSeeAll = shadowOf(main).getNextStartedActivity();
        SeeAllActivity seeAll = open(SeeAllActivity.class, toSeeAll);
        assertEquals(1, seeAll.recyclerView.getAdapter().getItemCount());
        assertEquals(hitId, seeAll.savedItems.get(0).photoId);

        // Unfavouriting from details opened through the favourites row empties it; the same
        // See-all intent then lists no saved items.
        open(DetailsActivity.class, click(main, main.favoritesRecycler, 0)).btnFavorite.performClick();
        mainCtl.pause().resume();
        assertEquals(View.GONE, main.favoritesRecycler.getVisibility());
        assertEquals(0, open(SeeAllActivity.class, toSeeAll).savedItems.size());
    }

    @Test
    public void highlightedRowsOfFirstLaunchOpenWithTheirPeriodLabel() {
        Calendar now = Calendar.getInstance();
        Calendar firstDay = Calendar.getInstance();
        firstDay.add(Calendar.DAY_OF_MONTH, -6);
        // The month row shows the month name, the week row the week number, and the third row, a
        // day row, the date six days before today.
        String[][] shown = {
                {"Video of the month", DateFormat.format("MMMM", now).toString()},
                {"Video of the week", "Week: " + now.get(Calendar.WEEK_OF_YEAR)},
                {"Video of the day", DateFormat.format("MM/dd/yyyy", firstDay).toString()}};
        assertEquals(9, main.bottomRecycler.getAdapter().getItemCount());
        for (int pos = 0; pos < shown.length; pos++) {
            DetailsActivity details = open(DetailsActivity.class, click(main, main.bottomRecycler, pos));
            assertEquals(shown[pos][0], details.highlightedText.getText().toString());
            assertEquals(shown[pos][1], details.highlightInfo.getText().toString());
        }
    }

    @Test
    public void favouriteFlagKeepsHighlightedAndPlainRowsInTheirOwnLists() {
        // Position 0 of the highlighted row is the month item; its id is kept to look it up after
        // favouriting.
        int monthId = main.highlighted.get(0).id;
        open(DetailsActivity.class, click(main, main.bottomRecycler, 0)).btnFavorite.performClick();
        open(DetailsActivity.class, click(main, main.topRecycler, 0)).btnFavorite.performClick();
        assertEquals(9, PhotoItem.getHighlighted(main).size());
        // Favouriting a highlighted item keeps its "wallofthemonth" type and all 9 highlighted
        // rows.
        assertEquals("wallofthemonth", PhotoItem.find(monthId, main).type);

        // See all favourites opens both (the plain one too) in the details' highlighted mode.
        mainCtl.pause().resume();
        main.seeAllFavorites.performClick();
        SeeAllActivity seeAll = open(SeeAllActivity.class, shadowOf(main).getNextStartedActivity());
        // Both the highlighted and the plain favourite are listed.
        assertEquals(2, seeAll.savedItems.size());
        for (int pos = 0; pos < 2; pos++) {
            DetailsActivity details = open(DetailsActivity.class, click(seeAll, seeAll.recyclerView, pos));
            // Each opens already marked as a favourite, and tapping the button unmarks it.
            assertTrue(details.isFavorite);
            details.btnFavorite.performClick();
        }
        assertEquals(0, PhotoItem.getFavorites(main).size());
        assertEquals(9, PhotoItem.getHighlighted(main).size());
        // With both favourites removed, the highlighted rows and the month item's type are
        // unchanged.
        assertEquals("wallofthemonth", PhotoItem.find(monthId, main).type);
    }
}
