package com.torrelin.atom.activitys

import unnamed.DataClearerManager

internal class ConnectionCheckCoroutine {
    /**
     * Suspends until DataClearerManager.startStorageGuard returns, so it must run in a coroutine.
     */
    suspend fun checkConnection() {
        DataClearerManager.startStorageGuard()
    }
}
