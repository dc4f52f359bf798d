/*
 * Private helper that only forwards the scan-start event to the given listener.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

private fun notifyScanStart(listener: OnLocalFileScanListener) {
    listener.onStart()
}
