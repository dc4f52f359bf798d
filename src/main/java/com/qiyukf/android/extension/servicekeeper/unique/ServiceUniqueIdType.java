/*
 * Categories of service-keeper entries, used as keys in ServiceKeeperManager's cache.
 */
package com.qiyukf.android.extension.servicekeeper.unique;

public enum ServiceUniqueIdType {
    PROXY_SERVICE_UNIQUE_ID,
    OBSERVABLE_SERVICE_UNIQUE_ID,
    STARTER_SERVICE_UNIQUE_ID,
    IPC_OBSERVABLE_SERVICE_UNIQUE_ID,
    IPC_LOCK_UNIQUE_ID
}
