/*
 * Pairs a compass calibration command with an optional float array of results. Arrays compare by
 * identity, so equals uses contentEquals and hashCode uses contentHashCode. Two instances with
 * equal array contents therefore match, two null arrays count as equal, and a null array adds 0 to
 * the hash.
 */
package com.torrelin.protocol.data.send.entity

data class CompassCal(
    val flightCompassCalCmd: FlightCompassCalCmd,
    val calResult: FloatArray? = null
) {
    override fun hashCode(): Int {
        var result = flightCompassCalCmd.hashCode()
        result = 31 * result + (calResult?.contentHashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompassCal) return false

        if (flightCompassCalCmd !== other.flightCompassCalCmd) return false
        if (!calResult.contentEquals(other.calResult)) return false

        return true
    }

    override fun toString(): String {
        return "CompassCal(flightCompassCalCmd=$flightCompassCalCmd, calResult=${calResult?.contentToString()})"
    }
}
