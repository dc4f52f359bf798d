/*
 * Holds three per-channel count arrays, comparing and hashing them by content rather than by
 * reference.
 */
package com.drasano.gallery.bean

data class Histogram(
    var rH: IntArray,
    var gH: IntArray,
    var bH: IntArray
) {
    override fun equals(other: Any?): Boolean {
        when {
            other !is Histogram -> return false
            !rH.contentEquals(other.rH) -> return false
            !gH.contentEquals(other.gH) -> return false
            !bH.contentEquals(other.bH) -> return false
            else -> return true
        }
    }

    override fun hashCode(): Int {
        // Multiplying by 31 before adding each channel makes the hash depend on order, so swapped
        // channels usually hash differently.
        var result = rH.contentHashCode()
        result = 31 * result + gH.contentHashCode()
        result = 31 * result + bH.contentHashCode()
        return result
    }
}
