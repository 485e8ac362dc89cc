/*
 * Runs a one-shot check that makes sure highlight records exist for the current month, week and
 * day, at most once every five minutes. onStartCommand goes foreground on Android O and later,
 * then starts a WallCheckTask thread that calls notifyIfDue once and stops the service. For the
 * week or day without a matching WallRecord, the task either picks a random item from its entities
 * list, saves a record and downloads a preview into WallStore, or enqueues a popular-videos search
 * whose callback receives the task. A missing month record always leads to a search.
 */
package com.draletro.videogallery.services;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.format.DateFormat;

import app.wallpaper.core.callback.DayCallback;
import app.wallpaper.core.callback.MonthCallback;
import app.wallpaper.core.callback.WeekCallback;
import app.wallpaper.core.data.WallRecord;
import app.wallpaper.core.store.WallStore;

import com.draletro.videogallery.Wallp;
import com.draletro.videogallery.pixbay.Fabric;
import com.draletro.videogallery.pixbay.ItemEntity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class wallcheckservice extends Service {

    /**
     * Set true on each start and false on destroy; the task clears it after one pass, so each
     * thread's loop body runs at most once.
     */
    public boolean running = true;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent,flags,startId);

        // Only on O and later, where Notification.Builder takes a channel id, the service is
        // promoted to foreground with id 12234 and an empty title and text.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "com.draletro.videogallery.channel";
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    // Set the notification title and message
                    .setContentTitle("")
                    .setContentText("")
                    .build();
            startForeground(12234, notification);
        }

        // Re-armed before the thread starts, so a later start still runs one check after an
        // earlier pass or onDestroy cleared the flag.
        running = true;
        new Thread(new WallCheckTask(intent)).start();

        // the system does not restart the service after killing it
        return START_NOT_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; returning null refuses binding.
        return null;
    }

    /**
     * Holds the start intent and an entities list that is only read here; the task passes itself
     * as this to the search callbacks.
     */
    public class WallCheckTask implements Runnable {

        public Intent intent;
        public List<ItemEntity> entities;

        public WallCheckTask(Intent intent) {
            this.intent = intent;
        }

        public void notifyIfDue(Context context) {

            // Throttle on the stored start time: with 5 * 60_000 = 300000 ms, a last run at
            // 1,000,000 and now 1,200,000 gives 1,300,000 > 1,200,000, so the pass returns.
            long lastExecutionTime = Wallp.preferences.getLong("lastExecutionTimeInMili", 0);
            long currentTime = System.currentTimeMillis();
            if (lastExecutionTime + 5 * 60_000 > currentTime) {
                return;
            } else {
                // The timestamp is stored before the notification preference is read, so a pass
                // with notifications off still restarts the five-minute window; commit writes
                // synchronously.
                Wallp.preferences.edit().putLong("lastExecutionTimeInMili", System.currentTimeMillis()).commit();
            }

            // Defaults to true, so with no stored preference the check proceeds.
            boolean show = Wallp.preferences.getBoolean("prefIsShowNotification", true);
            if(!show){
                return;
            }

            // MONTH is zero-based, WEEK_OF_YEAR follows the default locale and DAY_OF_MONTH runs
            // from 1; each is compared as a string against stored records.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int currentMonth = calendar.get(Calendar.MONTH);
            int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);


            // A month record matches on the month number with highlightflag equal to the period
            // name; when none exists, a search for the first page of 200 popular videos, with
            // empty query, type and category, is handed to MonthCallback.
            ArrayList<WallRecord> monthRecords =
                    WallRecord.query(context, "wallofthemonth == ? AND highlightflag == ? ",
                            new String[]{String.valueOf(currentMonth), "wallofthemonth"});

            if (monthRecords.size() == 0) {
                String q = "";
                String video_type = "";
                String category = "";
                int page = 1;
                int per_page = 200;
                boolean editors_choice = false;
                String order = "popular";

                Fabric.getSearchApi().getSearchResult(q, video_type, category, page, per_page, editors_choice, order)
                        .enqueue(new MonthCallback(this, context));

            }

            ArrayList<WallRecord> weekRecords = WallRecord.query(context,
                    "walloftheweek == ? AND highlightflag == ? ",
                    new String[]{String.valueOf(currentWeek), "walloftheweek"});

            if (weekRecords.size() == 0) {

                // With entities present, nextInt(size) picks an index from 0 to size-1, e.g. 0 to
                // 199 for 200 items.
                if (entities != null && entities.size() > 0) {

                    Calendar cal2 = Calendar.getInstance();
                    cal2.setTimeInMillis(System.currentTimeMillis());
                    Random rand = new Random();

                    int i = rand.nextInt(entities.size());

                    ItemEntity item = entities.get(i);

                    // buildRecord saves the record before the permission check, so it is stored
                    // even when no preview is fetched.
                    WallRecord wallRecord = buildRecord(item, cal2, "walloftheweek", context);

                    // Either storage permission is enough to download the preview.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.
                            permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                            androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.
                                    permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Get Preview image
                        String subtitle = "Week: " + wallRecord.week;
                        // The id argument is unused by PreviewDownloadTask, and only the
                        // constructor's URL is read, not the one given to execute.
                        new PreviewDownloadTask(String.valueOf(item.getId()), item.getPreviewURL(),
                                subtitle, "Video of the week", wallRecord.id)
                                .execute(item.getPreviewURL());
                    }


                } else {

                    // No entities yet, so the same popular search is enqueued with WeekCallback
                    // instead.
                    String q = "";
                    String video_type = "";
                    String category = "";
                    int page = 1;
                    int per_page = 200;
                    boolean editors_choice = false;
                    String order = "popular";
                    Fabric.getSearchApi().getSearchResult(q, video_type, category, page, per_page, editors_choice, order)
                            .enqueue(new WeekCallback(this, context));
                }

            }

            // Same pattern as the week: match on the day of month and the walloftheday flag.
            ArrayList<WallRecord> dayRecords = WallRecord.query(context,
                    "walloftheday == ? AND highlightflag == ? ",
                    new String[]{String.valueOf(currentDay), "walloftheday"});


            if (dayRecords.size() == 0) {

                if (entities != null && entities.size() > 0) {

                    Calendar cal2 = Calendar.getInstance();
                    cal2.setTimeInMillis(System.currentTimeMillis());
                    Random rand = new Random();

                    int i = rand.nextInt(entities.size());

                    ItemEntity item = entities.get(i);

                    WallRecord wallRecord = buildRecord(item, cal2, "walloftheday", context);

                    if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.
                            permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                            androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.
                                    permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Get Preview image
                        String date = DateFormat.format("MM/dd/yyyy", new Date(wallRecord.timeMillis)).toString();
                        // The day preview's subtitle is the record's timestamp formatted as
                        // MM/dd/yyyy.
                        new PreviewDownloadTask(String.valueOf(item.getId()), item.getPreviewURL(),
                                date, "Video of the day", wallRecord.id)
                                .execute(item.getPreviewURL());
                    }


                } else {
                    // No entities yet, so the popular search is enqueued with DayCallback.
                    String q = "";
                    String video_type = "";
                    String category = "";
                    int page = 1;
                    int per_page = 200;
                    boolean editors_choice = false;
                    String order = "popular";
                    Fabric.getSearchApi().getSearchResult(q, video_type, category, page, per_page, editors_choice, order)
                            .enqueue(new DayCallback(this, context));
                }

            }


        }

        @Override
        public void run() {
            try {

                // Clearing running after one pass limits the loop to a single notifyIfDue; if
                // onDestroy already cleared the flag, nothing runs.
                while (running) {

                    notifyIfDue(getApplicationContext());
                    running = false;
                }

            } finally {
                // The finally stops the service even when notifyIfDue throws; enqueued searches
                // and preview downloads are asynchronous and may still be pending.
                wallcheckservice.this.stopSelf();
            }
        }

        /**
         * Copies the date parts of cal2, the item's id, video URLs, preview URL and user fields
         * into a new record marked with the period type, saves it and returns it so the caller can
         * read its id.
         */
        public final WallRecord buildRecord(ItemEntity item, Calendar cal2, String type, Context context) {
            WallRecord wallRecord = new WallRecord();
            wallRecord.description = "";

            wallRecord.timeMillis = cal2.getTimeInMillis();
            wallRecord.week = cal2.get(Calendar.WEEK_OF_YEAR);
            wallRecord.day = cal2.get(Calendar.DAY_OF_MONTH);
            wallRecord.month = cal2.get(Calendar.MONTH);

            // Tags are copied only when present, otherwise the record keeps its default.
            if (item.getTags() != null) {
                wallRecord.tags = item.getTags();
            }

            wallRecord.period = type;
            wallRecord.subtitle = "";

            wallRecord.hitId = item.getId().toString();
            wallRecord.entityId = item.getId().toString();

            // Each of the four video sizes is read directly, so the item must carry all of them.
            wallRecord.largeUrl = item.getVideos().getLarge().getUrl();
            wallRecord.mediumUrl = item.getVideos().getMedium().getUrl();
            wallRecord.tinyUrl = item.getVideos().getTiny().getUrl();
            wallRecord.smallUrl = item.getVideos().getSmall().getUrl();
            wallRecord.previewUrl = item.getPreviewURL();

            // userImageUrl is set only together with userName.
            if (item.getUserName() != null) {
                wallRecord.userName = item.getUserName();
                wallRecord.userImageUrl = item.getUserImageURL();
            }

            WallRecord.save(wallRecord, context);
            return wallRecord;
        }

        /**
         * Downloads the image at url in the background and, on completion, passes the bitmap,
         * title, date and record id to WallStore.saveImage.
         */
        public class PreviewDownloadTask extends AsyncTask {

            /**
             * Stays null when the download or decode fails, and onPostExecute passes that null on.
             */
            public Bitmap bitmap = null;
            public String date = "";
            public String title, url;
            public int id = -1;

            public PreviewDownloadTask(String key, String url,
                                       String date, String title, int id) {
                this.url = url;
                this.date = date;
                this.title = title;
                this.id = id;
            }

            @Override
            public Object doInBackground(Object[] params) {
                URL imageUrl = null;
                try {
                    imageUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try (InputStream in = imageUrl.openConnection().getInputStream()) {
                    // decodeStream returns null when the data cannot be decoded as an image.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object aVoid) {
                super.onPostExecute(aVoid);
                // Store
                WallStore.saveImage(bitmap, title, date, id, getApplicationContext());
            }
        }
    }
}
