package unnamed

/** Custom button of the remote controller ([code] is the byte the RC uses). */
enum class KeyType(val code: Byte) {
    TYPE_C1(1), TYPE_C2(2);

    val value: Byte get() = code

    companion object {
        /** The key FlightLostSuccessFragment clears after the fly-away report; the tree names no command for it yet. */
        var default: CommandKey? = null
    }
}
