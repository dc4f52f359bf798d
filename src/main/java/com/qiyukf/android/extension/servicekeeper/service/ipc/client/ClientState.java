/*
 * Read-only view of an IPC client: the server proxy it is bound to, which may be null, and the
 * ProcessInfo that identifies the local process.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.client;

import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IpcServer;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.ProcessInfo;

public interface ClientState {
    IpcServer getServer();

    ProcessInfo getProcessInfo();
}
