/*
 * Base class for service ticks that send packets through a ClientState.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.tick;

import com.qiyukf.android.extension.servicekeeper.service.BaseService;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IpcPacket;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IpcPacketHeader;
import com.qiyukf.android.extension.servicekeeper.service.ipc.client.ClientState;

public abstract class IpcServiceTickBase<Id extends ServiceUniqueId> extends BaseService<Id> implements ServiceTick<Id> {
    protected ClientState ipcClient;

    /**
     * Returns false only when no client is set, and a null packet still counts as success.
     * Otherwise the header gets the client's ProcessInfo only if it has none, so an existing
     * sender is never overwritten.
     */
    public final boolean attachClient(IpcPacket info) {
        if (this.ipcClient == null) {
            return false;
        }
        if (info == null) {
            return true;
        }
        IpcPacketHeader header = info.getHeader();
        if (header.getProcessInfo() == null) {
            header.setProcessInfo(this.ipcClient.getProcessInfo());
        }
        return true;
    }
}
