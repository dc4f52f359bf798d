// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk.msg.attachment;

/** A message attachment, kept as JSON. */
public interface MsgAttachment {
    String toJson(boolean send);
}
