package com.zenlenix.log

/** Tagged info log for the screens that log through Logger. */
object Logger {
    fun info(tag: String, msg: String) = LogUtil.infoWithTag(tag, msg)
}
