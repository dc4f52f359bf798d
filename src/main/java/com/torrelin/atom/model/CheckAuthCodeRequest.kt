/*
 * Requires authCode and type; mail, areaCode and phoneNumber are optional and default to null.
 */
package com.torrelin.atom.model

data class CheckAuthCodeRequest(
    val mail: String? = null,
    val authCode: String,
    val type: Int,
    val areaCode: String? = null,
    val phoneNumber: String? = null
)
