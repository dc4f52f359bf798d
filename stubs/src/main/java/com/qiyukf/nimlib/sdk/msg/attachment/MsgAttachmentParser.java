// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk.msg.attachment;

/** Turns a message's attachment text into an attachment. */
public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
