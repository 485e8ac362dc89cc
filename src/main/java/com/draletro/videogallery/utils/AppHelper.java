package com.draletro.videogallery.utils;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.draletro.videogallery.bdreceivers.ServiceReceiver;

/**
 * The app's own helper: the wall check broadcast to ServiceReceiver, and the storage permission.
 */
public class AppHelper {

    private static final String SERVICE_ACTION = "com.draletro.videogallery.bdreceivers.ServiceReceiver.SERVICEACTION";

    private static Intent serviceIntent(Context context) {
        return new Intent(context, ServiceReceiver.class).setAction(SERVICE_ACTION);
    }

    /** The broadcast to ServiceReceiver that an alarm fires. */
    public static PendingIntent wallCheckIntent(Context context, int requestCode) {
        return PendingIntent.getBroadcast(context, requestCode, serviceIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Starts the wall check: ServiceReceiver starts wallcheckservice. */
    public static void startWallCheck(Context context) {
        context.sendBroadcast(serviceIntent(context));
    }

    /**
     * True when downloads may be written to the public Downloads dir (no permission needed from
     * API 29 on); otherwise asks for WRITE_EXTERNAL_STORAGE and returns false.
     */
    public static boolean canWriteStorage(Activity activity) {
        if (Build.VERSION.SDK_INT >= 29 || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }
}
