/*
 * Robolectric tests of the wall check: what triggers it, what it stores in the walls table and
 * which notifications it posts. check starts wallcheckservice directly and waits for it to stop
 * itself. titles collects the titles of posted notifications, and assertStartedWallCheck requires
 * exactly one started-service intent. The tests compare the stored picks, read through
 * PhotoItem.getHighlighted, with the popular search hits, and follow a notification tap through
 * MainActivity to DetailsActivity.
 */
package com.draletro.videogallery;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import app.wallpaper.data.model.PhotoItem;

import com.draletro.videogallery.activities.DetailsActivity;
import com.draletro.videogallery.activities.MainActivity;
import com.draletro.videogallery.data.WallsContentProvider;
import com.draletro.videogallery.pixbay.Fabric;
import com.draletro.videogallery.pixbay.ItemEntity;
import com.draletro.videogallery.services.SchedulingService;
import com.draletro.videogallery.services.wallcheckservice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DailyPicksTest {

    Application app;

    @Before
    public void setUp() {
        TestSupport.await(() -> true);
        app = RuntimeEnvironment.getApplication();
        // Granted up front so that storage permission checks in the app pass during a check.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    /** Starts a wall check as ServiceReceiver does and waits until the service has stopped itself. */
    void check() {
        // startCommand(0, 1) passes no flags and start id 1, as a first start would.
        wallcheckservice s = Robolectric.buildService(wallcheckservice.class,
                new Intent(app, wallcheckservice.class)).create().startCommand(0, 1).get();
        // The running check must have posted a foreground notification.
        assertNotNull(shadowOf(s).getLastForegroundNotification());
        // The check finishes asynchronously, so the test polls until the service has called
        // stopSelf.
        TestSupport.await(() -> shadowOf(s).isStoppedBySelf());
    }

    List<String> titles() {
        List<String> t = new ArrayList<>();
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            // Untitled notifications are left out, so the counts in the tests cover titled ones
            // only.
            if (title != null && title.length() > 0) t.add(title.toString());
        }
        return t;
    }

    void assertStartedWallCheck() {
        // Takes one started service and then requires none to be left, so each trigger must start
        // exactly one check.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(wallcheckservice.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void dailyJobAndBootAlarmReachWallCheck() throws Exception {
        // The daily job is called with null parameters, and only its result, a started check, is
        // asserted.
        Robolectric.setupService(SchedulingService.class).onStartJob(null);
        // Idling the main looper lets queued broadcasts reach ServiceReceiver, which starts the
        // service.
        shadowOf(Looper.getMainLooper()).idle();
        assertStartedWallCheck();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle(); // the boot receiver also starts a check at once
        assertStartedWallCheck();
        // Sends the PendingIntent of the alarm the boot receiver scheduled, which is the broadcast
        // a real alarm would deliver.
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertStartedWallCheck();
    }

    @Test
    public void checkOnEmptyTableStoresAndAnnouncesMonthWeekAndDayPicks() throws Exception {
        check();
        // Polls, because the three announcements are posted asynchronously.
        TestSupport.await(() -> titles().size() == 3);
        assertEquals(new HashSet<>(List.of("Video of the month", "Video of the week", "Video of the day")),
                new HashSet<>(titles()));

        Set<String> popular = new HashSet<>();
        // Fetches popular hits through the same search API and collects their ids as text, because
        // ItemEntity ids are Long.
        for (ItemEntity hit : Fabric.getSearchApi().getSearchResult("", "", "", 1, 200, false, "popular")
                .execute().body().getItems()) {
            popular.add(hit.getId().toString());
        }
        List<PhotoItem> picks = PhotoItem.getHighlighted(app);
        Set<String> periods = new HashSet<>();
        for (PhotoItem p : picks) {
            periods.add(p.type);
            // Each stored pick must be one of those popular hits; the message names the offending
            // photoId.
            assertTrue(p.photoId, popular.contains(p.photoId));
        }
        assertEquals(3, picks.size());
        // Three distinct types means one row each for month, week and day, not one period picked
        // three times.
        assertEquals(3, periods.size());
    }

    @Test
    public void secondCheckWithinFiveMinutesDoesNothing() {
        check();
        TestSupport.await(() -> titles().size() == 3);
        // Emptying the table means that any row found afterwards can only come from the second
        // check.
        app.getContentResolver().delete(WallsContentProvider.CONTENT_URI, null, null);

        check();
        shadowOf(Looper.getMainLooper()).idle();
        // The table stays empty and no new titles appear, so the immediate second check did no
        // work.
        assertEquals(0, PhotoItem.getHighlighted(app).size());
        assertEquals(3, titles().size());
    }

    @Test
    public void checkWithNotificationsOffPostsAndStoresNothing() {
        // commit writes synchronously, so the check sees the setting when it starts.
        Wallp.preferences.edit().putBoolean("prefIsShowNotification", false).commit();
        check();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, PhotoItem.getHighlighted(app).size());
        assertEquals(0, titles().size());
    }

    @Test
    public void notificationTapOpensDetailsOfThePick() {
        check();
        TestSupport.await(() -> titles().contains("Video of the day"));
        Notification day = null;
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if ("Video of the day".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) day = n;
        }
        // The notification's PendingIntent carries the row id as _id, and that row must be the day
        // pick.
        Intent open = shadowOf(day.contentIntent).getSavedIntent();
        int id = open.getIntExtra("_id", -1);
        assertEquals("walloftheday", PhotoItem.find(id, app).type);

        // Opening MainActivity with that intent must forward at once to DetailsActivity, carrying
        // the highlighted flag and the same row id.
        Robolectric.buildActivity(MainActivity.class, open).setup();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getBooleanExtra("isHighlighted", false));
        assertEquals(id, details.getIntExtra("HIGHLIGHTEDPhotoId", -1));
    }
}
