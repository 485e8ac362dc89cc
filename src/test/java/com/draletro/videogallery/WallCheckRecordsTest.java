/*
 * Runs the wall check once, waits until the current month, week and day each have a flagged
 * record, clears the stored last run time, runs it again and expects three highlighted photos.
 */
package com.draletro.videogallery;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.wallpaper.core.data.WallRecord;
import app.wallpaper.data.model.PhotoItem;

import com.draletro.videogallery.services.wallcheckservice;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallCheckRecordsTest {

    @Test
    public void wallCheckSavesPicksItsOwnQueryFindsOnTheNextCheck() {
        // Returns at once; it only loads TestSupport, whose static block starts the search server
        // and sets pixabay.base.url first.
        TestSupport.await(() -> true);
        Context app = RuntimeEnvironment.getApplication();
        wallcheckservice.WallCheckTask task =
                Robolectric.buildService(wallcheckservice.class).create().get().new WallCheckTask(null);
        task.notifyIfDue(app);
        // MONTH counts from zero, so in March the month record must hold "2".
        Calendar now = Calendar.getInstance();
        String[][] selections = {
                {"wallofthemonth", String.valueOf(now.get(Calendar.MONTH))},
                {"walloftheweek", String.valueOf(now.get(Calendar.WEEK_OF_YEAR))},
                {"walloftheday", String.valueOf(now.get(Calendar.DAY_OF_MONTH))}};
        for (String[] s : selections) {
            // Rows must hold the current value in the named column and that column's name in
            // highlightflag.
            TestSupport.await(() -> WallRecord.query(app, s[0] + " == ? AND highlightflag == ? ",
                    new String[]{s[1], s[0]}).size() == 1);
        }
        // With the callbacks' hits in hand, a week or day it did not find would be saved at once.
        Wallp.preferences.edit().remove("lastExecutionTimeInMili").commit();
        task.notifyIfDue(app);
        assertEquals(3, PhotoItem.getHighlighted(app).size());
    }
}
