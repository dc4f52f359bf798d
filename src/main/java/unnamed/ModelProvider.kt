package unnamed

/** Model of the connected drone, from its parameter packet; ATOM2 until the drone has reported. */
object ModelProvider {
    @JvmStatic
    val instance: ModelProvider get() = this

    fun getModel(): DroneModel {
        val type = DeviceState.getFlightParams()?.flightType ?: return DroneModel.ATOM2
        return DroneModel.values().firstOrNull { it.name == type.name } ?: DroneModel.ATOM2
    }

    @JvmStatic
    fun currentModel(): DroneModel = getModel()

    @JvmStatic
    fun isAtom3(): Boolean = getModel() == DroneModel.ATOM3
}
