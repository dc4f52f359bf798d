/*
 * Checks whether the device offers H.264 or H.265 video codecs for a given size and frame rate,
 * and reports the largest H.265 hardware encoder size. isHwCodecSupported only reads the
 * capability ranges that MediaCodecList advertises, for software and hardware codecs alike.
 * isHwEncoderSupported and isHwDecoderSupport instead create a real codec, configure it with the
 * format from getMediaFormat and release it in finally. All three isHw checks log errors and
 * return false instead of throwing.
 */
package com.drasano.gallery.videoedit

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import com.zenlenix.log.LogUtil

/**
 * H264 和 H265 硬件编解码能力检测
 */
object CodecAbilityCheck {
    /**
     * 硬件编解码能力检测
     * @param width - 宽
     * @param height - 高
     * @param fps - 帧率
     * @param isH265 - 是否是H265
     */
    fun isHwCodecSupported(width: Int, height: Int, fps: Int, isH265: Boolean): Boolean {
        // True only when some encoder and, separately, some decoder accept the request. They need
        // not be the same codec, and any throw gives false.
        return try {
            LogUtil.error("硬编解码能力检测: isHwCodecSupported : ${width} x ${height}, $fps ,$isH265")
            val codecsInfos = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
            var isEncoderSupport = false
            var isDecoderSupport = false
            for (info in codecsInfos) {
                if (info.isEncoder) {
                    val types = info.supportedTypes
                    for (type in types) {
                        // Matches HEVC when isH265 is set and AVC otherwise, so a codec listing
                        // both types is checked only for the requested one.
                        if ((isH265 && type == MediaFormat.MIMETYPE_VIDEO_HEVC) || (!isH265 && type == MediaFormat.MIMETYPE_VIDEO_AVC)) {
                            LogUtil.error("硬编解码能力检测 codec: ${info.name}")
                            val cap = info.getCapabilitiesForType(type)
                            // Once set, the flag stays true, so later codecs that fail the check
                            // do not clear it.
                            if(isResolutionSupported(cap, width, height, fps, isH265, true)){
                                isEncoderSupport = true
                            }
                        }
                    }
                }else{
                    val types = info.supportedTypes
                    for (type in types) {
                        if ((isH265 && type == MediaFormat.MIMETYPE_VIDEO_HEVC) || (!isH265 && type == MediaFormat.MIMETYPE_VIDEO_AVC)) {
                            LogUtil.error("硬编解码能力检测 codec: ${info.name}")
                            val cap = info.getCapabilitiesForType(type)
                            if(isResolutionSupported(cap, width, height, fps, isH265, false)){
                                isDecoderSupport = true
                            }
                        }
                    }
                }
            }
            LogUtil.error("硬编解码能力检测: isEncoderSupport=$isEncoderSupport , isDecoderSupport=$isDecoderSupport ")
            isEncoderSupport && isDecoderSupport
        } catch (e: Throwable) {
            LogUtil.error("硬编解码能力检测 判断报错:${e.message}" )
            false
        }
    }

    private fun isResolutionSupported(
        cap: MediaCodecInfo.CodecCapabilities,
        width: Int, height: Int, fps: Int,
        isH265: Boolean, isEncoder: Boolean
    ): Boolean {
        try {
            // Null videoCapabilities skips the block and falls through to false.
            cap.videoCapabilities?.apply {
                LogUtil.error("硬编解码能力检测: SupportWidthRange:$supportedWidths, SupportHeightRange:$supportedHeights, SupportFpsRange:$supportedFrameRates")
                // Either orientation passes. For 1920 x 1080 at 30, widths must cover 1920 and
                // heights 1080, or widths 1080 and heights 1920, and the fps range must hold 30 in
                // both cases. Each value is tested against its own range, not as a combined size.
                return (this.supportedWidths.contains(width) && supportedHeights.contains(height) && this.supportedFrameRates.contains(fps)) ||
                        this.supportedWidths.contains(height) && supportedHeights.contains(width) && this.supportedFrameRates.contains(fps)
            }
        } catch (e: Throwable) {
            LogUtil.error("${"硬编解码能力检测 判断报错:${e.message}"}" )
        }
        return false
    }


