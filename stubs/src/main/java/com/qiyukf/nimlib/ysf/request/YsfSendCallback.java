// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.ysf.request;

import com.qiyukf.nimlib.invocation.MsgEventNotifier;
import com.qiyukf.nimlib.invocation.RequestSender;
import com.qiyukf.nimlib.session.MessageImpl;
import com.qiyukf.nimlib.session.MessageSender;
import com.qiyukf.nimlib.session.MsgDBHelper;

/** Marks a handed-over message sent and answers the caller. */
public class YsfSendCallback {
    public void onSent(MessageImpl message, RequestSender sender) {
        message.setStatus(MessageSender.STATUS_SENT);
        MsgDBHelper.updateMessageStatus(message);
        MsgEventNotifier.notifyMessageStatus(message);
        sender.request(200).send();
    }
}
