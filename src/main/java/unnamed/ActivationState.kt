package unnamed

/** Whether the 4G service of the aircraft is activated. */
enum class ActivationState { ACTIVE, INACTIVE }
