/*
 * Re-enables Save and shows the stored generated bitmap again. It does nothing when no bitmap
 * exists.
 */
package com.drasano.gallery.activitys

import unnamed.ViewUtils

internal fun EditPhotoActivity.refreshSaveButton() {
    currentGenerateBitmap?.let { bitmap ->
        ViewUtils.setInteractiveAndAlpha(mBind.btnSave, true)
        mBind.photoView.setImageBitmap(bitmap)
    }
}
