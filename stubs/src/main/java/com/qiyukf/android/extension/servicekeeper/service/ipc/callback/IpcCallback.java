// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.android.extension.servicekeeper.service.ipc.callback;

/** Told when the service process is ready, so work can start early. */
public interface IpcCallback {
    void warmUp();
}
