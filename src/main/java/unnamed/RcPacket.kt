package unnamed

/** Marks remote-controller packets (message type 0x41) that arrive too often to be logged. */
interface RcPacket
