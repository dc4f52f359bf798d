// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk.ysf;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/** Message service of the customer-service chat. */
public interface YsfService {
    void registerAttachmentParser(int type, MsgAttachmentParser parser);

    InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notifyToOpened);

    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);

    InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend);

    void updateIMMessageStatus(IMMessage msg, boolean notify);

    void updateMessage(IMMessage msg, boolean notify);
}
