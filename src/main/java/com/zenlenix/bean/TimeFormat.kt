/*
 * Immutable date and time split into fields; milliseconds are optional and null when absent.
 */
package com.zenlenix.bean

data class TimeFormat(
    val year: Int,
    val month: Int,
    val day: Int,
    val hour: Int,
    val min: Int,
    val second: Int,
    val milliSecond: Int? = null
)
