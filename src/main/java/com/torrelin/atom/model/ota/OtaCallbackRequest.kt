/*
 * Reports a result for one pushId with phone details; sn and errorCode start null and can be set
 * later.
 */
package com.torrelin.atom.model.ota

data class OtaCallbackRequest(
    val pushId: Long,
    val result: Int,
    val phoneType: String,
    val phoneSysVer: String,
    var sn:String? = null,
    var errorCode:String? = null
)
