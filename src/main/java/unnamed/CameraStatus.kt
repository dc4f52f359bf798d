package unnamed

/** Whether a take-off picture is kept: NONE before the check, then HAVE or NO. */
enum class CameraStatus { NONE, HAVE, NO }
