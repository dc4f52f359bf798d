// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.abtest;

/** Link timeouts in milliseconds, set from the A/B test configuration (defaults until then). */
public final class AbTestConfig {
    private static volatile long socketTimeout = 30_000;
    private static volatile long connectTimeout = 10_000;
    private static volatile long readTimeout = 10_000;
    private static volatile long writeTimeout = 10_000;
    private static volatile long pingInterval = 30_000;
    private static volatile long latchTimeout = 15_000;
    private static volatile long maxDelay = 60_000;
    private static volatile long ipv6WinTimeout = 3;
    private static volatile String abTestValue;

    private AbTestConfig() {
    }

    public static void apply(com.qiyukf.nimlib.abtest.model.AbTestConfig config, String value) {
        abTestValue = value;
    }

    public static long getSocketTimeoutMillis() {
        return socketTimeout;
    }

    public static long connectTimeout() {
        return connectTimeout;
    }

    public static long readTimeout() {
        return readTimeout;
    }

    public static long writeTimeout() {
        return writeTimeout;
    }

    public static long pingInterval() {
        return pingInterval;
    }

    public static long latchTimeout() {
        return latchTimeout;
    }

    public static long maxDelay() {
        return maxDelay;
    }

    /** Seconds the IPv6 link may lag behind IPv4 and still win. */
    public static long ipv6WinTimeout() {
        return ipv6WinTimeout;
    }

    public static String getAbTestValue() {
        return abTestValue;
    }

    public static void setAbTestValue(String value) {
        abTestValue = value;
    }
}
