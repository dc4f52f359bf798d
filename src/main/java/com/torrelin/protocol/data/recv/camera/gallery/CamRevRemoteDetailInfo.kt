/*
 * Decodes the reply to a file detail request: parse1 turns the JSON after a 3-byte header into
 * RemoteDetailInfoBean objects from its file_info array, and detailInfo exposes the first one.
 * Error replies are only logged, and toString then gives errorMessage() and requestId().
 */
package com.torrelin.protocol.data.recv.camera.gallery

import com.zenlenix.log.LogUtil
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.torrelin.protocol.data.bean.RemoteDetailInfoBean
import unnamed.ByteUtils
import unnamed.CamRevBaseMessage
import unnamed.JsonUtils

class CamRevRemoteDetailInfo : CamRevBaseMessage() {


    var fileInfos: MutableList<RemoteDetailInfoBean>? = null


    override fun parse1(data: ByteArray, offset: Int, length: Int) {
        LogUtil.error("图库 CamRevRemoteDetailInfo data:${ByteUtils.toHexString(data,offset-7,length+8)}")
        // Clearing first means an error reply leaves an empty list, so detailInfo returns null; a
        // null list stays null.
        fileInfos?.clear()
        if (isSuccess()) {
            try {
                // JSON payload starts 3 bytes after the offset
                val jsonData = ByteArray(length - 3)
                System.arraycopy(data, offset + 3, jsonData, 0, jsonData.size)
                LogUtil.errorWithTag("图库", "CamRevRemoteDetailInfo数据:" + String(jsonData))
                val jsonElement = JsonUtils.parse(String(jsonData))
                val fileArray = jsonElement?.asJsonObject?.get("file_info")?.asJsonArray
                var fileListResult = try {
                    JsonUtils.gson.fromJson<List<RemoteDetailInfoBean>>(
                        fileArray.toString(),
                        object : TypeToken<List<RemoteDetailInfoBean>>() {}.type
                    )
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                }
                // A syntax error or a missing file_info sets fileInfos to null, which also makes
                // detailInfo null.
                this.fileInfos = fileListResult?.toMutableList()
            } catch (e: Exception) {
                // Catches other failures, such as a length under 3 or a root that is not an
                // object, leaving fileInfos cleared.
                LogUtil.error("图库 CamRevRemoteDetailInfo 解析失败：$e")
            }
        } else {
            // Goes through toString, which in this branch prints errorMessage() and requestId().
            LogUtil.error("图库 $this")
        }
    }

    override fun toString(): String {
        return if (isSuccess()) {
            "CamRevRemoteDetailInfo(file_info=${fileInfos?.size},requestID=${requestId()})"
        } else {
            "CamRevRemoteDetailInfo(error=${errorMessage()},requestID=${requestId()})"
        }
    }

    // RemotePreviewFragment: the info of the one file asked for (a request names a single path).
    val detailInfo: RemoteDetailInfoBean? get() = fileInfos?.firstOrNull()
}
