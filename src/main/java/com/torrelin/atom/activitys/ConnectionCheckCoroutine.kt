package com.torrelin.atom.activitys

import unnamed.DataClearerManager

internal class ConnectionCheckCoroutine {
    /**
     * Suspends until DataClearerManager.checkStorage returns, so it must run in a coroutine.
     */
    suspend fun checkConnection() {
        DataClearerManager.checkStorage()
    }
}
