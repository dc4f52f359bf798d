// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.push.packet.asymmetric;

/** Key exchange cipher of the link handshake. */
public enum AsymmetricType {
    RSA(1), SM2(2);

    private final int value;

    AsymmetricType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** RSA for unknown values. */
    public static AsymmetricType value(int value) {
        for (AsymmetricType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return RSA;
    }
}
