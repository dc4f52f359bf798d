// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.report.constant;

/** Network kinds, with the ConnectivityManager type as value. */
public enum NetworkType {
    NONE(-1), MOBILE(0), WIFI(1), ETHERNET(9);

    private final int value;

    NetworkType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NetworkType of(int type) {
        for (NetworkType t : values()) {
            if (t.value == type) {
                return t;
            }
        }
        return NONE;
    }
}
