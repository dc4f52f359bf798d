/*
 * Maps integer handshake codes to constants. fromValue scans all constants and returns UNKNOWN for
 * any unmatched code, so both 7 and -1 give UNKNOWN.
 */
package com.qiyukf.nimlib.quic;

public enum QuicHskStatus {
    UNKNOWN(-1),
    FAIL(0),
    SUCCESS(1),
    RESUMED_OK(2),
    RESUMED_FAIL(3);

    private final int value;

    private QuicHskStatus(int i) {
        this.value = i;
    }

    public static QuicHskStatus fromValue(int i) {
        for (QuicHskStatus quicHskStatus : values()) {
            if (quicHskStatus.getValue() == i) {
                return quicHskStatus;
            }
        }
        return UNKNOWN;
    }

    public final int getValue() {
        return this.value;
    }
}
