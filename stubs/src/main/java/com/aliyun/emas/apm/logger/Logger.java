// Small stand-in for part of an outside crash-monitoring SDK that no registry serves: only the members that this tree calls.
package com.aliyun.emas.apm.logger;

import android.util.Log;

/** Logger of the monitoring SDK: writes to logcat under "Apm-<module>". */
public class Logger {
    private final String tag;

    public Logger() {
        this("Apm");
    }

    private Logger(String tag) {
        this.tag = tag;
    }

    /** A logger for one module, tagged with its name. */
    public Logger getLogger(String module) {
        return new Logger("Apm-" + module);
    }

    public void d(String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }

    public void e(String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public void i(String message, Throwable throwable) {
        Log.i(tag, message, throwable);
    }

    public void v(String message, Throwable throwable) {
        Log.v(tag, message, throwable);
    }

    public void w(String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
