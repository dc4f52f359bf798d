package com.drasano.gallery.bean

data class GallerySelectBean(
    var path: String,
    var isDownload: Boolean = false
) {
    // Identity is the path only; the download flag is ignored
    override fun equals(other: Any?): Boolean {
        if (other !is GallerySelectBean) return false
        return path == other.path
    }

    /**
     * Hashes the path alone to match equals, so a set keeps one entry per path.
     */
    override fun hashCode(): Int = path.hashCode()
}
