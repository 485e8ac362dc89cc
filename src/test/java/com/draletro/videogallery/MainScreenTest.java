/*
 * Drives MainActivity against the search server whose address is in the pixabay.base.url system
 * property, and checks the rows, the search bar, auto-scrolling, Retry after a failed request and
 * navigation to SeeAllActivity. launch returns only after both row adapters exist, so tests can
 * read item counts at once. open turns a click into a built SeeAllActivity from the intent the
 * application shadow recorded. The item counts asserted (30 per row, 25 for a search, 20 per
 * See-all page) are those the server returns for these requests.
 */
package com.draletro.videogallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.draletro.videogallery.activities.MainActivity;
import com.draletro.videogallery.activities.SeeAllActivity;
import com.draletro.videogallery.data.WallsContentProvider;
import com.draletro.videogallery.pixbay.ItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.wallpaper.data.model.PhotoItem;
import pixabay.standin.SearchStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static ActivityController<MainActivity> launch() {
        TestSupport.await(() -> true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        MainActivity a = c.get();
        // Both the trending and the latest adapter must be set before the controller is returned.
        TestSupport.await(() -> a.trendingAdapter != null && a.latestAdapter != null);
        return c;
    }

    /** Clicks the view, checks that SeeAllActivity was started and builds it from that intent. */
    private static SeeAllActivity open(View view) {
        view.performClick();
        // Reads and removes the next intent recorded by the application shadow; a click that
        // started nothing makes this null.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SeeAllActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(SeeAllActivity.class, next).setup().get();
    }

    private static void assertAllTagged(String word, List<ItemEntity> items) {
        for (ItemEntity item : items)
            assertTrue(item.getTags(), item.getTags().contains(word));
    }

    @Test
    public void launcherIntentShowsRowsSearchBarAndThemeSwitch() {
        MainActivity a = launch().get();
        for (View v : new View[]{a.topRecycler, a.top2Recycler, a.usersRecycler, a.searchBar, a.darkThemeSwitch})
            assertTrue(v.isShown());
        // On a fresh launch the theme switch starts checked.
        assertTrue(a.darkThemeSwitch.isChecked());
    }

    @Test
    public void mainScreenFillsTrendingLatestAndCategories() {
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        assertEquals(30, a.trendingAdapter.getItemCount());
        assertEquals(30, a.latestAdapter.getItemCount());
        assertEquals(View.GONE, a.topLoadingView.getVisibility());
        assertEquals(View.GONE, a.topLoadingView2.getVisibility());
        assertTrue(a.topRecycler.getChildCount() > 0 && a.usersRecycler.getChildCount() > 0);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < a.usersAdapter.getItemCount(); i++)
            names.add(a.usersAdapter.getUser(i).name);
        // The category row has 20 distinct names, so no category appears twice.
        assertEquals(20, names.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, a.scrollPosition); // the trending row moves on every 10 s
        c.pause().stop().destroy();
        // After the screen is destroyed, another 10 s leaves the position at 1, so the timer does
        // not outlive the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, a.scrollPosition); // and stops with the screen
    }

    @Test
    public void popularRequestThatCannotConnectShowsRetryAndRetryLoadsTheRows() throws Exception {
        TestSupport.await(() -> true);
        // The port is kept so the server can come back on the same address the app is already
        // configured with.
        int port = java.net.URI.create(System.getProperty("pixabay.base.url")).getPort();
        // With the server stopped, the popular request cannot connect.
        SearchStandIn.stop();
        ActivityController<MainActivity> c;
        try {
            c = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
            MainActivity offline = c.get();
            // both rows offer Retry: the latest row is asked for after the popular request fails
            TestSupport.await(() -> offline.seeAllTopText.getText().toString().equals("Retry")
                    && offline.seeAllTop2Text.getText().toString().equals("Retry"));
        } finally {
            // Restarted in finally, so later tests have a server even if the wait fails.
            SearchStandIn.start(port);
        }
        MainActivity a = c.get();
        // Tapping the Retry label reloads both rows, and the label returns to "See all".
        a.seeAllTopText.performClick();
        TestSupport.await(() -> a.trendingAdapter != null && a.latestAdapter != null);
        assertEquals("See all", a.seeAllTopText.getText().toString());
    }

    @Test
    public void typingSearchRefillsRowsAndBackArrowReloads() {
        MainActivity a = launch().get();
        a.searchBar.placeHolder.performClick();
        assertTrue(a.searchBar.isSearchEnabled());
        // Setting the text alone starts the search; no confirm is needed for the rows to drop to
        // 25 tagged items.
        a.searchBar.searchEdit.setText("sunset");
        TestSupport.await(() -> a.trendingAdapter.getItemCount() == 25 && a.latestAdapter.getItemCount() == 25);
        assertAllTagged("sunset", a.trendingAdapter.getAllPhotos());
        assertAllTagged("sunset", a.latestAdapter.getAllPhotos());
        // The back arrow leaves search mode and the rows reload their 30 items.
        a.searchBar.arrowIcon.performClick();
        assertFalse(a.searchBar.isSearchEnabled());
        TestSupport.await(() -> a.trendingAdapter.getItemCount() == 30 && a.latestAdapter.getItemCount() == 30);
    }

    @Test
    public void confirmedSearchIsSuggestedAfterRecreate() {
        ActivityController<MainActivity> c = launch();
        c.get().searchBar.placeHolder.performClick();
        c.get().searchBar.searchEdit.setText("ocean");
        // The IME search action confirms the query, and only a confirmed query is offered again
        // after the activity is destroyed and launched anew.
        c.get().searchBar.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        c.pause().stop().destroy();
        MainActivity again = launch().get();
        assertEquals(List.of("ocean"), again.searchBar.getLastSuggestions());
    }

    @Test
    public void seeAllOpensTrendingLatestSearchHighlightedAndFavouriteLists() {
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        SeeAllActivity trending = open(a.seeAllTopText);
        assertEquals("Trending Videos", trending.headingText.getText().toString());
        TestSupport.await(() -> trending.adapter != null);
        assertEquals(20, trending.videoItems.size());

        SeeAllActivity latest = open(a.seeAllTop2Text);
        assertEquals("Latest Videos", latest.headingText.getText().toString());
        // The latest list may start on any page from 1 to 300, so only that range is checked.
        assertTrue(latest.currentPage >= 1 && latest.currentPage <= 300);
        TestSupport.await(() -> latest.adapter != null);

        SeeAllActivity highlighted = open(a.seeAllBottomText);
        // The highlighted See-all list holds 9 items.
        assertEquals(9, highlighted.recyclerView.getAdapter().getItemCount());

        PhotoItem favourite = new PhotoItem();
        favourite.type = "favorite";
        PhotoItem.save(favourite, a);
        // The favourites row is refreshed on resume, so pause and resume make a newly saved
        // favourite visible.
        c.pause().resume();
        assertTrue(a.seeAllFavorites.isShown());
        SeeAllActivity favourites = open(a.seeAllFavorites);
        assertEquals("Favorite Videos", favourites.headingText.getText().toString());
        assertEquals(1, favourites.recyclerView.getAdapter().getItemCount());
        // Deleting the row through the content provider hides the favourites row on the next
        // resume.
        a.getContentResolver().delete(WallsContentProvider.CONTENT_URI, "_id = ?", new String[]{"" + favourite.id});
        c.pause().resume();
        assertFalse(a.seeAllFavorites.isShown());
        PhotoItem.save(favourite, a); // as many favourites as before the row was hidden
        c.pause().resume();
        assertTrue(a.seeAllFavorites.isShown());

        a.searchBar.placeHolder.performClick();
        a.searchBar.searchEdit.setText("sunset");
        TestSupport.await(() -> a.trendingAdapter.getItemCount() == 25);
        // While a search is active, the trending See-all opens the search results and carries the
        // query in searchText, giving 18 items all tagged with it.
        SeeAllActivity search = open(a.seeAllTopText);
        assertEquals("sunset", search.searchText);
        TestSupport.await(() -> search.adapter != null);
        assertEquals(18, search.videoItems.size());
        assertAllTagged("sunset", search.videoItems);
    }

    @Test
    public void categoryCardOpensItsVideos() {
        MainActivity a = launch().get();
        View card = a.usersRecycler.getChildAt(1);
        // getChildAdapterPosition maps the second visible card to its adapter position, so the
        // name comes from the card actually tapped.
        String name = a.usersAdapter.getUser(a.usersRecycler.getChildAdapterPosition(card)).name;
        SeeAllActivity category = open(card);
        // A category card opens SeeAllActivity in type_collection mode, named after the card.
        assertEquals("type_collection", category.type);
        assertEquals(name, category.collectionName);
        TestSupport.await(() -> category.adapter != null);
        // the whole category fits on screen, so the list asks for a next page behind a loading row
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(category.videoItems.size() >= 2);
        assertAllTagged(name, category.videoItems);
    }

    @Test
    public void seeAllScrolledToTheEndAppendsTheNextPage() {
        SeeAllActivity s = open(launch().get().seeAllTopText);
        TestSupport.await(() -> s.adapter != null);
        // Position 19 is the last of the 20 first-page items; idling lets the scroll listener
        // append a null loading row at index 20.
        s.recyclerView.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(s.videoItems.get(20)); // the loading row
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the 2 s delay the second page replaces the loading row, so page 1 plus page 2 give
        // 30 items with loading cleared.
        TestSupport.await(() -> s.videoItems.size() == 30 && !s.isLoadingMore);
        assertEquals(2, s.currentPage);
        assertEquals(30, s.adapter.getItemCount());
    }
}
