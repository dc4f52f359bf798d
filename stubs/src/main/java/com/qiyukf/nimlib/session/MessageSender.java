// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.invocation.MsgEventNotifier;
import com.qiyukf.nimlib.invocation.RequestSender;
import com.qiyukf.nimlib.ysf.request.YsfSendCallback;

/** Stores an outgoing message, marks it sending and reports it; the callback learns the outcome. */
public final class MessageSender {
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_SENT = 2;
    public static final int STATUS_FAILED = 3;

    private MessageSender() {
    }

    public static void send(MessageImpl message, boolean resend, RequestSender sender, YsfSendCallback callback) {
        message.setStatus(STATUS_SENDING);
        if (resend) {
            MsgDBHelper.updateMessage(message);
        } else {
            MsgDBHelper.saveMessage(message);
        }
        MsgEventNotifier.notifyMessageStatus(message);
        MessageConverter2.toRecentContact(message);
        callback.onSent(message, sender);
    }
}
