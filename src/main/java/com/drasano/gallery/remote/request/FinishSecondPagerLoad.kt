/*
 * Reports completion to the listener first, then stops any still-running second-page search and
 * pauses briefly before running the done callback.
 */
package com.drasano.gallery.remote.request

import com.drasano.gallery.remote.listener.OnInfoLoadListener
import kotlinx.coroutines.delay

internal suspend fun RequestManager.finishSecondPagerLoad(
    listener: OnInfoLoadListener,
    done: () -> Unit
) {
    listener.onLoadFinished()
    if (cmdSearchSecondFiles.isRunning()) {
        cmdSearchSecondFiles.cancel()
        delay(200)
    }
    done()
}
