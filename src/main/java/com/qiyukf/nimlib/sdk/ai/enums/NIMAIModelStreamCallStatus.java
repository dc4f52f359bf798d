/*
 * Maps stream-call end statuses to the integer codes 0, 2, 4 and 5, in both directions.
 */
package com.qiyukf.nimlib.sdk.ai.enums;

/**
 * AI模型结束调用状态
 */
public enum NIMAIModelStreamCallStatus {

    NIM_AI_MODEL_STREAM_CALL_STATUS_NONE(0),

    NIM_AI_MODEL_STREAM_CALL_STATUS_STOPPED(2),

    NIM_AI_MODEL_STREAM_CALL_STATUS_GENERATED(4),

    NIM_AI_MODEL_STREAM_CALL_STATUS_ABORTED(5),
    ;

    private final int value;

    NIMAIModelStreamCallStatus(int value) {
        this.value = value;
    }

    /**
     * Scans the constants in order. Any unlisted code, such as 1 or 3, falls back to NONE rather
     * than returning null.
     */
    public static NIMAIModelStreamCallStatus typeOfValue(int value) {
        for (NIMAIModelStreamCallStatus status : values()) {
            if (status.getValue() == value) {
                return status;
            }
        }

        return NIM_AI_MODEL_STREAM_CALL_STATUS_NONE;
    }

    public final int getValue() {
        return value;
    }
}
