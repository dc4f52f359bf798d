package com.torrelin.protocol.data.bean

/** A value that changes: the one before and the current one. */
data class AppInfo<A, B>(var last: A, var cur: B)
