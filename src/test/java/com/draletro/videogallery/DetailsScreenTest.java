/*
 * Robolectric tests of the video details screen and the popup player. item builds an ItemEntity
 * from JSON whose four video URLs all come from url, and details opens DetailsActivity with it as
 * BUNDLE_IMAGE. Helpers read DownloadManager requests and the text shared through the chooser.
 * Quality preferences in Wallp.prefs are written with commit before each click so the screen reads
 * the new value. The favourite test walks one item through insert, delete, the Favourites entry
 * and the highlighted entry, and checks that share, download and wallpaper keep using the same
 * URLs.
 */
package com.draletro.videogallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.draletro.videogallery.activities.DetailsActivity;
import com.draletro.videogallery.activities.MainActivity;
import com.draletro.videogallery.activities.VideoPopupActivity;
import com.draletro.videogallery.pixbay.ItemEntity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import app.wallpaper.data.model.PhotoItem;
import app.wallpaper.download.DownloadHelper;

// The test item's videos point at the search stand-in, so the players load from 127.0.0.1 only.
@RunWith(RobolectricTestRunner.class)
public class DetailsScreenTest {

    static String url(String q) {
        // The base comes from the pixabay.base.url system property, so url("hd") is that base
        // followed by 7.hd.mp4.
        return System.getProperty("pixabay.base.url") + "7." + q + ".mp4";
    }

    static ItemEntity item() {
        TestSupport.await(() -> true);
        // A template for one VideoSize object; each encoding gets its own quality tag so that a
        // test can tell which one was used.
        String v = "{\"url\":\"%s\"}";
        // Plain Gson fills the nested videos JSON into Videos and VideoSize objects, and the likes
        // and user fields stay null.
        return new Gson().fromJson("{\"id\":7,\"tags\":\"sea\",\"videos\":{\"large\":" + String.format(v, url("uhd"))
                + ",\"medium\":" + String.format(v, url("hd")) + ",\"small\":" + String.format(v, url("sd"))
                + ",\"tiny\":" + String.format(v, url("mob")) + "}}", ItemEntity.class);
    }

