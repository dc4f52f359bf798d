/*
 * Pairs a TCP-ping-probe switch's enabled flag with its expiry flag.
 */
package com.qiyukf.nimlib.report.rule.filter;

public interface TcpPingProbeSwitch {
    boolean isEnabled();
    boolean isExpired();
}
