package com.lornetia.innovat.gmuralwebmaestro.Utils;

import androidx.core.app.NotificationCompat;

/**
 * Guarda el ultimo NotificationCompat.Builder que armo el servicio de mensajes.
 */
public class GlobalNotificationBuilder {
    private static NotificationCompat.Builder objBuilder;

    /**
     * Each call replaces the builder kept before it, and passing null clears it.
     */
    public static void setNotificationCompatBuilderInstance(NotificationCompat.Builder builder) {
        objBuilder = builder;
    }
}
