/*
 * Wraps one local file item in a read-only, non-null property.
 */
package com.drasano.gallery.bean

import com.torrelin.database.entity.LocalFileItem

data class EditGalleryBus(
    val fileItem: LocalFileItem
)
