/*
 * Bundles immutable authCode, reason and integer languageType; all three are required and
 * non-null.
 */
package com.torrelin.atom.model

data class LogoutRequest(
    val authCode: String,
    val reason: String,
    val languageType: Int
)
