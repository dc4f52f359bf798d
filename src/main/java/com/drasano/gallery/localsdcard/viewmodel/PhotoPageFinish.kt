/*
 * Used when the requested page starts past the end of the list. It calls onFinish, then
 * cancelPhotoTask.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

internal fun photoPageFinish(
    listener: OnLocalFileScanListener,
    model: LocalSDCardViewModel
) = listener.onFinish().also { model.cancelPhotoTask() }
