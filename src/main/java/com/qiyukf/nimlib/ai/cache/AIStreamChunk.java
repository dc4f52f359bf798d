/*
 * Decodes one streamed AI response fragment from a tagged packet into a mutable value object.
 * parse reads these tags: tag 2 as the request id, optional tag 1 as the account, tag 3 as a chunk
 * type code, tag 5 as the final-chunk flag, tag 4 as a JSON string with the text and its ordering
 * fields, and optional tag 6 as retrieval info. The getters and setters then expose or adjust the
 * result.
 */
package com.qiyukf.nimlib.ai.cache;

import com.qiyukf.nimlib.ai.AIProtocolTransfer;
import com.qiyukf.nimlib.ai.enums.AIStreamChunkType;
import com.qiyukf.nimlib.log.core.impl.Logger2;
import com.qiyukf.nimlib.push.packet.custom.PacketReader;
import com.qiyukf.nimlib.sdk.ai.model.NIMAIRAGInfo;

import java.util.List;

import org.json.JSONObject;

public final class AIStreamChunk {

    private String requestId;
    private String accountId;
    private AIStreamChunkType chunkType;
    private boolean last;

    // 从 tag 4 的 JSON 中解析出的字段
    private String msg;
    private int type;
    private int index;
    private long timestamp;

    private List<NIMAIRAGInfo> aiRAGs;

    /**
     * Returns null only when the reader is null; otherwise it returns a chunk, even if the JSON
     * body fails to parse.
     */
    public static AIStreamChunk parse(PacketReader reader) {
        if (reader == null) {
            return null;
        }
        AIStreamChunk chunk = new AIStreamChunk();
        chunk.requestId = reader.getString(2);
        if (reader.has(1)) {
            chunk.accountId = reader.getString(1);
        }
        // A code with no matching constant becomes AI_STREAM_CHUNK_TYPE_UNKNOWN rather than
        // failing.
        chunk.chunkType = AIStreamChunkType.fromCode(reader.getInt(3));
        // Only the value 1 marks the last chunk; 0 or any other number means the chunk is not
        // last.
        chunk.last = reader.getInt(5) == 1;
        // tag 4 是 JSON 字符串
        String msgJson = reader.getString(4);
        if (msgJson != null) {
            // Fields are assigned in order, so a failure stops partway: if "index" is missing, msg
            // and type keep their parsed values while index and timestamp stay 0.
            try {
                JSONObject jsonObject = new JSONObject(msgJson);
                chunk.msg = jsonObject.getString("msg");
                chunk.type = jsonObject.getInt("type");
                chunk.index = jsonObject.getInt("index");
                chunk.timestamp = jsonObject.getLong("timestamp");
            } catch (Throwable t) {
                Logger2.logError("AIStreamChunk", "parse AIStreamChunk error", t);
            }
        }
        if (reader.has(6)) {
            chunk.aiRAGs = AIProtocolTransfer.ragInfoListFromJson( reader.getString(6));
        }
        return chunk;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public AIStreamChunkType getChunkType() {
        return chunkType;
    }

    public void setChunkType(AIStreamChunkType chunkType) {
        this.chunkType = chunkType;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<NIMAIRAGInfo> getAIRAGs() {
        return aiRAGs;
    }
}
