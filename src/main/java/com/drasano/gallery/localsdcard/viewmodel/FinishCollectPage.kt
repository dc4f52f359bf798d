/*
 * Reports completion to the listener first, then calls cancelCollectTask on the view model.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

private fun LocalSDCardViewModel.finishCollectPage(listener: OnLocalFileScanListener) {
    listener.onFinish()
    cancelCollectTask()
}
