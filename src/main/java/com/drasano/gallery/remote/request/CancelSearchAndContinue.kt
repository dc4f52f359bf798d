/*
 * Cancels a file search if one is running, waits briefly, then always runs the caller's
 * continuation.
 */
package com.drasano.gallery.remote.request

import kotlinx.coroutines.delay

internal suspend fun RequestManager.cancelSearchAndContinue(whenCanceled: () -> Unit) {
    if (cmdSearchFiles.isRunning()) {
        cmdSearchFiles.cancel()
        delay(200)
    }
    whenCanceled.invoke()
}
