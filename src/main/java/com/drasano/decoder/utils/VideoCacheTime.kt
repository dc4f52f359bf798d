/*
 * Maps the number of frames still queued, together with the frame rate, to a sleep time in
 * milliseconds: the more frames queued, the shorter the wait, or the same. Every function is a
 * stateless lookup. getRcSleepTimeByYuv hands off to getRcSleepTime, and getScSleepTime returns
 * the same value as getRcSleepTime for every input.
 */
package com.drasano.decoder.utils

import unnamed.PickerItem

/**
 * Sleep times in milliseconds, chosen by the number of frames still queued.
 */
object VideoCacheTime {

    /**
     * Above 10 frames the result is a flat 3. From 4 to 10 frames it is the interval 1000 / fps
     * (Long division) minus 0 to 30, and at 3 or fewer frames it is a fixed 40, 45 or 50. Example
     * at fps 30: the interval is 33, so 7 frames gives 33 - 15 = 18.
     */
    fun get4GSleepTimeByYuv(remainFrameCount: Int, fps: Int): Long {
        if (remainFrameCount > 10) {
            return 3
        }
        if (remainFrameCount > 9) {
            // The result drops below zero when the interval is smaller than the amount taken off:
            // fps 60 with 10 frames gives 16 - 30 = -14. An fps of 0 throws ArithmeticException
            // here.
            return 1000L / fps - 30
        }
        if (remainFrameCount > 8) {
            return 1000L / fps - 25
        }
        if (remainFrameCount > 7) {
            return 1000L / fps - 20
        }
        if (remainFrameCount > 6) {
            return 1000L / fps - 15
        }
        if (remainFrameCount > 5) {
            return 1000L / fps - 10
        }
        if (remainFrameCount > 4) {
            return 1000L / fps - 5
        }

        if (remainFrameCount > 3) {
            return 1000L / fps - 0
        }
        if (remainFrameCount > 2) {
            return 40
        }
        if (remainFrameCount > 1) {
            return 45
        }
        return 50
    }


    fun getA4GSleepTime(remainFrameCount: Int, videoFps: Int): Long {
        // fps is clamped to 24..30, so the 3..5 branch returns 33 at 30 fps up to 41 at 24 fps,
        // and an fps of 0 or below never reaches the division.
        var fps = Math.min(videoFps, 30)
        fps = Math.max(fps, 24)

        // A negative count falls to else and gets 5, the same as 15 or more frames.
        return when (remainFrameCount) {
            in 0..2 -> {
                50
            }
            in 3..5 -> {
                (1000 / fps).toLong()
            }
            in 6..10 -> {
                17
            }
            in 11..14 -> {
                10
            }

            else -> {
                5
            }
        }
    }

