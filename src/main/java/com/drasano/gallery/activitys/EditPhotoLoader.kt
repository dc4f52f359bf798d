/*
 * Decodes a local photo for editing, resets the editor to right-angle corners with the first
 * style, and builds the rounded-corner preview shown in photoView. Decoding and bitmap generation
 * run on the caller's dispatcher. Every view change is posted to Dispatchers.Main.
 */
package com.drasano.gallery.activitys

import android.graphics.Bitmap
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.torrelin.resource.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ToastHelper
import unnamed.ViewUtils

internal suspend fun EditPhotoActivity.loadEditPhoto(path: String, localFile: LocalFileItem, viewWidth: Int) {
    val bitmap = decodeLocalPhoto(path, localFile)
    // If decoding fails, a toast is shown and the function returns early, so photoBitmap and the
    // current preview keep their previous values.
    if (bitmap == null) {
        withContext(Dispatchers.Main) {
            ToastHelper.showToast(this@loadEditPhoto, getString(R.string.Toast_The_build_failed_please_try_again_later))
        }
        return
    }
    photoBitmap = bitmap

    withContext(Dispatchers.Main) {
        isRoundedCorner = false
        mBind.imgFillet.isSelected = false
        mBind.imgRightAngle.isSelected = true
        showStyle = EditPhotoActivity.EditStyle.STYLE_1
        updateOptionStyle()
        // Maps view pixels to bitmap pixels, for example 1080 / 2160 = 0.5.
        photoRatio = viewWidth.toFloat() / bitmap.width
    }

    clearCurrentGenerateBitmap()
    val generateBitmap = runCatching {
        roundedCornerBitmap(bitmap, getRoundedCorner())
    }.getOrElse { throwable ->
        LogUtil.infoWithTag(TAG, "generate bitmap failed:$throwable")
        // Retry with a bitmap scaled down to 75%
        val fallbackBitmap = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * 0.75f).toInt().coerceAtLeast(1),
            (bitmap.height * 0.75f).toInt().coerceAtLeast(1),
            true,
        )
        // The retry uses 75% of each side, for example 4000x3000 becomes 3000x2250, with a minimum
        // of 1 so that a 1-pixel side does not become 0. The scaled copy is recycled after use. A
        // second failure propagates to the caller.
        roundedCornerBitmap(fallbackBitmap, getRoundedCorner()).also {
            if (!fallbackBitmap.isRecycled) {
                fallbackBitmap.recycle()
            }
        }
    }
    currentGenerateBitmap = generateBitmap
    withContext(Dispatchers.Main) {
        // The null check means the Save button stays unchanged unless a bitmap was produced.
        currentGenerateBitmap?.let {
            ViewUtils.setInteractiveAndAlpha(mBind.btnSave, true)
            mBind.photoView.setImageBitmap(it)
        }
    }
}
