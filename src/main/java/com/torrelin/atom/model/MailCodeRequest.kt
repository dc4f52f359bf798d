/*
 * Groups a required mail string with integer languageType and type, all immutable.
 */
package com.torrelin.atom.model

data class MailCodeRequest(
    val mail: String,
    val languageType: Int,
    val type: Int
)
