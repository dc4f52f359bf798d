package unnamed

import com.zenlenix.log.LogUtil

/** Records what the user did (cleared caches and the like) in the app log under its own tag. */
object OperationLogger {
    fun record(message: String) = LogUtil.infoWithTag("Operation", message)
}
