// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.notification;

import android.content.Context;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/** All messages in one notification, counting them when there are several. */
final class AllMessagesStyle extends NotificationStyle {
    AllMessagesStyle(Context context) {
        super(context);
    }

    @Override
    int idFor(IMMessage message) {
        return 0;
    }

    @Override
    CharSequence buildContent(IMMessage message, String username, Map<String, IMMessage> messages, boolean hideContent) {
        if (!hideContent && messages != null && messages.size() > 1) {
            return messages.size() + " new messages";
        }
        return super.buildContent(message, username, messages, hideContent);
    }
}
