package unnamed

/** The battery's current draw band (BatteryPacket.getCurrentLevel). */
enum class BatteryLevel { NORMAL, MIDDLE, HIGH }
