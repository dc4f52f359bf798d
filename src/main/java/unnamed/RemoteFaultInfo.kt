package unnamed

/** The remote controller's fault report; FlightDataHandler keeps the last one (no layout in the tree). */
class RemoteFaultInfo : BasePacket()
