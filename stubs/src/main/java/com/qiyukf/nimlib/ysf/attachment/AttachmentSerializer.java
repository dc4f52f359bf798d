// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.ysf.attachment;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/** The text a session list shows for a message: its content, else its attachment JSON. */
public final class AttachmentSerializer {
    private static final AttachmentSerializer INSTANCE = new AttachmentSerializer();

    public static AttachmentSerializer getInstance() {
        return INSTANCE;
    }

    public String serialize(IMMessage message) {
        if (message.getContent() != null && !message.getContent().isEmpty()) {
            return message.getContent();
        }
        MsgAttachment a = message.getAttachment();
        return a == null ? "" : a.toJson(false);
    }
}
