package unnamed

/** The flight controller's fault report; FlightDataHandler keeps the last one (no layout in the tree). */
class FlightRevFaultInfo : BasePacket()