    static DetailsActivity details() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        i.putExtra("BUNDLE_IMAGE", item());
        // setup runs the lifecycle through resume, so the player and buttons exist by the time the
        // activity is returned.
        return Robolectric.buildActivity(DetailsActivity.class, i).setup().get();
    }

    static DownloadManager downloads(Context c) {
        return (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    static File createDownloaded(DetailsActivity a) throws Exception {
        // Creates an empty file where the screen's current download would land, so the next
        // download click finds it present.
        File f = new File(DownloadHelper.getInstance(a).getFilePath(a.downloadId));
        f.getParentFile().mkdirs();
        assertTrue(f.createNewFile());
        return f;
    }

    /** FileProvider keeps the roots it first read in a static, but each test has its own storage dir. */
    static void complete(DetailsActivity a, long id) throws Exception {
        // The field is private, so it is made accessible and its map is cleared in place.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling delivers the completion broadcast to the screen's receiver before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void trendingCardOpensDetailsWithBrowseQualityAndPlaysIt() {
        TestSupport.await(() -> true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The asserts below expect qualityBrowse 3 to pick the large encoding.
        Wallp.prefs.edit().putInt("qualityBrowse", 3).commit();
        // Waits for the trending list to load and lay out at least one card before clicking.
        TestSupport.await(() -> main.trendingAdapter != null && main.topRecycler.getChildCount() > 0);
        main.topRecycler.getChildAt(0).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        ItemEntity shown = (ItemEntity) started.getSerializableExtra("BUNDLE_IMAGE");
        // The chosen URL travels as video_uri alongside the item itself.
        assertEquals(shown.getVideos().getLarge().getUrl(), started.getStringExtra("video_uri"));
        ActivityController<DetailsActivity> dc = Robolectric.buildActivity(DetailsActivity.class, started).setup();
        DetailsActivity details = dc.get();
        assertEquals(shown.getVideos().getLarge().getUrl(),
                details.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(details.player.getPlayWhenReady());
        // Pausing and stopping, as the home button does, must stop playback; restart and resume
        // must bring it back.
        dc.pause().stop(); // the home button
        assertFalse(details.player.getPlayWhenReady());
        dc.restart().resume();
        assertTrue(details.player.getPlayWhenReady());
    }

    @Test
    public void playerStateShowsAndHidesSpinner() {
        DetailsActivity a = details();
        a.onPlayerStateChanged(true, 2);
        assertEquals(View.VISIBLE, a.preloader.getVisibility());
        a.onPlayerStateChanged(true, 3);
        assertEquals(View.GONE, a.preloader.getVisibility());
    }

    @Test
    public void downloadEnqueuesNamedRequestOnceAndReportsExistingFile() throws Exception {
        DetailsActivity a = details();
        Wallp.prefs.edit().putInt("qualityDownload", 4).commit();
        // With qualityDownload 4 the click must enqueue nothing.
        a.btnDownload.performClick();
        assertEquals(0, shadowOf(downloads(a)).getRequestCount());

        Wallp.prefs.edit().putInt("qualityDownload", 3).commit();
        a.btnDownload.performClick();
        DownloadManager.Request r = shadowOf(downloads(a)).getRequest(a.downloadId);
        // The title joins the item id and the encoding name; id 7 with large gives 7_large.mp4.
        assertEquals("7_large.mp4", shadowOf(r).getTitle().toString());
        assertEquals(url("uhd"), shadowOf(r).getUri().toString());
        // The file is saved under the same name in the public Download directory.
        assertTrue(shadowOf(r).getDestination().getPath().endsWith("/Download/7_large.mp4"));

        createDownloaded(a);
        // With the file present, a third click only shows a toast, and the request count stays at
        // one.
        a.btnDownload.performClick();
        assertEquals("file already exist.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(downloads(a)).getRequestCount());
    }

    static String shared(DetailsActivity a) {
        a.btnShare.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The ACTION_SEND intent is wrapped inside the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareSendsTinyUrlInChooser() {
        // Sharing sends the tiny encoding's URL as plain text.
        assertEquals(url("mob"), shared(details()));
    }

    @Test
    public void favoriteInsertsThenDeletesAndOnHighlightedRowOnlyChangesFlag() {
        DetailsActivity a = details();
        // The first click stores the item as a favourite row that keeps its large URL.
        a.btnFavorite.performClick();
        List<PhotoItem> favs = PhotoItem.getFavorites(a);
        assertEquals(1, favs.size());
        assertEquals(url("uhd"), favs.get(0).largeUrl);
        assertEquals(url("mob"), shared(a)); // Share, Download and Wallpaper send the same files as before
        // qualityDownload 1 must pick the small file and qualityWallpaper 2 the medium one, judged
        // by the requested URL.
        Wallp.prefs.edit().putInt("qualityDownload", 1).putInt("qualityWallpaper", 2).commit();
        a.btnDownload.performClick();
        assertEquals(url("sd"), shadowOf(shadowOf(downloads(a)).getRequest(a.downloadId)).getUri().toString());
        // Setting the wallpaper also goes through DownloadManager, so its URL is read from the
        // latest request.
        a.btnWallpaper.performClick();
        assertEquals(url("hd"), shadowOf(shadowOf(downloads(a)).getRequest(a.downloadId)).getUri().toString());
        a.btnFavorite.performClick();
        assertEquals(0, PhotoItem.getFavorites(a).size());
        // Adds the favourite again, so that a fresh screen for the same item opens in the stored
        // state.
        a.btnFavorite.performClick();
        DetailsActivity stored = details();
        assertEquals(url("mob"), shared(stored));
        stored.btnFavorite.performClick(); // a new screen on the stored favourite removes it
        assertEquals(0, PhotoItem.getFavorites(a).size());
        stored.btnFavorite.performClick();
        // From the Favourites list the screen gets only the row id, so its URLs must be read back
        // from the stored row.
        Intent fi = new Intent(a, DetailsActivity.class).putExtra("isFavorite", true) // from the Favourites row
                .putExtra("FavoritePhotoId", PhotoItem.getFavorites(a).get(0).id);
        DetailsActivity f = Robolectric.buildActivity(DetailsActivity.class, fi).setup().get();
        f.btnFavorite.performClick();
        assertEquals(0, PhotoItem.getFavorites(a).size());
        assertEquals(url("mob"), shared(f));
        f.btnDownload.performClick();
        assertEquals(url("sd"), shadowOf(shadowOf(downloads(f)).getRequest(f.downloadId)).getUri().toString());
        // Tapping again on this screen inserts the row again and confirms with a toast.
        f.btnFavorite.performClick();
        assertEquals("Video added to favorites.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PhotoItem.getFavorites(a).size());
        f.btnFavorite.performClick();
        assertEquals(0, PhotoItem.getFavorites(a).size());

        // A highlighted pick built by hand; save is expected to fill in p.id, which is used below
        // to open it.
        PhotoItem p = new PhotoItem();
        p.type = "walloftheweek";
        p.photoId = "8";
        PhotoItem.save(p, a);
        Intent i = new Intent(a, DetailsActivity.class).putExtra("isHighlighted", true).putExtra("HIGHLIGHTEDPhotoId", p.id);
        DetailsActivity h = Robolectric.buildActivity(DetailsActivity.class, i).setup().get();
        // On a pick row, favouriting marks that same row instead of inserting a new one, so the
        // favourite's id equals the pick's.
        h.btnFavorite.performClick();
        assertEquals(p.id, PhotoItem.getFavorites(a).get(0).id);
        h.btnFavorite.performClick();
        assertEquals(0, PhotoItem.getFavorites(a).size());
        // Unfavouriting leaves the pick row in place, still counted as highlighted.
        assertEquals(1, PhotoItem.getHighlighted(a).size());
    }

    @Test
    public void popupPlaysVideoUriAndExitFinishes() {
        TestSupport.await(() -> true);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoPopupActivity.class).putExtra("video_uri", url("sd"));
        VideoPopupActivity a = Robolectric.buildActivity(VideoPopupActivity.class, i).setup().get();
        // The popup must play exactly the URL passed as video_uri, and its exit button must finish
        // it.
        assertEquals(url("sd"), a.player.getCurrentMediaItem().playbackProperties.uri.toString());
        a.exitButton.performClick();
        assertTrue(a.isFinishing());
    }
}
