/*
 * Reports the end of a load to the listener, then calls cancelPhotoTask on the model.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

internal fun photoFinish(
    listener: OnLocalFileScanListener,
    model: LocalSDCardViewModel,
) = listener.onFinish().also { model.cancelPhotoTask() }
