/*
 * Maps the integer direction of a message fetch to FORWARD (0) or BACKWARD (1), and treats any
 * other code as FORWARD.
 */
package com.qiyukf.nimlib.sdk.msg.model;

/**
 * 获取消息方向
 */
public enum GetMessageDirectionEnum {

    /**
     * 往前获取
     */
    FORWARD(0),

    /**
     * 往后获取
     */
    BACKWARD(1);

    /**
     * Set only by the constructor and read through getValue.
     */
    private int value;

    GetMessageDirectionEnum(int value) {
        this.value = value;
    }

    /**
     * GetMessageDirectionEnum的typeOfValue方法
     *
     * @param value 参数value
     * @return 返回GetMessageDirectionEnum类型值
     */
    public static GetMessageDirectionEnum typeOfValue(int value) {
        for (GetMessageDirectionEnum t : values()) {
            if (t.getValue() == value) {
                return t;
            }
        }
        // Unknown codes, for example 5 or -1, default to FORWARD instead of null.
        return FORWARD;
    }

    /**
     * 获取value的getValue方法
     *
     * @return 返回getValue类型值
     */
    public final int getValue() {
        return value;
    }
}
