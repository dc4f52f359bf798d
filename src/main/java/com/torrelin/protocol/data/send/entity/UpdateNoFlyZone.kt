/*
 * Pairs a version string with an integer updateType for no-fly-zone updates.
 */
package com.torrelin.protocol.data.send.entity

data class UpdateNoFlyZone(
        val version: String,
        val updateType:Int
)
