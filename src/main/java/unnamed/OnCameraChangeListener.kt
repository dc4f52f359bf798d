package unnamed

/** Told when the view direction (heading, tilt, zoom) changes, and why it moved. */
interface OnCameraChangeListener {
    fun onCameraMoveReason(reason: Int)

    fun onCameraChanged(heading: Float, tilt: Float, zoom: Float)
}
