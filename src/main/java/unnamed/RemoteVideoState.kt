package unnamed

/** State of the remote 4G video stream (the RTC SDK's states 0-4). */
enum class RemoteVideoState { STOPPED, STARTING, DECODING, FROZEN, FAILED }
