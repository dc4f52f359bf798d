/*
 * Supplies the tick that IpcClient notifies when messages arrive.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.tick;

public interface ServiceTickProvider<Id extends ServiceUniqueId, Tick extends ServiceTick> {
    Tick getServiceTick();
}
