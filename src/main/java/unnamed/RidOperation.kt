package unnamed

/** Read or write of the remote ID. */
enum class RidOperation { READ, WRITE }
