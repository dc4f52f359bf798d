// Stand-in for Alibaba's network monitor SDK (monitoring service, not served): keeps the report host.
package com.alibaba.sdk.android.networkmonitor;

public final class NetworkMonitorManager {
    private static final NetworkMonitorManager INSTANCE = new NetworkMonitorManager();
    private volatile String host;

    public static NetworkMonitorManager getInstance() {
        return INSTANCE;
    }

    public void changeHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
