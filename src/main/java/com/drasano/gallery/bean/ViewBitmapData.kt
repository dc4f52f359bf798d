/*
 * Binds an image view to a media path, its size, a video flag and an optional bitmap.
 */
package com.drasano.gallery.bean

import android.graphics.Bitmap
import androidx.appcompat.widget.AppCompatImageView

data class ViewBitmapData(val view: AppCompatImageView,
                          val path: String,
                          val width: Int,
                          val height: Int,
                          val isVideo: Boolean,
                          val bitmap: Bitmap? = null) {
}
