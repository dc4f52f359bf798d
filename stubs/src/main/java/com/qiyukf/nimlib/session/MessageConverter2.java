// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONObject;

import java.util.Map;

/** Moves between messages, recent sessions and JSON. */
public final class MessageConverter2 {
    private MessageConverter2() {
    }

    public static RecentSession convert(MessageImpl message) {
        RecentSession r = new RecentSession();
        r.setContactId(message.getSessionId());
        r.setSessionType(message.getSessionType());
        r.setRecentMessageId(message.getUuid());
        r.setMsgType(message.getMsgType());
        r.setContent(message.getContent());
        r.setFromAccount(message.getFromAccount());
        r.setTime(message.getTime());
        MsgAttachment a = message.getAttachment();
        if (a != null) {
            r.setAttachmentJson(a.toJson(false));
        }
        return r;
    }

    /** Stores and returns the recent session that the message makes. */
    public static RecentSession toRecentContact(MessageImpl message) {
        RecentSession r = convert(message);
        MsgDBHelper.updateRecent(r);
        return r;
    }

    public static String toJson(Map<String, Object> map) {
        return map == null || map.isEmpty() ? null : new JSONObject(map).toString();
    }

    public static boolean isLatestOfSession(IMMessage message) {
        MessageImpl latest = MsgDBHelper.queryLatestMessage(message.getSessionId(), message.getSessionType().getValue());
        return latest != null && latest.getUuid().equals(message.getUuid());
    }

    /** Points the session's recent entry at its newest remaining message, or drops it. */
    public static void refreshRecentContact(IMMessage message) {
        MessageImpl latest = MsgDBHelper.queryLatestMessage(message.getSessionId(), message.getSessionType().getValue());
        if (latest == null) {
            MsgDBHelper.deleteRecent(message.getSessionId(), message.getSessionType());
        } else {
            toRecentContact(latest);
        }
    }

    /** A revoked message leaves the store and is remembered as revoked. */
    public static void onMessageRevoked(IMMessage message) {
        MsgDBHelper.saveRevokeMessage(message.getUuid());
        MsgDBHelper.deleteMessage(message);
    }
}
