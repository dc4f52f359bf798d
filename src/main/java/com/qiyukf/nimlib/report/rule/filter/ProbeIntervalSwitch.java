/*
 * Pairs a probe-interval switch's enabled flag with its expiry flag.
 */
package com.qiyukf.nimlib.report.rule.filter;

public interface ProbeIntervalSwitch {
    boolean isEnabled();
    boolean isExpired();
}
