/*
 * Holds a new password, plus an optional old password or auth code.
 */
package com.torrelin.atom.model

data class UpdatePasswordRequest(
    val oldPassword: String? = null,
    val authCode: String? = null,
    val newPassword: String
)
