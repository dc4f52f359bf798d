package unnamed

/** Whether the camera reports a normal or a high temperature (the replay status bar's warning). */
enum class CameraTempState { NORMAL, HIGH }
