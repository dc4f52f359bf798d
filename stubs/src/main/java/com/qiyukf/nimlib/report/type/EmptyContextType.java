// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.report.type;

/** Operation kinds of one report extension; the value goes into its operation type. */
public enum EmptyContextType {
    DEFAULT(0);

    private final int value;

    EmptyContextType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
