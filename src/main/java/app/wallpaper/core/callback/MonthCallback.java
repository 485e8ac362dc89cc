/*
 * Monthly variant of PeriodCallback: it stores picks under "wallofthemonth", titles the
 * notification "Video of the month", and subtitles it with the full month name of the record's
 * time in the default locale.
 */
package app.wallpaper.core.callback;

import android.content.Context;
import android.text.format.DateFormat;

import app.wallpaper.core.data.WallRecord;

import com.draletro.videogallery.services.wallcheckservice;

import java.util.Date;

public class MonthCallback extends PeriodCallback {

    public MonthCallback(wallcheckservice.WallCheckTask task, Context context) {
        super(task, context, "wallofthemonth", "Video of the month");
    }

    @Override
    String subtitle(WallRecord record) {
        return DateFormat.format("MMMM", new Date(record.timeMillis)).toString();
    }
}
