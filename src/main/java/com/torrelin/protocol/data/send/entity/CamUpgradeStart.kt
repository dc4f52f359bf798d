/*
 * Pairs an Int len with a version string, and both are required.
 */
package com.torrelin.protocol.data.send.entity

data class CamUpgradeStart(
    val len: Int,
    val version: String
)
