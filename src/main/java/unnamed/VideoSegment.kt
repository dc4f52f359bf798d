package unnamed

/** A loop-recording segment length, as the camera codes it. */
data class VideoSegment(val code: Int) {
    companion object {
        @JvmStatic
        fun fromCode(code: Int): VideoSegment = VideoSegment(code)
    }
}
