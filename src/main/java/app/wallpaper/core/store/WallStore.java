/*
 * Builds and posts a notification for a saved record on the channel that Wallp creates. Tapping it
 * launches MainActivity with the action action_notif_open and the record id in "_id".
 */
package app.wallpaper.core.store;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.draletro.videogallery.activities.MainActivity;

/**
 * Posts the notification of a saved pick; a tap opens MainActivity on the record.
 */
public class WallStore {

    public static void saveImage(Bitmap bitmap, String title, String date, int id, Context context) {
        Intent open = new Intent(context, MainActivity.class);
        open.setAction("action_notif_open");
        open.putExtra("_id", id);
        // the record id as request code keeps one PendingIntent (and its extra) per notification
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.draletro.videogallery.channel")
                .setSmallIcon(android.R.drawable.ic_menu_gallery)
                .setContentTitle(title)
                .setContentText(date)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Without a bitmap, the notification shows only the title and the text.
        if (bitmap != null) {
            builder.setLargeIcon(bitmap)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        }
        // Using the record id as the notification id makes a repeat for the same record replace
        // the earlier notification.
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
