// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.invocation;

import com.qiyukf.nimlib.session.MessageImpl;

import java.util.List;

/** Message events of service calls, on the same observers as the event notifier. */
public final class MsgEventNotifier extends com.qiyukf.nimlib.event.MsgEventNotifier {
    public static void notifyMessageStatus(MessageImpl message) {
        post("status", message);
    }

    public static void notifyReceiveMessages(List<MessageImpl> messages) {
        post("receive", messages);
    }
}
