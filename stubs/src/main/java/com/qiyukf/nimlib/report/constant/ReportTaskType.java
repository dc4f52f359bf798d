// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.report.constant;

public enum ReportTaskType {
    DIG("DIG"), TRACE("TRACE"), PING("PING");

    private final String value;

    ReportTaskType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
