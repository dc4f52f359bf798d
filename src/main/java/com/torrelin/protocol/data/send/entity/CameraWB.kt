package com.torrelin.protocol.data.send.entity

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * White balance and exposure settings of the camera (11 bytes on the wire, see CameraWbEncoder).
 * Shutter speeds are [ssUp]/[ssDown]; the lists below run from the fastest to the slowest speed.
 */
data class CameraWB(
    var isManualMode: Boolean = false,
    var ssUp: Int = 0,
    var ssDown: Int = 0,
    var isoValue: Int = 0,
    @get:JvmName("isMwbMode") var mwbMode: Boolean = false,
    var wbValue: Int = 0,
    var isManualExp: Boolean = false
) {
    /** The ISO step closest to this ISO value. */
    val nearestIso: Int get() = getNearestIso(isoValue)

    companion object {
        @JvmStatic
        val isoList: List<String> = listOf("100", "200", "400", "800", "1600", "3200", "6400")

        @JvmStatic
        val recordSsList: List<String> = listOf(
            "1/8000", "1/6400", "1/5000", "1/4000", "1/3200", "1/2500", "1/2000", "1/1600", "1/1250",
            "1/1000", "1/800", "1/640", "1/500", "1/400", "1/320", "1/240", "1/200", "1/160", "1/120",
            "1/100", "1/80", "1/60", "1/50", "1/40", "1/30", "1/25"
        )

        @JvmStatic
        val takePhotoSsList: List<String> = recordSsList + listOf(
            "1/20", "1/15", "1/13", "1/10", "1/8", "1/6", "1/5", "1/4", "1/3", "0.4", "0.5", "0.6", "0.8", "1"
        )

        /** "1/100" gives [1, 100]; a speed in seconds such as "0.5" gives tenths, [5, 10]. */
        @JvmStatic
        fun getSSArray(ss: String): IntArray {
            val parts = ss.split("/")
            if (parts.size == 2) return intArrayOf(parts[0].trim().toInt(), parts[1].trim().toInt())
            val seconds = ss.trim().toDouble()
            return if (seconds >= 1) intArrayOf(seconds.roundToInt(), 1) else intArrayOf((seconds * 10).roundToInt(), 10)
        }

        /** The ISO step of [isoList] closest to a reported ISO. */
        @JvmStatic
        fun getNearestIso(iso: Int): Int = isoList.map { it.toInt() }.minByOrNull { abs(it - iso) } ?: iso
    }
}
