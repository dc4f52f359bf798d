/*
 * h264 and h265 level and rate pairs, with a two-line text summary.
 */
package com.torrelin.protocol.data.send.entity

data class LiveViewParams(
    val h264Level: Byte,
    val h264Rate: Short,
    val h265Level: Byte,
    val h265Rate: Short
) {
    /**
     * Level 0 reads as 1080P, any other as 720P; level 1, rate 4000 gives "h264 720P@4000 Kbps".
     */
    fun toExplainString(): String = "h264 ${if (h264Level.toInt() == 0) "1080P" else "720P"}@${h264Rate} Kbps" + "\n" +
            "h265 ${if (h265Level.toInt() == 0) "1080P" else "720P"}@${h265Rate} Kbps";
}
