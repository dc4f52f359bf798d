/*
 * Holds profile edits, where img may be null and the country fields default to empty.
 */
package com.torrelin.atom.model

import java.io.File

data class UpdateUserInfoRequest(
    val nickName: String,
    val gender: Int,
    val img: File?,
    val countryName: String = "",
    val countryCode: String = ""
)
