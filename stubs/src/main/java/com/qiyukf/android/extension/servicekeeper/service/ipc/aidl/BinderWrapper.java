// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.android.extension.servicekeeper.service.ipc.aidl;

import android.os.IBinder;

/** A client's receiving binder together with the process it belongs to. */
public class BinderWrapper {
    private final ProcessInfo processInfo;
    private final IBinder binder;

    public BinderWrapper(ProcessInfo processInfo, IBinder binder) {
        this.processInfo = processInfo;
        this.binder = binder;
    }

    public ProcessInfo getProcessInfo() {
        return processInfo;
    }

    public IBinder getBinder() {
        return binder;
    }
}
