// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.android.extension.servicekeeper.service.ipc.aidl;

import android.os.Bundle;

/** A message between processes: header and data. */
public class IpcPacket {
    private final IpcPacketHeader header = new IpcPacketHeader();
    private final Bundle data;

    public IpcPacket(Bundle data) {
        this.data = data;
    }

    public IpcPacketHeader getHeader() {
        return header;
    }

    public Bundle getData() {
        return data;
    }

    @Override
    public String toString() {
        return "IpcPacket{from=" + header.getProcessInfo() + ", data=" + data + '}';
    }
}
