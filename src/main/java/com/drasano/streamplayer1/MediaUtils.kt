/*
 * Asks the platform codec list whether a decoder for H.264 or HEVC accepts a given frame size.
 */
package com.drasano.streamplayer1

import android.media.MediaCodecList

object MediaUtils {
    fun isResolutionSupportInHwDecoder(isH264: Boolean, width: Int, height: Int): Boolean {
        val codecInfos = MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos
        for (codecInfo in codecInfos) {
            if (codecInfo.isEncoder) {
                continue
            }

            codecInfo.supportedTypes.forEach { type ->
                if (type.equals(if (isH264) "video/avc" else "video/hevc", true)) {
                    // The first decoder that lists the matching MIME type decides the answer;
                    // later decoders are not checked.
                    return codecInfo.getCapabilitiesForType(type).videoCapabilities.isSizeSupported(width, height)
                }
            }
        }
        return false
    }
}
