/*
 * Holds optional raw bytes and an optional CamRevStage, with equality and hash rewritten so the
 * byte array counts by content.
 */
package com.drasano.gallery.bean

import unnamed.CamRevStage

data class DownloadResult(
    var data: ByteArray? = null,
    var state: CamRevStage? = null
) {
    // Arrays compare by content, matching the hash taken from their content
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is DownloadResult -> return false
            !(data contentEquals other.data) -> return false
            state != other.state -> return false
            else -> return true
        }
    }

    override fun hashCode(): Int {
        // A null array hashes to 0, so results with null data and equal state hash alike.
        var result = data.contentHashCode()
        result = 31 * result + state.hashCode()
        return result
    }
}
