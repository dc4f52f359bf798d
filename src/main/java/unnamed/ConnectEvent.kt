package unnamed

/** What the flight screen is told when the link to the drone changes. */
enum class ConnectEvent {
    FLIGHT_CONNECT, DISCONNECT, RC_DISCONNECT;

    companion object {
        /**
         * The event for a link state. FlightViewModel.updateConnectEvent asks for FLIGHT_CONNECT only
         * once both the flight state and its position have arrived.
         */
        @JvmStatic
        fun from(state: ConnectState, flight: FlightViewModel, camera: CameraViewModel): ConnectEvent = when (state) {
            ConnectState.FLIGHT_CONNECT -> FLIGHT_CONNECT
            ConnectState.RC_CONNECT -> DISCONNECT
            ConnectState.DISCONNECT -> RC_DISCONNECT
        }
    }
}
