/*
 * Holds countryCode and md5; both are mutable and have defaults, so no-argument construction
 * works.
 */
package com.torrelin.atom.model

data class ChannelRequest(
    var countryCode: String = "",
    var md5: String = ""
)
