/*
 * Daily variant of PeriodCallback: it stores picks under the "walloftheday" period, titles the
 * notification "Video of the day", and shows the record's time as month/day/four-digit year.
 */
package app.wallpaper.core.callback;

import android.content.Context;
import android.text.format.DateFormat;

import app.wallpaper.core.data.WallRecord;

import com.draletro.videogallery.services.wallcheckservice;

import java.util.Date;

public class DayCallback extends PeriodCallback {

    public DayCallback(wallcheckservice.WallCheckTask task, Context context) {
        super(task, context, "walloftheday", "Video of the day");
    }

    @Override
    String subtitle(WallRecord record) {
        return DateFormat.format("MM/dd/yyyy", new Date(record.timeMillis)).toString();
    }
}
