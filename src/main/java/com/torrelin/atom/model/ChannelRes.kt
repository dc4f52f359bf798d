/*
 * Pairs an md5 with a config string; both are mutable and have defaults, so no-argument
 * construction works.
 */
package com.torrelin.atom.model

data class ChannelRes(
    var md5: String = "",
    var config: String = ""
)
