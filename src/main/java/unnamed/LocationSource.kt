package unnamed

/** A source of location updates that listeners subscribe to. */
interface LocationSource {
    fun addOnLocationChangedListener(listener: LocationCallback)

    fun removeOnLocationChangedListener(listener: LocationCallback)
}
