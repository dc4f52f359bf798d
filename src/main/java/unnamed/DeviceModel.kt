package unnamed

/** Aircraft model as the flight controller reports it (model byte) and as settings keep it (name). */
enum class DeviceModel(val code: Int, val displayName: String) {
    UNKNOWN(0, ""),
    ATOM2(1, "Atom 2"),
    ATOM2S(2, "Atom 2S"),
    ATOM3(3, "Atom 3");

    companion object {
        @JvmStatic fun fromCode(code: Int): DeviceModel = entries.firstOrNull { it.code == code } ?: UNKNOWN
        @JvmStatic fun fromName(name: String?): DeviceModel = entries.firstOrNull { it.name == name } ?: UNKNOWN
        /** The model code of a saved model name; 0 for an unknown name. */
        @JvmStatic fun codeOf(name: String?): Int = fromName(name).code
        @JvmStatic fun getDisplayName(code: Int): String = fromCode(code).displayName
        @JvmStatic fun getDisplayName(model: DeviceModel?): String = model?.displayName ?: ""
    }
}
