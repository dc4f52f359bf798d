// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib;

import android.app.Application;

/** Facts about the process the SDK runs in. */
public final class SdkState {
    private SdkState() {
    }

    /** True in the app's main process (named after the package). */
    public static boolean isMainProcess() {
        if (NimCore.getContext() == null) {
            return true;
        }
        return NimCore.getContext().getPackageName().equals(Application.getProcessName());
    }
}
