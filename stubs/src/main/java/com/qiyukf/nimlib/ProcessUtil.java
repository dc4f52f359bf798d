// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib;

public final class ProcessUtil {
    private ProcessUtil() {
    }

    public static boolean isMainProcess() {
        return SdkState.isMainProcess();
    }
}
