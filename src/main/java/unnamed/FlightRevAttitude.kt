package unnamed

/** The flight controller's attitude report; FlightDataHandler keeps the last one (no layout in the tree). */
class FlightRevAttitude : BasePacket()
