// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.push.packet.symmetry;

/** Body cipher of the link. */
public enum SymmetryType {
    RC4(1), AES(2), SM4(4);

    private final int value;

    SymmetryType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** RC4 for unknown values. */
    public static SymmetryType value(int value) {
        for (SymmetryType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return RC4;
    }
}
