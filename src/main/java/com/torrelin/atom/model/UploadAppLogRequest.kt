/*
 * Describes an app log upload; only problemType can be changed, and it defaults to empty.
 */
package com.torrelin.atom.model

data class UploadAppLogRequest(
    val version: String,
    val path: String,
    val phoneType: String,
    val logDate: String,
    var problemType: String = "",
)
