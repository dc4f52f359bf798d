// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/** A customization whose ticker may carry styled text. */
public interface MessageNotifierCustomizationCompat extends MessageNotifierCustomization {
    CharSequence makeTickerChars(String nick, IMMessage message);
}
