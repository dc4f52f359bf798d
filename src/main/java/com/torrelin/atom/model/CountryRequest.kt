/*
 * Immutable data class pairing a clientType Int with a Long timestamp.
 */
package com.torrelin.atom.model

data class CountryRequest(
    val clientType: Int, // 平台
    val timestamp: Long
)
