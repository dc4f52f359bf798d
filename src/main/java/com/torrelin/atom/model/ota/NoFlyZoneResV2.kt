/*
 * No-fly-zone package info with an integer size and a product code.
 */
package com.torrelin.atom.model.ota

data class NoFlyZoneResV2(
    val id: Long = 0,
    val version: String? = null,
    val pathOss: String? = null,
    val size: Int = 0,
    val md5: String? = null,
    val product: Int = 0
)
