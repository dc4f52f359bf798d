package unnamed

/** What the connect guide offers: the aircraft models it can walk through. */
object GuideStore {
    /** Every model, in the enum's order (one card each on the model step). */
    @JvmStatic
    fun getModelList(): MutableList<DroneModel> = DroneModel.entries.toMutableList()

    /** The gimbal tilts from -90° up to this many degrees (the scale on the flight screen). */
    @JvmStatic
    fun gimbalPitchRange(): Int = 30

    /** The lens's horizontal field of view in degrees; the mid-telephoto zoom halves it. */
    @JvmStatic
    fun fovFor(middleZoom: Boolean?): Float = if (middleZoom == true) 41f else 82f
}
