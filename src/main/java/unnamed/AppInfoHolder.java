/*
 * Mutable record that pairs an ApplicationInfo with a retry counter and pending and running flags,
 * all public and unsynchronized.
 */
package unnamed;

import android.content.pm.ApplicationInfo;

public class AppInfoHolder {
    public ApplicationInfo appInfo;
    public int retryCount = 0;
    public boolean isPending = false;
    public boolean isRunning = false;
}
