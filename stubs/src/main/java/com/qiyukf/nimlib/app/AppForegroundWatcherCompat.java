// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.app;

import android.app.ActivityManager;
import android.content.Context;

import com.qiyukf.nimlib.NimCore;

import java.util.List;

/** Whether the app has a visible process now; null when that cannot be told. */
public final class AppForegroundWatcherCompat {
    private AppForegroundWatcherCompat() {
    }

    public static Boolean isForeground() {
        Context context = NimCore.getContext();
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo p : list) {
            if (p.pid == android.os.Process.myPid()) {
                return p.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