    /**
     * Picks a table by matching fps exactly against PickerItem values, with any other fps using
     * the last table. The CR_60 table runs from 16 at 3 or fewer frames down to 9 at 10 or more.
     * The CF_48/CR_50 table runs 19 down to 11, the CF_30 table 33 down to 15 in steps of 2, and
     * the fallback 40 down to 16 in steps of 3.
     */
    fun getRcSleepTime(remainFrameCount: Int, fps: Int): Long {
        if (fps == PickerItem.CR_60.value) {
            if (remainFrameCount > 9) {
                return 9
            }
            if (remainFrameCount > 8) {
                return 10
            }
            if (remainFrameCount > 7) {
                return 11
            }
            if (remainFrameCount > 6) {
                return 12
            }
            if (remainFrameCount > 5) {
                return 13
            }
            if (remainFrameCount > 4) {
                return 14
            }
            if (remainFrameCount > 3) {
                return 15
            }
            return 16
        } else if (fps == PickerItem.CF_48.value || fps == PickerItem.CR_50.value) {
            if (remainFrameCount > 9) {
                return 11
            }
            if (remainFrameCount > 8) {
                return 12
            }
            if (remainFrameCount > 7) {
                return 13
            }
            if (remainFrameCount > 6) {
                return 14
            }
            if (remainFrameCount > 5) {
                return 15
            }
            if (remainFrameCount > 4) {
                return 16
            }
            if (remainFrameCount > 3) {
                return 17
            }
            if (remainFrameCount > 2) {
                return 18
            }
            return 19
        } else if (fps == PickerItem.CF_30.value) {
            if (remainFrameCount > 9) {
                return 15
            }
            if (remainFrameCount > 8) {
                return 17
            }
            if (remainFrameCount > 7) {
                return 19
            }
            if (remainFrameCount > 6) {
                return 21
            }
            if (remainFrameCount > 5) {
                return 23
            }
            if (remainFrameCount > 4) {
                return 25
            }
            if (remainFrameCount > 3) {
                return 27
            }
            if (remainFrameCount > 2) {
                return 29
            }
            if (remainFrameCount > 1) {
                return 31
            }
            return 33
        } else {
            // Every fps not matched above lands here, including 0 and negative values.
            if (remainFrameCount > 9) {
                return 16
            }
            if (remainFrameCount > 8) {
                return 19
            }
            if (remainFrameCount > 7) {
                return 22
            }
            if (remainFrameCount > 6) {
                return 25
            }
            if (remainFrameCount > 5) {
                return 28
            }
            if (remainFrameCount > 4) {
                return 31
            }
            if (remainFrameCount > 3) {
                return 34
            }
            if (remainFrameCount > 2) {
                return 37
            }
            return 40
        }
    }

    fun getRcSleepTimeByYuv(remainFrameCount: Int, fps: Int): Long {

        // This gives the same result as getRcSleepTime for every input.
        return getRcSleepTime(remainFrameCount, fps)
    }

    /**
     * The tables repeat getRcSleepTime's value for value, so a change to one leaves the other as
     * it was unless both are edited.
     */
    fun getScSleepTime(remainFrameCount: Int, fps: Int): Long {
        if (fps == PickerItem.CR_60.value) {
            if (remainFrameCount > 9) {
                return 9
            }
            if (remainFrameCount > 8) {
                return 10
            }
            if (remainFrameCount > 7) {
                return 11
            }
            if (remainFrameCount > 6) {
                return 12
            }
            if (remainFrameCount > 5) {
                return 13
            }
            if (remainFrameCount > 4) {
                return 14
            }
            if (remainFrameCount > 3) {
                return 15
            }
            return 16
        } else if (fps == PickerItem.CF_48.value || fps == PickerItem.CR_50.value) {
            if (remainFrameCount > 9) {
                return 11
            }
            if (remainFrameCount > 8) {
                return 12
            }
            if (remainFrameCount > 7) {
                return 13
            }
            if (remainFrameCount > 6) {
                return 14
            }
            if (remainFrameCount > 5) {
                return 15
            }
            if (remainFrameCount > 4) {
                return 16
            }
            if (remainFrameCount > 3) {
                return 17
            }
            if (remainFrameCount > 2) {
                return 18
            }
            return 19
        } else if (fps == PickerItem.CF_30.value) {
            if (remainFrameCount > 9) {
                return 15
            }
            if (remainFrameCount > 8) {
                return 17
            }
            if (remainFrameCount > 7) {
                return 19
            }
            if (remainFrameCount > 6) {
                return 21
            }
            if (remainFrameCount > 5) {
                return 23
            }
            if (remainFrameCount > 4) {
                return 25
            }
            if (remainFrameCount > 3) {
                return 27
            }
            if (remainFrameCount > 2) {
                return 29
            }
            if (remainFrameCount > 1) {
                return 31
            }
            return 33
        } else {
            if (remainFrameCount > 9) {
                return 16
            }
            if (remainFrameCount > 8) {
                return 19
            }
            if (remainFrameCount > 7) {
                return 22
            }
            if (remainFrameCount > 6) {
                return 25
            }
            if (remainFrameCount > 5) {
                return 28
            }
            if (remainFrameCount > 4) {
                return 31
            }
            if (remainFrameCount > 3) {
                return 34
            }
            if (remainFrameCount > 2) {
                return 37
            }
            return 40
        }
    }
}
