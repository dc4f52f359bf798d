package unnamed

/** Receives the phone's own position and heading from the location service. */
interface GpsListener {
    fun onLocationChanged(lat: Double, lng: Double, acc: Float)
    fun onGpsAccuracy(c: Float) {}
    fun onAzimuthChanged(angle: Float) {}
    fun onCompassChanged(direction: Float) {}
    fun onLocationStopped() {}
}
