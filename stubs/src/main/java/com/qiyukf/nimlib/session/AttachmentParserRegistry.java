// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Attachment parsers by message type, and the per-message state of streamed messages. */
public final class AttachmentParserRegistry {
    private static final AttachmentParserRegistry INSTANCE = new AttachmentParserRegistry();
    private final Map<Integer, MsgAttachmentParser> parsers = new ConcurrentHashMap<>();
    private final Map<String, StringBuilder> streamCache = new ConcurrentHashMap<>();
    private final Map<String, Object> streamListeners = new ConcurrentHashMap<>();
    private final Map<String, Long> streamStartTimes = new ConcurrentHashMap<>();
    private final Map<String, Integer> streamStates = new ConcurrentHashMap<>();

    public static AttachmentParserRegistry getInstance() {
        return INSTANCE;
    }

    public Map<Integer, MsgAttachmentParser> getParsers() {
        return parsers;
    }

    public void appendStream(String uuid, String chunk) {
        streamCache.computeIfAbsent(uuid, k -> new StringBuilder()).append(chunk);
        streamStartTimes.putIfAbsent(uuid, android.os.SystemClock.elapsedRealtime());
    }

    /** 0 when the message has no stream running. */
    public long getStreamStartTime(String uuid) {
        Long t = streamStartTimes.get(uuid);
        return t == null ? 0 : t;
    }

    public void clearStreamCache(String uuid) {
        streamCache.remove(uuid);
    }

    public void clearStreamListener(String uuid) {
        streamListeners.remove(uuid);
    }

    public void clearStreamStartTime(String uuid) {
        streamStartTimes.remove(uuid);
    }

    public void clearStreamState(String uuid) {
        streamStates.remove(uuid);
    }
}
