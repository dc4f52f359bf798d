/*
 * Maps each business type to a fixed integer code and back again.
 */
package com.qiyukf.nim.highavailable.enums;

public enum HAvailableBusinessType {
    BIZ_LBS(0),
    BIZ_FCS(1);

    private int value;

    HAvailableBusinessType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Scans the constants in order; a code with no matching constant, such as 2, yields null.
     */
    public static HAvailableBusinessType typeOfValue(int value) {
        for (HAvailableBusinessType t : HAvailableBusinessType.values()) {
            if (t.getValue() == value) {
                return t;
            }
        }
        return null;
    }
}
