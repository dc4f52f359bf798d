// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** The four message channels (ring and vibrate, ring, vibrate, silent), made on first use; an app may name its own. */
final class NotificationHelper {
    private static final String RING_VIBRATE = "chat_message_ring_vibrate";
    private static final String RING = "chat_message_ring";
    private static final String VIBRATE = "chat_message_vibrate";
    private static final String SILENT = "chat_message_silent";
    private static volatile String customChannel;

    private NotificationHelper() {
    }

    static void init(Context context) {
        if (context == null || Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        nm.createNotificationChannel(channel(RING_VIBRATE, NotificationManager.IMPORTANCE_HIGH, true, true));
        nm.createNotificationChannel(channel(RING, NotificationManager.IMPORTANCE_HIGH, false, true));
        nm.createNotificationChannel(channel(VIBRATE, NotificationManager.IMPORTANCE_HIGH, true, false));
        nm.createNotificationChannel(channel(SILENT, NotificationManager.IMPORTANCE_LOW, false, false));
    }

    private static NotificationChannel channel(String id, int importance, boolean vibrate, boolean ring) {
        NotificationChannel c = new NotificationChannel(id, "Messages", importance);
        c.enableVibration(vibrate);
        if (!ring) {
            c.setSound(null, null);
        }
        return c;
    }

    static void setCustomChannel(String channelId) {
        customChannel = channelId;
    }

    /** The app's own channel, or null to let the caller choose by ring and vibrate. */
    static String getChannelId(Context context, boolean ignoreNotify, boolean bursty, boolean ring, boolean vibrate) {
        return customChannel;
    }

    static String getRingVibrateChannel(Context context) {
        return RING_VIBRATE;
    }

    static String getRingChannel(Context context) {
        return RING;
    }

    static String getVibrateChannel(Context context) {
        return VIBRATE;
    }

    static String getSilentChannel(Context context) {
        return SILENT;
    }
}
