/*
 * Pairs a trace-probe switch's enabled flag with its expiry flag.
 */
package com.qiyukf.nimlib.report.rule.filter;

public interface TraceProbeSwitch {
    boolean isEnabled();
    boolean isExpired();
}
