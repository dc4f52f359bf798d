// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.sdk.msg.model.RevokeMsgNotification;

/** Removes the status-bar notification of a message that was withdrawn. */
public final class MsgRevokeNotifier {
    private MsgRevokeNotifier() {
    }

    public static void onRevoke(RevokeMsgNotification notification) {
        Context context = NimCore.getContext();
        if (context == null || notification.getMessage() == null || notification.getMessage().getSessionId() == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(notification.getMessage().getSessionId(), 0);
        }
    }
}
