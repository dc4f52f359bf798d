// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.report.model;

/** The kinds of reported action. */
public enum ReportAction {
    kTCP(1), kHTTP(2), kBusiness(3), kDatabase(4), kFile(5), kLibrary(6), kRuntime(7), kLinkKeep(8);

    private final int value;

    ReportAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
