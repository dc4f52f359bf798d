package unnamed

/** What the connect guide offers: the aircraft models it can walk through. */
object GuideStore {
    /** Every model, in the enum's order (one card each on the model step). */
    @JvmStatic
    fun getModelList(): MutableList<DroneModel> = DroneModel.entries.toMutableList()
}
