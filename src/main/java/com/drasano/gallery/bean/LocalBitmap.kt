/*
 * Pairs a nullable Bitmap with an isLoad flag, empty and false by default.
 */
package com.drasano.gallery.bean

import android.graphics.Bitmap

data class LocalBitmap(var bitmap: Bitmap? = null, var isLoad: Boolean = false)
