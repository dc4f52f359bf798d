// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.notification.compat.builder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Collects the parts of a notification. Flags, time, defaults, sound and lights may be set on
 * {@link #notification} directly; build copies them onto the built notification.
 */
public class NotificationBuilder {
    public final Notification notification = new Notification();
    public Bitmap largeIcon;
    private final Context context;
    private final String channel;
    private CharSequence title;
    private CharSequence text;
    private CharSequence ticker;
    private PendingIntent contentIntent;
    private int smallIcon;
    private int color;
    private String category;

    public NotificationBuilder(Context context, String channel) {
        this.context = context;
        this.channel = channel;
        this.notification.when = System.currentTimeMillis();
    }

    public NotificationBuilder setContentTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public NotificationBuilder setContentText(CharSequence text) {
        this.text = text;
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent intent) {
        this.contentIntent = intent;
        return this;
    }

    public NotificationBuilder setTicker(CharSequence ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationBuilder setSmallIcon(int icon) {
        this.smallIcon = icon;
        return this;
    }

    public NotificationBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public NotificationBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public Notification build() {
        Notification.Builder b = Build.VERSION.SDK_INT >= 26 && channel != null
                ? new Notification.Builder(context, channel) : new Notification.Builder(context);
        b.setContentTitle(title).setContentText(text).setTicker(ticker).setContentIntent(contentIntent)
                .setWhen(notification.when).setColor(color).setCategory(category);
        if (smallIcon != 0) {
            b.setSmallIcon(smallIcon);
        }
        if (largeIcon != null) {
            b.setLargeIcon(largeIcon);
        }
        Notification n = b.build();
        n.flags |= notification.flags;
        n.defaults = notification.defaults;
        n.sound = notification.sound;
        n.audioStreamType = notification.audioStreamType;
        n.ledARGB = notification.ledARGB;
        n.ledOnMS = notification.ledOnMS;
        n.ledOffMS = notification.ledOffMS;
        return n;
    }
}
