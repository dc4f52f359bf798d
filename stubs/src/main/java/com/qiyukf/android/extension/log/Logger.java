// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.android.extension.log;

import android.util.Log;

/** A tagged logger that can be switched off. */
public class Logger {
    private final String tag;
    private boolean enabled = true;

    public Logger(String tag) {
        this.tag = tag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void log(String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public void error(String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
