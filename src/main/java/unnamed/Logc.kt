package unnamed

import com.zenlenix.log.LogUtil

/** Debug logging with the tag last, as RemotePreviewFragment's player listener calls it. */
object Logc {
    fun d(msg: String, tag: String) = LogUtil.debugWithTag(tag, msg)
}
