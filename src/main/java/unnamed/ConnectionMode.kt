package unnamed

/** Link a packet came over: the RC's USB accessory link or the 4G link. */
enum class ConnectionMode { USB, A4G }
