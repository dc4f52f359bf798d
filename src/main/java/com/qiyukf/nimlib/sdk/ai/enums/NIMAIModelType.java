/*
 * Maps AI model types to the integer codes 0 to 3. typeOfValue returns the matching constant and
 * falls back to UNKNOWN for any other code, so 7 gives UNKNOWN.
 */
package com.qiyukf.nimlib.sdk.ai.enums;

/**
 * 数字人模型类型
 */
public enum NIMAIModelType {

    NIM_AI_MODEL_TYPE_UNKNOWN(0),

    NIM_AI_MODEL_TYPE_QWEN(1),

    NIM_AI_MODEL_TYPE_AZURE(2),

    NIM_AI_MODEL_TYPE_PRIVATE(3),
    ;

    private int value;

    NIMAIModelType(int value) {
        this.value = value;
    }

    public static NIMAIModelType typeOfValue(int value) {
        for (NIMAIModelType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return NIM_AI_MODEL_TYPE_UNKNOWN;
    }

    public final int getValue() {
        return value;
    }
}
