/*
 * Groups one nullable version string per component into a single immutable value with data-class
 * equality and copying.
 */
package com.torrelin.atom.model

data class FirmwareVersion(
    val flightVersion: String?,
    val rcVersion: String?,
    val fcsVersion: String?,
    val camVersion: String?,
    val gimbalVersion: String?,
    val escVersion: String?,
    val bmsVersion: String?,
    val itVersion: String?,
    val mcuVersion: String?,
)
