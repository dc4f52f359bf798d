/*
 * Holds immutable token, countryName and countryCode strings plus an integer clientType; none are
 * nullable.
 */
package com.torrelin.atom.model

data class OneKeyLoginRequest(
    val token: String,
    val countryName: String,
    val countryCode: String,
    val clientType: Int
)
