/*
 * Translates the integer stream status codes of an AI message into enum constants and back. The
 * codes run from -1 to 5, and any code outside that set falls back to the no-stream constant.
 */
package com.qiyukf.nimlib.sdk.msg.enums;

public enum NIMMessageAIStreamStatus {
    /**
     * 正在流式
     */
    NIM_MESSAGE_AI_STREAM_STATUS_STREAMING(-1),
    /**
     * 没有流式
     */
    NIM_MESSAGE_AI_STREAM_STATUS_NONE(0),
    /**
     * 占位消息
     */
    NIM_MESSAGE_AI_STREAM_STATUS_PLACEHOLDER(1),
    /**
     * 停止流式
     */
    NIM_MESSAGE_AI_STREAM_STATUS_STOPPED(2),
    /**
     * 更新最终内容
     */
    NIM_MESSAGE_AI_STREAM_STATUS_UPDATED(3),
    /**
     * 生成最终内容
     */
    NIM_MESSAGE_AI_STREAM_STATUS_GENERATED(4),
    /**
     * 终止生成
     */
    NIM_MESSAGE_AI_STREAM_STATUS_ABORTED(5),
    ;

    private final int value;

    NIMMessageAIStreamStatus(int value) {
        this.value = value;
    }


    /**
     * NIMMessageAIStreamStatus的typeOfValue方法
     *
     * @param typeValue 参数typeValue
     * @return 返回NIMMessageAIStreamStatus类型值
     */
    public static NIMMessageAIStreamStatus typeOfValue(int typeValue) {
        // Matching uses the stored code, not the ordinal, so typeOfValue(-1) returns STREAMING and
        // typeOfValue(0) returns NONE, although their ordinals are 0 and 1.
        for (NIMMessageAIStreamStatus status : values()) {
            if (status.getValue() == typeValue) {
                return status;
            }
        }
        // An unmatched code such as 6 is treated as no streaming, so this method never returns
        // null.
        return NIM_MESSAGE_AI_STREAM_STATUS_NONE;
    }

    /**
     * 获取status的getValue方法
     *
     * @return 返回getValue类型值
     */
    public final int getValue() {
        return value;
    }
}
