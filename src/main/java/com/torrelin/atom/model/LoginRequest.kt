/*
 * Carries immutable login fields; only mail and phoneNumber are nullable and default to null, so
 * callers may leave out either or both.
 */
package com.torrelin.atom.model

data class LoginRequest(
    val password: String,
    val clientType: Int,
    val timestamp: Long,
    val appVersion: String,
    val confirm: Boolean,
    val mail: String? = null,
    val phoneNumber: String? = null,
    val phoneType: String,
    val phoneSystems: String
)