    /**
     * 是否支持编解码
     * @param width - 宽
     * @param height - 高
     * @param fps - 帧率
     * @param isH265 - 是否是H265
     */
    fun isHwEncoderSupported(width: Int, height: Int, fps: Int, isH265: Boolean): Boolean {
        // Declared outside try so finally can release a codec that was created before configure
        // threw.
        var codec: MediaCodec? = null
        return try {
            // MediaCodec.createEncoderByType(mimeType) ‌用于创建与指定 MIME 类型（如 "video/avc", "audio/mp4a-latm"）匹配的编码器实例
            codec =
                MediaCodec.createEncoderByType(if (isH265) MediaFormat.MIMETYPE_VIDEO_HEVC else MediaFormat.MIMETYPE_VIDEO_AVC)
            val format = getMediaFormat(width, height, fps, isH265)
            // MediaCodec.CONFIGURE_FLAG_ENCODE(值为 1)‌ 用于标识当前 MediaCodec 实例是作为编码器（Encoder）使用，
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            true
        } catch (e: Exception) {
            LogUtil.error("是否支持编解码 报错: ${e.message}" )
            false
        } finally {
            // Either call may throw on a codec that never started. Each is wrapped so a failing
            // stop() still lets release() run.
            runCatching { codec?.stop() }
            runCatching { codec?.release() }
        }
    }

    /**
     * 是否支持硬件编解码
     * @param width - 宽
     * @param height - 高
     * @param fps - 帧率
     * @param isH265 - 是否是H265
     */
    private fun isHwDecoderSupport(width: Int, height: Int, fps: Int, isH265: Boolean): Boolean {
        var codec: MediaCodec? = null
        return try {
            // MediaCodec.createDecoderByType(mimeType) ‌用于创建与指定 MIME 类型（如 "video/avc", "audio/mp4a-latm"）匹配的解码器实例
            codec =
                MediaCodec.createDecoderByType(if (isH265) MediaFormat.MIMETYPE_VIDEO_HEVC else MediaFormat.MIMETYPE_VIDEO_AVC)
            val format = getMediaFormat(width, height, fps, isH265)
            // Flags 0 configures a decoder. If the format is rejected, configure throws and the
            // method returns false.
            codec.configure(format, null, null, 0)
            true
        } catch (e: Exception) {
            LogUtil.error("是否支持编解码 error: ${e.message}" )
            false
        } finally {
            runCatching { codec?.stop() }
            runCatching { codec?.release() }
        }
    }

    /**
     * 获取检测能力的媒体格式
     */
    private fun getMediaFormat(width: Int, height: Int, fps: Int, isH265: Boolean): MediaFormat {
        val mime = if (isH265) MediaFormat.MIMETYPE_VIDEO_HEVC else MediaFormat.MIMETYPE_VIDEO_AVC
        val format = MediaFormat.createVideoFormat(mime, width, height)
        // 10 * 1024 * 1024 is 10485760 bits per second. KEY_I_FRAME_INTERVAL 1 asks for a key
        // frame every second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 10 * 1024 * 1024)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps)
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
        format.setInteger(MediaFormat.KEY_WIDTH, width)
        format.setInteger(MediaFormat.KEY_HEIGHT, height)
        return format
    }

    /**
     * 获取硬编最大支持的分辨率
     * @return - 如: 4096 x 2160
     */
    fun getMaxSupportedH265Resolution(): String {
        // Zero in either value after the loop means no hardware HEVC encoder reported video
        // capabilities.
        var maxWidth = 0
        var maxHeight = 0

        val codecInfos = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos

        for (codecInfo in codecInfos) {
            if (!codecInfo.isEncoder) continue // 只关注 H.265 编码器
            val supportTypes = codecInfo.supportedTypes
            for (type in supportTypes) {
                if (type != MediaFormat.MIMETYPE_VIDEO_HEVC) continue
                // 仅考虑硬件编码器（排除软编码器）
                if (!isHardwareCodec(codecInfo)) continue
                val capabilities = codecInfo.getCapabilitiesForType(type)
                val videoCaps = capabilities.videoCapabilities ?: continue
                // Upper bounds are read per dimension, so the pair joins the widest width with the
                // tallest height.
                val w = videoCaps.supportedWidths.upper
                val h = videoCaps.supportedHeights.upper
                // 选分辨率面积最大的
                if (w * h > maxWidth * maxHeight) {
                    maxWidth = w
                    maxHeight = h
                }
            }
        }
        // Returns a message instead of a size when nothing qualified, so callers cannot assume a
        // "W x H" string.
        return if(maxWidth == 0 || maxHeight == 0){
            "无可用 H.265 硬编码器"
        }else{
            "${maxWidth.toString()} x ${maxHeight.toString()}"
        }
    }

    /**
     * 判断是否为硬件编码器（排除软件实现）
     */
    private fun isHardwareCodec(codecInfo: MediaCodecInfo): Boolean {
        // Decides by name only: platform software codecs ("omx.google.", "c2.android.") and names
        // with "sw" or "software" count as software. Any other name counts as hardware.
        val name = codecInfo.name.lowercase()
        // 常见硬件编码器命名规则（可根据设备扩展）
        return !name.startsWith("omx.google.") && !name.startsWith("c2.android.") &&
                !name.contains("sw") && !name.contains("software")
    }
}
