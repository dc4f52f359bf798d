/*
 * AIDL callback passed to the server's detach call. When the server reports completion, it calls
 * IpcClient.markConnected on the client it was built for.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.client;

import android.os.RemoteException;

import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IpcCallback;

final class MarkConnectedCallback extends IpcCallback.Stub {
    final IpcClient client;

    public MarkConnectedCallback(IpcClient ipcClient) {
        this.client = ipcClient;
    }

    @Override
    public final void onComplete() throws RemoteException {
        IpcClient.markConnected(this.client);
    }
}
