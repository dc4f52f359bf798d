package unnamed

/** Custom button of the remote controller ([code] is the byte the RC uses). */
enum class KeyType(val code: Byte) {
    TYPE_C1(1), TYPE_C2(2);

    val value: Byte get() = code

    companion object {
        /**
         * The key FlightLostSuccessFragment sends after the fly-away report: the flight controller's
         * "query activation state, care service information" (CommandCatalog's sub 0x0E, as the link
         * asks it), so the drone's new care state is read back.
         */
        val default: CommandKey get() = CommandCatalog.getSub14()
    }
}
