/*
 * Checks what happens on the details screen when a wallpaper download finishes, for two states of
 * the system's current wallpaper. The RunningWallpaper shadow answers
 * WallpaperManager.getWallpaperInfo from its static info field, so each test decides whether the
 * app's own wallpaper service is reported as running. wallpaperDownload taps the wallpaper button
 * and fetches the queued request from the DownloadManager shadow. DetailsScreenTest helpers then
 * create the file and send the completion. With no running wallpaper the user is asked and sent to
 * the live wallpaper chooser; with the app's engine running, its player switches to the file
 * without asking.
 */
package com.draletro.videogallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import androidx.appcompat.app.AlertDialog;

import com.draletro.videogallery.activities.DetailsActivity;
import com.draletro.videogallery.services.VideoWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveWallpaperTest.RunningWallpaper.class)
public class LiveWallpaperTest {

    /** Robolectric 4.18.1's own WallpaperManager shadow names a class SDK 35 lacks, so it cannot load. */
    @Implements(WallpaperManager.class)
    public static class RunningWallpaper {
        /**
         * Static and shared by both tests, so each test assigns it before the download completes
         * and the result does not depend on test order.
         */
        static WallpaperInfo info;

        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            // Null reports that no live wallpaper is running.
            return info;
        }
    }

    static DownloadManager.Request wallpaperDownload(DetailsActivity a) {
        a.btnWallpaper.performClick();
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        // Looks the request up by the id the activity stored in downloadId during the click.
        return shadowOf(dm).getRequest(a.downloadId);
    }

    @Test
    public void wallpaperDownloadCompletionAsksToChooseLiveWallpaper() throws Exception {
        RunningWallpaper.info = null;
        DetailsActivity a = DetailsScreenTest.details();
        DownloadManager.Request r = wallpaperDownload(a);
        assertEquals("7_tiny.mp4", shadowOf(r).getTitle().toString());
        TestSupport.await(() -> a.downloadDialog.getDialog() != null && a.downloadDialog.getDialog().isShowing());

        // A completion for another id (downloadId + 1) must be ignored: the progress dialog stays
        // and no alert is built.
        DetailsScreenTest.complete(a, a.downloadId + 1);
        assertTrue(a.downloadDialog.getDialog().isShowing());
        assertNull(a.alertDialog);

        // The status is marked successful before the matching completion is sent, so the activity
        // sees a finished download.
        shadowOf(r).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File f = DetailsScreenTest.createDownloaded(a);
        DetailsScreenTest.complete(a, a.downloadId);
        assertFalse(a.downloadDialog.isAdded());
        // Still one request, so completion does not queue a second download.
        assertEquals(1, shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertTrue(a.alertDialog.isShowing());

        a.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so work posted by the button click runs before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        // The chosen file's absolute path is stored in Wallp.prefs under WALLPAPER_PATH.
        assertEquals(f.getAbsolutePath(), Wallp.prefs.getString(Wallp.WALLPAPER_PATH, null));
    }

    @Test
    public void downloadCompletionSwitchesRunningAppWallpaperToTheFile() throws Exception {
        DetailsActivity a = DetailsScreenTest.details();
        // Resolves the app's own wallpaper service with its metadata, so getWallpaperInfo reports
        // this app as the running wallpaper.
        RunningWallpaper.info = new WallpaperInfo(a, a.getPackageManager().resolveService(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(a.getPackageName()), PackageManager.GET_META_DATA));
        assertEquals(VideoWallpaperService.class.getName(), RunningWallpaper.info.getServiceName());
        VideoWallpaperService.VideoEngine engine = (VideoWallpaperService.VideoEngine)
                Robolectric.setupService(VideoWallpaperService.class).onCreateEngine();
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();
        // The engine goes through onCreate and onSurfaceCreated with a fake holder, as it would
        // while shown.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);

        shadowOf(wallpaperDownload(a)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File f = DetailsScreenTest.createDownloaded(a);
        // Robolectric's media player shadow needs registered media info for a data source; here
        // the duration is 1000 ms and the preparation delay is 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        DetailsScreenTest.complete(a, a.downloadId);

        // No prompt this time; the running engine's player takes the file as its data source and
        // loops it.
        assertNull(a.alertDialog);
        assertEquals(DataSource.toDataSource(f.getAbsolutePath()), shadowOf(engine.player).getDataSource());
        assertTrue(engine.player.isLooping());
    }
}
