/*
 * Converts between integer codes and the two AI regeneration operation types, and returns null for
 * any code it does not know.
 */
package com.qiyukf.nimlib.sdk.msg.enums;

/**
 * AI 消息重新生成的操作类型
 */
public enum NIMMessageAIRegenOpType {
    /**
     * 更新消息
     */
    NIM_MESSAGE_AI_REGEN_OP_UPDATE(1),
    /**
     * 重新生成消息
     */
    NIM_MESSAGE_AI_REGEN_OP_NEW(2),
    /**
     * The codes start at 1, so no constant has the code 0.
     */
    ;

    private final int value;

    NIMMessageAIRegenOpType(int value) {
        this.value = value;
    }

    /**
     * 获取NIMMessageAIRegenOpType的typeOfValue方法
     *
     * @param typeValue 参数typeValue
     * @return 返回NIMMessageAIRegenOpType类型值
     */
    public static NIMMessageAIRegenOpType typeOfValue(int typeValue) {
        for (NIMMessageAIRegenOpType status : values()) {
            if (status.getValue() == typeValue) {
                return status;
            }
        }
        // Unknown codes such as 0 or 3 yield null rather than a default constant, so callers must
        // check the result before calling getValue on it.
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
