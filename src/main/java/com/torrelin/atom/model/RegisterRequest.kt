/*
 * Carries the fields of an account registration: credentials, auth code, country and language,
 * client type, timestamp, and device and app details.
 */
package com.torrelin.atom.model

data class RegisterRequest(
    val mail: String,
    val password: String,
    val countryName: String,
    val countryCode: String,
    val languageType: Int,
    val authCode: String,
    val clientType: Int,
    val timestamp: Long,
    val userDeviceModel: String,
    val phoneBrand: String,
    val phoneSystems: String,
    val appVersion: String,
    val appName: String
)
