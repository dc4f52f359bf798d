/*
 * Process-wide clock that corrects device time by an offset to a server's time and holds one
 * Context for later use.
 */
package unnamed;

import android.content.Context;

public class ServerTimeClock {
    public static final ServerTimeClock INSTANCE = new ServerTimeClock();
    public Context appContext = null;
    public long serverOffsetMs = 0;

    public static ServerTimeClock getInstance() {
        return INSTANCE;
    }

    public long now() {
        // If the server reported 1,000,500 while the device read 1,000,000, the offset is 500, and
        // a device time of 1,002,000 yields 1,002,500.
        return System.currentTimeMillis() + serverOffsetMs;
    }
    public String nowAsString() {
        return now() + "";
    }
    public void setServerTime(long serverTime) {
        // The offset is reset on every call. Until the first call it is 0, so now() equals device
        // time.
        this.serverOffsetMs = serverTime - System.currentTimeMillis();
    }

    public synchronized void init(Context context) {
        // Only the first non-null context is kept, preferring its application context. Later calls
        // do nothing.
        if (appContext == null) {
            if (context != null) {
                if (context.getApplicationContext() != null) {
                    appContext = context.getApplicationContext();
                } else {
                    appContext = context;
                }
            }
        }
    }

    public Context getContext() {
        return appContext;
    }
}
