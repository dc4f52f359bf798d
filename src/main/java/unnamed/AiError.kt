package unnamed

/** Why the drone refuses an intelligent shot. */
enum class AiError { ERROR_HEIGHT_TOO_LOW, ERROR_GIMBAL_TOO_SMOOTH, ERROR_GIMBAL_ANGLE_TOO_BIG }
