/*
 * Queries MediaCodecList and MediaCodec about the device's codecs: which decoders exist, whether
 * any decoder offers low latency for AVC or HEVC, whether a size is supported, and whether a
 * non-software HEVC decoder exists. Platform codecs are told apart by name prefix alone.
 */
package com.drasano.decoder.utils

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat

object MediaUtils {

    private fun isLowLatencySupported(mimeType: String): Boolean {
        // ALL_CODECS lists every codec, not only those meant for regular playback; the first
        // decoder that reports FEATURE_LowLatency for the type makes the result true.
        val codecs = MediaCodecList(MediaCodecList.ALL_CODECS)
        for (info in codecs.codecInfos) {
            if (!info.isEncoder) {
                try {
                    // getCapabilitiesForType throws IllegalArgumentException for a type the codec
                    // does not handle, so those codecs are skipped.
                    val caps = info.getCapabilitiesForType(mimeType)
                    if (caps != null && caps.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency)) {
                        return true
                    }
                } catch (e: IllegalArgumentException) {
                    continue
                }
            }
        }
        return false
    }

    fun getAllDecoder(): List<String> {
        val codecs = ArrayList<String>()
        val codecCount: Int = MediaCodecList.getCodecCount()
        for (i in 0 until codecCount) {
            val codecInfo: MediaCodecInfo = MediaCodecList.getCodecInfoAt(i)

            if (!codecInfo.isEncoder) {
                codecs.add(codecInfo.name)
            }
        }
        return codecs
    }

    /**
     * 是否支持h264低延迟
     */
    fun isH264LowLatencySupported(): Boolean {
        return isLowLatencySupported(MediaFormat.MIMETYPE_VIDEO_AVC)
    }

    /**
     * 是否支持h265低延迟
     */
    fun isH265LowLatencySupported(): Boolean {
        return isLowLatencySupported(MediaFormat.MIMETYPE_VIDEO_HEVC)
    }

    /**
     * Names of the platform's own codecs count as software, for example
     * "c2.android.hevc.decoder".
     */
    fun isSWCodec(codecName: String): Boolean {
        return codecName.startsWith("OMX.google.") || codecName.startsWith("c2.android.") || codecName.startsWith("c2.google.")
    }

    @Throws(Exception::class)
    fun isSizeSupport(isHevc: Boolean, width: Int, height: Int): Boolean {
        val mime = if (isHevc) {
            MediaFormat.MIMETYPE_VIDEO_HEVC
        } else {
            MediaFormat.MIMETYPE_VIDEO_AVC
        }
        // Size support is read from an encoder's capabilities, and that codec is created only for
        // this query; errors from creating it reach the caller.
        val codec = MediaCodec.createEncoderByType(mime)
        val cap = codec.codecInfo.getCapabilitiesForType(mime)
        val support = cap.videoCapabilities.isSizeSupported(width, height)
        codec.release()
        return support
    }

    /**
     * 是否支持h265解码
     */
    fun isSupportHevc(): Boolean {
        getAllDecoder().forEach { codecName ->
            codecName.lowercase().let {
                // A decoder counts only if its name contains "hevc" in any letter case and has
                // none of the software prefixes, so "c2.android.hevc.decoder" is ignored.
                if (!isSWCodec(codecName) && it.contains("hevc")) {
                    return true
                }
            }
        }
        return false
    }
}
