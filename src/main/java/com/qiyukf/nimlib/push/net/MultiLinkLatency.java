/*
 * Records the latest IPv4 and IPv6 link latencies and decides whether IPv6 should be preferred.
 * Each setter stores its value and, if the other family already has a non-null value, stamps the
 * moment both results were present. isIpv6Win compares the two latencies only within
 * ipv6WinTimeout seconds of that stamp. All fields are static, so every caller shares one result
 * set.
 */
package com.qiyukf.nimlib.push.net;

import android.os.SystemClock;

import com.qiyukf.nimlib.abtest.AbTestConfig;
import com.qiyukf.nimlib.log.core.base.Logger2;
import com.qiyukf.nimlib.push.net.lbs.LbsAddress;

public final class MultiLinkLatency {

    /**
     * The window is in seconds and is multiplied by 1000 before it is compared with elapsed
     * milliseconds.
     */
    private static final long ipv6WinTimeout = AbTestConfig.ipv6WinTimeout();

    public static Long ipv4Latency = null;

    public static Long ipv6Latency = null;

    public static long resultTimestamp = 0;

    /**
     * Clears both latencies but leaves resultTimestamp alone, so a window opened earlier keeps
     * running.
     */
    public static void reset() {
        ipv4Latency = null;
        ipv6Latency = null;
    }

    public static void setIpv4Latency(Long latency, LbsAddress address) {
        Logger2.d("MultiLinkResults", String.format("setIpv4Latency %s(%s) %s", latency, ipv6Latency, address.describe()));

        ipv4Latency = latency;
        if (ipv6Latency != null) {
            markResultTimestamp();
        }
    }

    public static void setIpv6Latency(Long latency, LbsAddress address) {
        Logger2.d("MultiLinkResults", String.format("setIpv6Latency %s(%s) %s", latency, ipv4Latency, address.describe()));

        ipv6Latency = latency;
        if (ipv4Latency != null) {
            markResultTimestamp();
        }
    }

    public static boolean isIpv6Win() {
        long milliseconds = SystemClock.elapsedRealtime() - resultTimestamp;
        Logger2.d("MultiLinkResults", String.format("isIpv6Win: %s %s %s %s", ipv4Latency, ipv6Latency, milliseconds, ipv6WinTimeout * 1000));

        // Example: with a 3 second window and a stamp taken 5000 ms ago, 5000 > 3000, so IPv6 wins
        // whatever the latencies are.
        if (milliseconds > ipv6WinTimeout * 1000) {
            // markResultTimestamp is not called
            // or the elapsed milliseconds is more than the specified time duration
            return true;
        } else if (ipv4Latency == null && ipv6Latency == null) {
            return true;
        } else if (ipv4Latency == null) {
            return true;
        } else if (ipv6Latency == null) {
            // Only IPv6 missing means IPv4 wins, and when both are present a tie goes to IPv6.
            return false;
        } else {
            // Both ipv4 and ipv6 results ready, compare latency values.
            return ipv6Latency <= ipv4Latency;
        }
    }

    private static void markResultTimestamp() {
        resultTimestamp = SystemClock.elapsedRealtime();
        Logger2.d("MultiLinkResults", String.format("markResultTimestamp: %s", resultTimestamp));
    }
}
