/*
 * Pairs an active-probe switch's enabled flag with its expiry flag.
 */
package com.qiyukf.nimlib.report.rule.filter;

public interface ActiveProbeSwitch {
    boolean isEnabled();
    boolean isExpired();
}
