/*
 * Rebuilds the rounded-corner preview from the given bitmap using the current corner setting and
 * keeps it in currentGenerateBitmap.
 */
package com.drasano.gallery.activitys

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ViewUtils

internal suspend fun EditPhotoActivity.applyRoundedCornerFirst(bitmap: Bitmap) {
    currentGenerateBitmap = roundedCornerBitmap(bitmap, getRoundedCorner())
    // View updates must happen on the main thread. The Save button is enabled here.
    withContext(Dispatchers.Main) {
        currentGenerateBitmap?.let {
            ViewUtils.setInteractiveAndAlpha(mBind.btnSave, true)
            mBind.photoView.setImageBitmap(it)
        }
    }
}
