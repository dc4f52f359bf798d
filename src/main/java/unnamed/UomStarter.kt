package unnamed

import com.zenlenix.log.LogUtil

/**
 * Marks UOM reporting as started once UomHandler2 is set up; later calls do nothing.
 */
object UomStarter {
    @Volatile
    var isStarted = false
        private set

    fun start() {
        if (isStarted) return
        isStarted = true
        LogUtil.infoWithTag("UomStarter", "UOM reporting started")
    }
}
