package com.drasano.gallery.utils

import com.torrelin.database.entity.LocalFileItem
import java.io.File

/**
 * Where an edited copy of this photo goes: beside the original, named "<original>_<time digits>", PNG when
 * the corners are rounded (they need transparency), else JPG. Null when the item has no file.
 */
fun LocalFileItem.createGeneratePath(time: String, isRoundedCorner: Boolean): String? {
    val source = File(localAbsPath ?: return null)
    val extension = if (isRoundedCorner) "png" else "jpg"
    val stamp = time.filter { it.isLetterOrDigit() }
    return File(source.parentFile, "${source.nameWithoutExtension}_$stamp.$extension").absolutePath
}
