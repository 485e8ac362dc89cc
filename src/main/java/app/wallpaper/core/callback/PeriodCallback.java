/*
 * Handles the result of a video search for one highlight period. A successful, non-empty response
 * replaces the task's entities, and one item is chosen at random. The task turns that item into a
 * record for the current time and this callback's period. When a storage permission is held, the
 * task's preview download is started with the subclass's subtitle and title. Subclasses supply
 * only the period key, the title and the subtitle.
 */
package app.wallpaper.core.callback;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.wallpaper.core.data.WallRecord;

import com.draletro.videogallery.pixbay.ItemEntity;
import com.draletro.videogallery.pixbay.SearchEntity;
import com.draletro.videogallery.services.wallcheckservice;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The body shared by Day/Week/MonthCallback: picks a hit, saves it as the period's record and
 * fetches its preview for the notification.
 */
abstract class PeriodCallback implements Callback<SearchEntity> {

    public final wallcheckservice.WallCheckTask task;
    public final Context context;
    public final String period;
    public final String title;

    PeriodCallback(wallcheckservice.WallCheckTask task, Context context, String period, String title) {
        this.task = task;
        this.context = context;
        this.period = period;
        this.title = title;
    }

    abstract String subtitle(WallRecord record);

    @Override
    public void onResponse(Call<SearchEntity> call, Response<SearchEntity> response) {
        // An error status or an empty body ends the call quietly; nothing is built or downloaded.
        if (!response.isSuccessful() || response.body() == null) {
            return;
        }
        List<ItemEntity> items = response.body().getItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        task.entities = items;
        // picked the way the task picks from its entities
        int i = new Random().nextInt(items.size());
        ItemEntity item = items.get(i);
        WallRecord record = task.buildRecord(item, Calendar.getInstance(), period, context);
        // Either storage permission is enough to start the preview download; without both, the
        // record is still built but no preview is fetched.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            task.new PreviewDownloadTask(String.valueOf(item.getId()), item.getPreviewURL(),
                    subtitle(record), title, record.id).execute(item.getPreviewURL());
        }
    }

    @Override
    public void onFailure(Call<SearchEntity> call, Throwable t) {
    }
}
