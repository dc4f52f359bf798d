/*
 * Stores a host globally and forwards it to the network monitor only when enabled is already true.
 */
package unnamed;

import com.alibaba.sdk.android.networkmonitor.NetworkMonitorManager;

public abstract class HostConfig {
    public static boolean enabled;
    public static String host;

    public static void setHost(String host) {
        HostConfig.host = host;
        if (enabled) {
            NetworkMonitorManager.getInstance().changeHost(HostConfig.host);
        }
    }
}
