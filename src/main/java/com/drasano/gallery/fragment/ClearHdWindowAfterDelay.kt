package com.drasano.gallery.fragment

import kotlinx.coroutines.delay

// Drops the HD preview tips window reference shortly after it is dismissed.
internal suspend fun RemotePreviewFragment.clearHdWindowAfterDelay() {
    // If the coroutine is cancelled during this delay, hdWindow is never cleared.
    delay(200)
    hdWindow = null
}
