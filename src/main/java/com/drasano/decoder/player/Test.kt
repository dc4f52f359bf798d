/*
 * Turns the IFrame sample table into a byte array, keeping each element's low eight bits.
 */
package com.drasano.decoder.player

object Test {

    fun getIFrame(): ByteArray {
        val array = ByteArray(IFrame.iframe_h20_shot_photo_h264.size)
        for (i in array.indices) {
            array[i] = IFrame.iframe_h20_shot_photo_h264[i].toByte()
        }
        return array
    }
}
