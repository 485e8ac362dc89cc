/*
 * On every broadcast it receives, it schedules a wake-up alarm for the check intent AppHelper
 * builds and also starts the check immediately through AppHelper.
 */
package com.draletro.videogallery.bdreceivers;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.draletro.videogallery.utils.AppHelper;

public class NetworkUpdatesReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent bootintent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Elapsed realtime also counts deep sleep, so the alarm fires 10000 ms (10 seconds) after
        // receipt even if the device was asleep.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, elapsedRealtime + 10000, AppHelper.wallCheckIntent(context, 50));
        AppHelper.startWallCheck(context);
    }
}
