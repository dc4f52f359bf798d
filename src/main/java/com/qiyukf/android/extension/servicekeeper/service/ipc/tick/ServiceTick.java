/*
 * Marker interface for service ticks, typed by their key.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.tick;

import com.qiyukf.android.extension.servicekeeper.unique.UniqueKey;

public interface ServiceTick<Id extends UniqueKey> {
}
