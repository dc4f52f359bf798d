package unnamed

/**
 * Camera work states that disturb the live view.
 */
object CameraState {
    /**
     * True while a still shot is taken (single, bracketing, 8K or burst, the shots the capture
     * button draws as one photo): the camera switches its sensor mode, and the live view pauses
     * briefly.
     */
    @JvmStatic
    fun shouldPauseRender(status: CameraStatus2?): Boolean = status == CameraStatus2.TAKING_PHOTO ||
        status == CameraStatus2.BKTING || status == CameraStatus2.TAKEING_8K ||
        status == CameraStatus2.TAKEING_CONTINUOUS_SHOOT
}
