/*
 * Holds one piece of a streamed AI model reply: its text, the time the piece arrived, a type code
 * and its index. All four values come from the public constructor and are only read afterwards,
 * since there are no setters.
 */
package com.qiyukf.nimlib.sdk.ai.model;

import java.io.Serializable;

// AI 流式调用的单个分片数据
public class NIMAIModelStreamCallChunk implements Serializable {

    /**
     * 该分片响应时间
     */
    private long chunkTime;
    /**
     * 文本内容
     */
    private String content;
    /**
     * 该数据的索引
     */
    private int index;
    /**
     * 分片类型
     */
    private int type;

    /**
     * Nothing outside the class can use this constructor, which leaves null text and zero numbers,
     * so outside callers must supply all four values.
     */
    private NIMAIModelStreamCallChunk() {
    }

    public NIMAIModelStreamCallChunk(String content, long chunkTime, int type, int index) {
        this.content = content;
        this.chunkTime = chunkTime;
        this.type = type;
        this.index = index;
    }

    public long getChunkTime() {
        return chunkTime;
    }

    public String getContent() {
        return content;
    }

    /**
     * 流式调用中该回调的索引
     */
    public int getIndex() {
        return index;
    }

    /**
     * 流式调用中该回调的分片类型
     */
    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "NIMAIModelStreamCallChunk{" + "content='" + content + '\'' + ", chunkTime=" + chunkTime + ", type=" + type + ", index=" + index + '}';
    }
}
