/*
 * Maps the integer sort order of query results to DESC (0) or ASC (1) and back, and returns null
 * for other codes.
 */
package com.qiyukf.nimlib.sdk.msg.model;

/**
 * 查询结果排序方式
 */
public enum SearchOrderEnum {
    /**
     * 逆序
     */
    DESC(0),

    /**
     * 顺序
     */
    ASC(1),
    ;

    private int value;

    SearchOrderEnum(int value) {
        this.value = value;
    }

    /**
     * SearchOrderEnum的typeOfValue方法
     *
     * @param value 参数value
     * @return 返回SearchOrderEnum类型值
     */
    public static SearchOrderEnum typeOfValue(int value) {
        // Scans values() for a matching stored code, so typeOfValue(1) returns ASC.
        for (SearchOrderEnum t : values()) {
            if (t.getValue() == value) {
                return t;
            }
        }
        // Callers must handle null here, for example for code 2.
        return null;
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
