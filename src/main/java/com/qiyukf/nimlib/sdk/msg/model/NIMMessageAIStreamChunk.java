package com.qiyukf.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * Message流式传输数据块
 * 用于描述流式消息传输过程中的单个数据块。
 */
public class NIMMessageAIStreamChunk implements Serializable {

    // 消息时间戳
    private long messageTime;

    // 数据块内容
    private String content;

    // 数据块时间戳
    private long chunkTime;

    // 流式传输的数据块类型
    private int type = 0;

    // 流式传输中数据块的序列号
    private int index;

    /**
     * 私有内部构造函数
     */
    private NIMMessageAIStreamChunk() {
    }

    /**
     * 构造函数
     *
     * @param content     数据块内容
     * @param messageTime 消息时间戳
     * @param chunkTime   数据块时间戳
     * @param type        流式传输的数据块类型
     * @param index       流式传输中数据块的序列号
     */
    public NIMMessageAIStreamChunk(String content, long messageTime, long chunkTime, int type, int index) {
        // Every field is set only here and there are no setters, so a chunk does not change after
        // construction. The default type of 0 only applies through the private constructor.
        this.content = content;
        this.messageTime = messageTime;
        this.chunkTime = chunkTime;
        this.type = type;
        this.index = index;
    }

    /**
     * 获取数据块时间戳
     *
     * @return 返回chunkTime类型值
     */
    public long getChunkTime() {
        return chunkTime;
    }

    /**
     * 获取数据块内容
     *
     * @return 返回content类型值
     */
    public String getContent() {
        return content;
    }

    /**
     * 获取流式传输中数据块的序列号
     *
     * @return 返回index类型值
     */
    public int getIndex() {
        return index;
    }

    /**
     * 获取消息时间戳
     *
     * @return 返回messageTime类型值
     */
    public long getMessageTime() {
        return messageTime;
    }

    /**
     * 获取流式传输的数据块类型
     *
     * @return 返回type类型值
     */
    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // content is printed in full, so a long chunk produces an equally long string, for example
        // in logs.
        return "NIMMessageAIStreamChunk{" +
                "content='" + content + '\'' +
                ", messageTime=" + messageTime +
                ", chunkTime=" + chunkTime +
                ", type=" + type +
                ", index=" + index +
                '}';
    }
}
