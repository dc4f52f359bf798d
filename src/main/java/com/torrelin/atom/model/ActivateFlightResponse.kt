/*
 * Immutable reply holding code, message, subCode and subMessage alongside a non-null
 * ActivateFlightRes payload.
 */
package com.torrelin.atom.model

data class ActivateFlightResponse(
    val code: Int,
    val message: String,
    val subCode: String,
    val subMessage: String,
    val data: ActivateFlightRes
)
