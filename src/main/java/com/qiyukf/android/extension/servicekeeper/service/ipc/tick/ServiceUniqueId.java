/*
 * Marker subtype of UniqueKey used to bound tick identifiers.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.tick;

import com.qiyukf.android.extension.servicekeeper.unique.UniqueKey;

public interface ServiceUniqueId extends UniqueKey {
}
