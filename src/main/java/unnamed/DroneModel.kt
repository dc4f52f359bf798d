package unnamed

/** Aircraft type of flight records, settings and the AR view; codes match DeviceModel's. */
enum class DroneModel(val code: Int, val displayText: String) {
    ATOM2(1, "Atom 2"),
    ATOM2S(2, "Atom 2S"),
    ATOM3(3, "Atom 3");

    val value: Int get() = code
    /** The product number the server gives this model's no-fly-zone files (NoFlyZoneResV2.product): its code. */
    val productId: Int get() = code

    companion object {
        /** Unknown codes count as ATOM2, the default model. */
        @JvmStatic fun find(code: Int): DroneModel = entries.firstOrNull { it.code == code } ?: ATOM2
        @JvmStatic fun fromValue(code: Int): DroneModel = find(code)
        @JvmStatic fun fromType(code: Int): DroneModel = find(code)
        @JvmStatic fun toDisplayText(code: Int): String = find(code).displayText
        @JvmStatic fun toDisplayText(model: DroneModel?): String = model?.displayText ?: ""
    }
}
