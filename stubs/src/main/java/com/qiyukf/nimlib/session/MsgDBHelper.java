// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The message store: messages by uuid, revoke and delete marks, and one recent session per session. */
public final class MsgDBHelper {
    /** Set by the A/B test that maps null SQL arguments to empty strings. */
    public static volatile boolean abTestSelected;

    private static final Map<String, MessageImpl> messages = new LinkedHashMap<>();
    private static final Map<String, String> revoked = new HashMap<>();
    private static final Set<String> deleted = new HashSet<>();
    private static final Map<String, RecentSession> recents = new HashMap<>();

    private MsgDBHelper() {
    }

    private static String key(String sessionId, SessionTypeEnum type) {
        return type + "/" + sessionId;
    }

    public static synchronized void saveMessage(MessageImpl message) {
        messages.put(message.getUuid(), message);
    }

    public static synchronized void insertOrUpdateMessage(MessageImpl message, boolean replace) {
        if (replace || !messages.containsKey(message.getUuid())) {
            messages.put(message.getUuid(), message);
        }
    }

    public static synchronized void updateMessage(MessageImpl message) {
        if (messages.containsKey(message.getUuid())) {
            messages.put(message.getUuid(), message);
        }
    }

    public static synchronized void updateMessageStatus(MessageImpl message) {
        MessageImpl stored = messages.get(message.getUuid());
        if (stored != null) {
            stored.setStatus(message.getStatus());
        }
    }

    public static synchronized IMMessage queryMessageByUuid(String uuid) {
        return messages.get(uuid);
    }

    /** The newest message of the session, or null. */
    public static synchronized MessageImpl queryLatestMessage(String sessionId, int sessionType) {
        MessageImpl latest = null;
        for (MessageImpl m : messages.values()) {
            if (sessionId != null && sessionId.equals(m.getSessionId()) && m.getSessionType().getValue() == sessionType
                    && (latest == null || m.getTime() >= latest.getTime())) {
                latest = m;
            }
        }
        return latest;
    }

    /** Number of rows removed. */
    public static synchronized int deleteMessage(IMMessage message) {
        return message != null && messages.remove(message.getUuid()) != null ? 1 : 0;
    }

    public static synchronized void markDeleted(String uuid) {
        deleted.add(uuid);
    }

    public static synchronized boolean hasDeleteTag(String uuid) {
        return deleted.contains(uuid);
    }

    public static synchronized void saveRevokeMessage(String uuid) {
        revoked.put(uuid, String.valueOf(System.currentTimeMillis()));
    }

    /** When the message was revoked, or null. */
    public static synchronized String queryRevokeMessage(String uuid) {
        return revoked.get(uuid);
    }

    public static synchronized RecentSession queryRecentContact(String sessionId, SessionTypeEnum type) {
        return recents.get(key(sessionId, type));
    }

    public static synchronized void updateRecent(RecentSession recent) {
        recents.put(key(recent.getContactId(), recent.getSessionType()), recent);
    }

    public static synchronized void deleteRecent(String sessionId, SessionTypeEnum type) {
        recents.remove(key(sessionId, type));
    }
}
