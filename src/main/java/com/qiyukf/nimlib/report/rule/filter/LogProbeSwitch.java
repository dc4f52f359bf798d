/*
 * Pairs a log-probe switch's enabled flag with its expiry flag.
 */
package com.qiyukf.nimlib.report.rule.filter;

public interface LogProbeSwitch {
    boolean isEnabled();
    boolean isExpired();
}
