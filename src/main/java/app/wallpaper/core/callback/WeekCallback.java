/*
 * Weekly variant of PeriodCallback under "walloftheweek"; its subtitle is the record's week
 * number, so week 12 gives "Week: 12".
 */
package app.wallpaper.core.callback;

import android.content.Context;

import app.wallpaper.core.data.WallRecord;

import com.draletro.videogallery.services.wallcheckservice;

public class WeekCallback extends PeriodCallback {

    public WeekCallback(wallcheckservice.WallCheckTask task, Context context) {
        super(task, context, "walloftheweek", "Video of the week");
    }

    @Override
    String subtitle(WallRecord record) {
        return "Week: " + record.week;
    }
}
