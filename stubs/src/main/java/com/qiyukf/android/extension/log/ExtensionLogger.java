// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.android.extension.log;

import android.util.Log;

public final class ExtensionLogger {
    private static final String TAG = "Extension";

    public static boolean isDebugEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
