// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.notification;

import android.content.Context;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/** One notification per session. */
final class ContactStyle extends NotificationStyle {
    ContactStyle(Context context) {
        super(context);
    }

    @Override
    int idFor(IMMessage message) {
        return String.valueOf(message.getSessionId()).hashCode();
    }
}
