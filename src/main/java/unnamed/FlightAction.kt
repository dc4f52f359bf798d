package unnamed

/** Flight control actions: the action byte and its option byte of the flight control message. */
enum class FlightAction(val action: Int, val option: Int) {
    TAKEOFF(1, 0),
    LAND(2, 0),
    CANCEL_LAND(2, 1),
    RETURN(3, 0),
    CANCEL_RETURN(3, 1),
    CANCEL_TIP_RETURN(3, 2),
    DIVE_RETURN(4, 0),
    CANCEL_DIVE_RETURN(4, 1),
    ENTER_ACTIVATE(5, 0);

    companion object {
        /** The action of the two bytes; null for a pair no action has. */
        @JvmStatic fun fromBytes(action: Byte, option: Byte): FlightAction? =
            entries.firstOrNull { it.action == (action.toInt() and 0xFF) && it.option == (option.toInt() and 0xFF) }
    }
}
