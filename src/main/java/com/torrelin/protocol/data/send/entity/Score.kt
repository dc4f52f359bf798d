/*
 * Turns an integer score into LiveViewParams: the hardware value is fixed, while the software
 * value is chosen by score band.
 */
package com.torrelin.protocol.data.send.entity

data class Score(val s: Int) {

    val hwLiveViewParams: LiveViewParams
        get() = LiveViewParams(0, 5000, 0, 5000)

    // Live view parameters picked by score band
    val swLiveViewParams: LiveViewParams
        get() = when (s) {
            // Only exactly 100 matches here; above 100 or negative, such as NEVER_RUNNING_SCORE,
            // falls to else, giving LiveViewParams(1, 2000, 1, 2000).
            100 -> LiveViewParams(0, 5000, 0, 5000)
            in 80..99 -> LiveViewParams(0, 4000, 0, 3000)
            in 60..79 -> LiveViewParams(1, 5000, 1, 5000)
            in 40..59 -> LiveViewParams(1, 5000, 1, 2000)
            else -> LiveViewParams(1, 2000, 1, 2000)
        }

    companion object {

        const val HIGHEST_SCORE = 100
        const val LOWEST_SCORE = 0
        const val NEVER_RUNNING_SCORE = -1

        /**
         * Equal to the score-100 band; the 720P helper equals the 60..79 band.
         */
        fun get1080P5MLiveViewParams() = LiveViewParams(0, 5000, 0, 5000)

        fun get720P5MLiveViewParams() = LiveViewParams(1, 5000, 1, 5000)
    }
}
