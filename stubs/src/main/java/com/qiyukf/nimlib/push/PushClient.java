// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.push;

import com.qiyukf.nimlib.app.AppForegroundWatcherCompat;

/** The push process side: the app's foreground state as the UI process reported it, and the link failure count. */
public final class PushClient {
    private static final PushClient INSTANCE = new PushClient();
    private volatile Boolean appForeground;
    private int tcpLinkFailCount;

    public static PushClient getInstance() {
        return INSTANCE;
    }

    public void setAppForeground(boolean foreground) {
        appForeground = foreground;
    }

    public Boolean isAppForeground() {
        return appForeground != null ? appForeground : AppForegroundWatcherCompat.isForeground();
    }

    public Boolean isForeground() {
        return isAppForeground();
    }

    public synchronized void onTcpLinkFailed() {
        tcpLinkFailCount++;
    }

    public synchronized int getTcpLinkFailCount() {
        return tcpLinkFailCount;
    }

    public synchronized void resetTcpLinkFailCount() {
        tcpLinkFailCount = 0;
    }
}
