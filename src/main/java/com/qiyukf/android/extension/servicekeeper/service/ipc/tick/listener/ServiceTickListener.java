/*
 * A tick that receives incoming IPC messages. IpcClient calls onReceive with no arguments, so
 * neither the type string nor the packet reaches it.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.tick.listener;

import android.os.Parcelable;

import com.qiyukf.android.extension.servicekeeper.service.ipc.tick.ServiceTick;
import com.qiyukf.android.extension.servicekeeper.unique.UniqueKey;

public interface ServiceTickListener<Emit extends Parcelable, Id extends UniqueKey> extends ServiceTick<Id> {
    void onReceive();
}
