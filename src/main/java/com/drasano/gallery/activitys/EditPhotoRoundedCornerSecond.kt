/*
 * Produces a new rounded-corner image from the supplied bitmap and the present corner value, and
 * stores it as currentGenerateBitmap.
 */
package com.drasano.gallery.activitys

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ViewUtils

internal suspend fun EditPhotoActivity.applyRoundedCornerSecond(bitmap: Bitmap) {
    currentGenerateBitmap = roundedCornerBitmap(bitmap, getRoundedCorner())
    // The view work switches to Main, which shows the result and makes Save interactive.
    withContext(Dispatchers.Main) {
        currentGenerateBitmap?.let {
            ViewUtils.setInteractiveAndAlpha(mBind.btnSave, true)
            mBind.photoView.setImageBitmap(it)
        }
    }
}
