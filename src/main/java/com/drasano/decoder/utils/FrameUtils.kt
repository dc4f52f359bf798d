package com.drasano.decoder.utils

import unnamed.FrameType

object FrameUtils {

    /**
     * Returns the NAL unit of the given type, from its 00 00 00 01 start code up to the next start code,
     * or null if none is found before another start code.
     */
    fun getNalByType(src: ByteArray, frameType: FrameType): ByteArray? {
        val size = src.size
        var start = -1
        // The loop stops at size - 5 so that src[i + 4] stays in range. Only four-byte start codes
        // are recognised.
        for (i in 0 until size - 4) {
            if (src[i].toInt() == 0 && src[i + 1].toInt() == 0 && src[i + 2].toInt() == 0 && src[i + 3].toInt() == 1) {
                // The returned slice includes its start code. A later unit of the same type moves
                // start forward. A match with no start code after it yields null.
                if (FrameType.fromValue(src[i + 4]) == frameType) {
                    start = i
                } else if (start >= 0) {
                    val nal = ByteArray(i - start)
                    System.arraycopy(src, start, nal, 0, nal.size)
                    return nal
                }
            }
        }
        return null
    }
}
