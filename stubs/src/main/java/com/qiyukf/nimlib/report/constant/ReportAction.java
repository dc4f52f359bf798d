// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.report.constant;

/** The kinds of reported action, as the event rules compare them. */
public enum ReportAction {
    kTCP(1), kHTTP(2);

    private final int value;

    ReportAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
