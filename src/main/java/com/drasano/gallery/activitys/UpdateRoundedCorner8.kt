/*
 * Rounds the bitmap's corners on the calling coroutine's dispatcher, stores the result as current,
 * then displays it on Main.
 */
package com.drasano.gallery.activitys

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EditPhotoActivity.updateRoundedCorner8(bitmap: Bitmap) {
    currentGenerateBitmap = roundedCornerBitmap(bitmap, getRoundedCorner())
    withContext(Dispatchers.Main) {
        showGeneratedPhoto()
    }
}
