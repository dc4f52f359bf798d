// Stand-in for Alibaba's Motu crash reporter (crash-reporting SDK, not served): keeps the report host.
package com.alibaba.motu.crashreporter;

public final class MotuCrashReporter {
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();
    private volatile String host;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public void changeHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
