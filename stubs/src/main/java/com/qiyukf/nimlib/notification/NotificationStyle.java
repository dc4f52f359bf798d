// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.msg.model.SessionAckInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** How message notifications are grouped: which id a message gets, and the title and text shown. */
abstract class NotificationStyle {
    protected final Context context;
    /** Posted notification ids by session id. */
    protected final Map<String, Integer> postedBySession = new HashMap<>();

    NotificationStyle(Context context) {
        this.context = context;
    }

    abstract int idFor(IMMessage message);

    final int getNotificationId(IMMessage message) {
        int id = idFor(message);
        postedBySession.put(message.getSessionId(), id);
        return id;
    }

    /** Opens the app's launch screen with the notified sessions. */
    PendingIntent createPendingIntent(Map<String, IMMessage> messages) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return null;
        }
        intent.putStringArrayListExtra("notified_sessions", new ArrayList<>(messages.keySet()));
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    String buildTitle(IMMessage message, int notifyOption, Map<String, IMMessage> messages, String notifyTitle, boolean titleOnlyShowAppName) {
        if (titleOnlyShowAppName) {
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        }
        return notifyTitle;
    }

    CharSequence buildContent(IMMessage message, String username, Map<String, IMMessage> messages, boolean hideContent) {
        if (hideContent) {
            return "";
        }
        String content = message.getContent() == null ? "" : message.getContent();
        return username == null ? content : username + ": " + content;
    }

    void applyExtras(Notification notification, int notifyOption) {
        notification.extras.putInt("notify_option", notifyOption);
    }

    /** A read-session task clears the notifications of those sessions; a refresh keeps them. */
    void dispatch(NotificationManager manager, NotifyTask task) {
        if (manager == null || task.type != 2) {
            return;
        }
        for (SessionAckInfo ack : task.sessionAcks) {
            Integer id = postedBySession.remove(ack.getSessionId());
            if (id != null && !postedBySession.containsValue(id)) {
                manager.cancel(NotificationType.MESSAGE.getId(), id);
            }
        }
    }
}
