/*
 * Saves an edited bitmap to local storage through SaveToLocalHelper, then settles the screen by
 * outcome. On success it hides the progress dialog, frees the bitmap, returns RESULT_OK and
 * closes. On a null bitmap or a failed save it hides the dialog, re-enables the save button and
 * shows a build-failed toast.
 */
package com.drasano.gallery.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import com.torrelin.database.entity.LocalFileItem
import com.torrelin.resource.R
import com.drasano.gallery.enums.ExecutionStatus
import com.drasano.gallery.utils.SaveToLocalHelper
import unnamed.ToastHelper
import unnamed.ViewUtils

internal fun EditPhotoActivity.saveLocalFile(
    exportBitmap: Bitmap?,
    localFile: LocalFileItem
) {
    // A null bitmap means generation produced nothing, so the screen is restored without calling
    // the save helper.
    if (exportBitmap == null) {
        hideGenerateDialog()
        ViewUtils.setInteractiveAndAlpha(mBind.btnSave, true)
        ToastHelper.showToast(
            this,
            getString(R.string.Toast_The_build_failed_please_try_again_later)
        )
        return
    }
    // The media type comes from the item itself and the corner flag from the activity. The
    // callback, not this call, decides how the screen ends.
    SaveToLocalHelper.toLocal(
        this,
        localFile,
        exportBitmap,
        localFile.mediaType,
        isRoundedCorner,
        true,
        100
    ) { executionStatus ->
        when (executionStatus) {
            ExecutionStatus.SUCCESS -> {
                hideGenerateDialog()
                // Once saved, the bitmap is not needed any more, so its pixel memory is released
                // before the activity finishes.
                if (!exportBitmap.isRecycled) {
                    exportBitmap.recycle()
                }
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }

            ExecutionStatus.FAIL -> {
                hideGenerateDialog()
                if (!exportBitmap.isRecycled) {
                    exportBitmap.recycle()
                }
                // The save button is re-enabled so the user can retry after a failed save.
                ViewUtils.setInteractiveAndAlpha(mBind.btnSave, true)
                ToastHelper.showToast(
                    this,
                    getString(R.string.Toast_The_build_failed_please_try_again_later)
                )
            }

            else -> {}
        }
    }
}
