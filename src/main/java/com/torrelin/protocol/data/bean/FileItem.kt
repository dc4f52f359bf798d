/*
 * Describes one media file entry with nullable text fields and a star count, from which a search
 * type is derived.
 */
package com.torrelin.protocol.data.bean

import unnamed.ByteUtils
import unnamed.LocalSearchType

data class FileItem(
    val mediatype: String? = null,
    val filepath: String? = null,
    val timeinfo: String? = null,
    val star: Int = 0,
) {
    /**
     * Recomputed on every read: mediatype is parsed to a byte by ByteUtils, then mapped by
     * LocalSearchType.fromByte.
     */
    val type: LocalSearchType
        get() {
            val b = ByteUtils.parseByte(mediatype)
            return LocalSearchType.fromByte(b)
        }
}
