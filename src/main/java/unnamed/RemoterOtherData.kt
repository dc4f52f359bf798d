package unnamed

/** Remote controller data the flight screen only hands on while no drone is connected. */
class RemoterOtherData : BasePacket()
