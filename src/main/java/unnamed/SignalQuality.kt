package unnamed

/** Quality of a radio signal, from unknown to good. */
enum class SignalQuality { UNKNOWN, NOTH, WEAK, NORMAL, GOOD }
