/*
 * Forwards each received broadcast to wallcheckservice, copying its action and any extras onto a
 * new service intent.
 */
package com.draletro.videogallery.bdreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.draletro.videogallery.services.wallcheckservice;

public class ServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent startIntent = new Intent(context, wallcheckservice.class);
        startIntent.setAction(intent.getAction());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            startIntent.putExtras(extras);
        }
        // From Android O, background apps may not start ordinary services, so
        // startForegroundService is used, and the service must then call startForeground promptly
        // or the system stops the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(startIntent);
        } else {
            context.startService(startIntent);
        }
    }
}
