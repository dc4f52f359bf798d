package unnamed

/** Progress of packing and uploading logs with the server's upload grant. */
enum class AssumeRoleState { IDLE, START, SUCCESS, FAILURE, STOP }
