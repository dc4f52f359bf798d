/*
 * Shows the current generated bitmap and re-enables saving, but does nothing while no bitmap
 * exists.
 */
package com.drasano.gallery.activitys

import unnamed.ViewUtils

internal fun EditPhotoActivity.showGeneratedPhoto() {
    val bitmap = this.currentGenerateBitmap ?: return
    ViewUtils.setInteractiveAndAlpha(mBind.btnSave, true)
    mBind.photoView.setImageBitmap(bitmap)
}
