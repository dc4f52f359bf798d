/*
 * Converts between integer AI status codes on a message and enum constants, and falls back to the
 * unknown constant for any code it does not define.
 */
package com.qiyukf.nimlib.sdk.msg.constant;

public enum NIMMessageAIStatus {
    /**
     * 未知AI状态
     */
    NIM_MESSAGE_AI_STATUS_UNKNOW(0),
    /**
     * @AI
     */
    NIM_MESSAGE_AI_STATUS_AT(1),
    /**
     * AI回复
     */
    NIM_MESSAGE_AI_STATUS_RESPONSE(2);

    private int value;

    NIMMessageAIStatus(int value) {
        this.value = value;
    }

    /**
     * NIMMessageAIStatus的typeOfValue方法
     *
     * @param typeValue 参数typeValue
     * @return 返回NIMMessageAIStatus类型值
     */
    public static NIMMessageAIStatus typeOfValue(int typeValue) {
        // Matches on the stored code by a linear scan over values(), so typeOfValue(2) returns
        // NIM_MESSAGE_AI_STATUS_RESPONSE.
        for (NIMMessageAIStatus memberStatus : values()) {
            if (memberStatus.getValue() == typeValue) {
                return memberStatus;
            }
        }
        // Any code other than 0, 1 or 2, such as 7, ends here, so this method never returns null.
        return NIM_MESSAGE_AI_STATUS_UNKNOW;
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
