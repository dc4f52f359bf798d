package unnamed

/** What the camera is busy with; IDLE when it takes neither a photo nor a video. */
enum class CaptureState { IDLE, PHOTO, RECORDING }
