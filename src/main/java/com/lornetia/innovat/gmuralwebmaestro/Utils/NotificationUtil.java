/*
 * createNotificationChannel builds a default-importance channel with vibration and public
 * lock-screen visibility, taking its id, name and description from string resources, and returns
 * the id. Below Android O it creates nothing and returns null.
 */
package com.lornetia.innovat.gmuralwebmaestro.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.lornetia.innovat.gmuralwebmaestro.R;

public class NotificationUtil {
    public static String createNotificationChannel(Context context) {
/*Create Notification Channel. This is required in Android O+ to display notifications.*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId       = context.getString(R.string.channel_id);
            String channelName         = context.getString(R.string.channel_name);
            String channelDescription  = context.getString(R.string.channel_description);
            int importance             = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel;
            channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDescription);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Registering an id that already exists does not duplicate the channel, and its
            // importance keeps the value first set, so calling this before every notification is
            // harmless.
            notificationManager.createNotificationChannel(channel);
            return channelId;
        }
        return null;
    }
}
