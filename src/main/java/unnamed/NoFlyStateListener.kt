package unnamed

/** Told on the main thread when the phone's position moves into, near or out of a no-fly zone. */
interface NoFlyStateListener {
    fun onNoFlyStateChanged(state: NoFlyState)
}
