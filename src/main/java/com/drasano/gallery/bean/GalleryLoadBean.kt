/*
 * Pairs a load type with a load state, defaulting to ALL and EMPTY. Two beans are equal exactly
 * when both fields match.
 */
package com.drasano.gallery.bean

import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.LoadType

data class GalleryLoadBean(
    var type: LoadType = LoadType.ALL,
    var state: GalleryLoadState = GalleryLoadState.EMPTY
) {
    override fun equals(other: Any?): Boolean {
        when {
            other !is GalleryLoadBean -> return false
            type != other.type -> return false
            state != other.state -> return false
            else -> return true
        }
    }

}
