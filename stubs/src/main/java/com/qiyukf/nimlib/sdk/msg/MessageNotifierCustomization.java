// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/** Lets the app word the notification of a message. */
public interface MessageNotifierCustomization {
    String makeTicker(String nick, IMMessage message);

    String makeCategory(IMMessage message);
}
