/*
 * Tells the listener the scan finished, then cancels the edited-scan task.
 */
package com.drasano.gallery.local.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

internal fun LocalViewModel.completeEditedScan(listener: OnLocalFileScanListener) {
    listener.onFinish()
    cancelEditedTask()
}
