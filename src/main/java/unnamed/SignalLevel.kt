package unnamed

/** The remote controller's signal as the image link reports it: level 0 is none, 1 weak, 2 and up normal. */
enum class SignalLevel {
    NONE, WEAK, NORMAL;

    companion object {
        @JvmStatic fun of(level: Int): SignalLevel = when {
            level <= 0 -> NONE
            level == 1 -> WEAK
            else -> NORMAL
        }
    }
}

/** What the upgrade screen reads of the remote controller: its signal level. */
class RemoterInfo(private val level: Int) {
    fun getSignalLevel(): SignalLevel = SignalLevel.of(level)
}
