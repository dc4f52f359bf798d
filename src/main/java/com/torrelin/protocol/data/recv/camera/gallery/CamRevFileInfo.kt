/*
 * Decodes the camera's file-info reply into a video and/or a photo description. parse1 clears both
 * fields first, so a failed or broken reply keeps no value from an earlier one, and isVideo tells
 * the caller which kind was filled.
 */
package com.torrelin.protocol.data.recv.camera.gallery

import com.torrelin.protocol.data.bean.PhotoInfo
import com.torrelin.protocol.data.bean.VideoInfo
import com.zenlenix.log.LogUtil
import unnamed.CamRevBaseMessage
import unnamed.JsonUtils

/**
 * Reply to the file-info command (sub message 90): a JSON object, 3 bytes after the offset, that
 * holds either "video_info" or "photo_info".
 */
class CamRevFileInfo : CamRevBaseMessage() {
    var videoInfo: VideoInfo? = null
    var photoInfo: PhotoInfo? = null

    fun isVideo(): Boolean = videoInfo != null

    override fun parse1(data: ByteArray, offset: Int, length: Int) {
        videoInfo = null
        photoInfo = null
        if (!isSuccess()) return
        try {
            // Skips the payload's first 3 bytes. A null parse result returns early, and any parse
            // error is caught and logged, which leaves only the fields set before the error.
            val json = JsonUtils.parse(String(data, offset + 3, length - 3))?.asJsonObject ?: return
            json.get("video_info")?.let { videoInfo = JsonUtils.gson.fromJson(it, VideoInfo::class.java) }
            json.get("photo_info")?.let { photoInfo = JsonUtils.gson.fromJson(it, PhotoInfo::class.java) }
        } catch (e: Exception) {
            LogUtil.error("图库 CamRevFileInfo 解析失败：$e")
        }
    }

    override fun toString(): String =
        "CamRevFileInfo(videoInfo=$videoInfo,photoInfo=$photoInfo,requestID=${requestId()})" + statusText()
}
