package unnamed

/** Read, write or clearing of the remote ID. */
enum class RidOperation { READ, WRITE, CLEAR }
