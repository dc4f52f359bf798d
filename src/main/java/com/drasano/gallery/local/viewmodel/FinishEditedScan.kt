/*
 * Calls the listener's onFinish first, then cancels the edited-scan task.
 */
package com.drasano.gallery.local.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

internal fun LocalViewModel.finishEditedScan(listener: OnLocalFileScanListener) {
    listener.onFinish()
    cancelEditedTask()
}
