package com.qiyukf.nimlib.sdk.msg.enums;

/**
 * AI 流通道停止的操作类型
 */
public enum NIMMessageAIStreamStopOpType {
    /**
     * 默认操作
     */
    NIM_MESSAGE_AI_STREAM_STOP_OP_DEFAULT(0),
    /**
     * 撤回消息
     */
    NIM_MESSAGE_AI_STREAM_STOP_OP_REVOKE(1),
    /**
     * 更新消息
     */
    NIM_MESSAGE_AI_STREAM_STOP_OP_UPDATE(2),
    ;

    private final int value;

    NIMMessageAIStreamStopOpType(int value) {
        this.value = value;
    }

    /**
     * 获取状态 NIMMessageAIStreamStopOpType 的 typeOfValue
     *
     * @param typeValue 参数 typeValue
     * @return 返回 NIMMessageAIStreamStopOpType 类型值
     */
    public static NIMMessageAIStreamStopOpType typeOfValue(int typeValue) {
        // Only 0, 1 and 2 match. Any other value returns null, so callers must not assume a
        // non-null result or call getValue() on it directly.
        for (NIMMessageAIStreamStopOpType status : values()) {
            if (status.getValue() == typeValue) {
                return status;
            }
        }
        return null;
    }

    /**
     * 获取opType的getValue方法
     *
     * @return 返回getValue类型值
     */
    public final int getValue() {
        return value;
    }
}
