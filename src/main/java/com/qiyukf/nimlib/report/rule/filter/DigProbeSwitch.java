/*
 * Pairs a DIG-probe switch's enabled flag with its expiry flag.
 */
package com.qiyukf.nimlib.report.rule.filter;

public interface DigProbeSwitch {
    boolean isEnabled();
    boolean isExpired();
}
