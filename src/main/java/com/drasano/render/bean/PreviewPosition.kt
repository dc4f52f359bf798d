package com.drasano.render.bean

/**
 * Where the video preview is drawn inside its parent: the offset (distanceX, distanceY) and the
 * shown size, together with the size of the video it shows.
 */
data class PreviewPosition(
    val distanceX: Int,
    val distanceY: Int,
    val showWidth: Int,
    val showHeight: Int,
    val videoWidth: Int,
    val videoHeight: Int,
) {
    fun isEqual(other: PreviewPosition?): Boolean = this == other

    /** Same aspect ratio of the shown area (compared by cross-multiplying). */
    fun isRatioEqual(other: PreviewPosition?): Boolean =
        other != null && showWidth.toLong() * other.showHeight == other.showWidth.toLong() * showHeight

    /** A video frame has been measured, so the preview shows a picture (VideoFragment hides its placeholder). */
    fun isLoadPreview(): Boolean = videoWidth > 0 && videoHeight > 0
}
