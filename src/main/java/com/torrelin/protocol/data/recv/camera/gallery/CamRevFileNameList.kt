/*
 * Decodes a gallery reply listing files of one media type: the byte at offset + 3 gives the type,
 * and the JSON after it holds a file_list array mapped to FileItem objects. All of the parsing
 * sits in one try, so any exception is logged rather than thrown.
 */
package com.torrelin.protocol.data.recv.camera.gallery

import com.zenlenix.log.LogUtil
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.torrelin.protocol.data.bean.FileItem
import unnamed.CamRevBaseMessage
import unnamed.JsonUtils
import unnamed.LocalSearchType

class CamRevFileNameList : CamRevBaseMessage() {


    var mediaType: LocalSearchType? = null //媒体类型
    var fileItems: List<FileItem>? = null


    override fun parse1(data: ByteArray, offset: Int, length: Int) {
        try {
            // When this is false nothing is assigned, so mediaType and fileItems keep the values
            // from any earlier parse.
            if (isSuccess()) {
                // Set before the JSON is read, so it stays set even if the list fails afterwards.
                mediaType = LocalSearchType.fromByte(data[offset + 3])
                // JSON payload follows the media type byte
                val jsonData = ByteArray(length - 4)
                System.arraycopy(data, offset + 4, jsonData, 0, jsonData.size)
                LogUtil.error("图库数据:" + String(jsonData))
                val jsonElement = JsonUtils.parse(String(jsonData))
                val fileArray = jsonElement?.asJsonObject?.get("file_list")?.asJsonArray
                var fileListResult = try {
                    JsonUtils.gson.fromJson<List<FileItem>>(
                        fileArray.toString(),
                        object : TypeToken<List<FileItem>>() {}.type
                    )
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                }
                // A syntax error or a missing file_list gives null; there is no clearing step, so
                // this assignment is the only reset.
                this.fileItems = fileListResult?.toMutableList()
            }
        } catch (e: Exception) {
            LogUtil.error("图库数据解析失败：$e")
        }
    }

    override fun toString(): String {
        // Reports only the list's size, or null when no list was parsed.
        return "CamRevFileList(mediaType=$mediaType, fileItems=${fileItems?.size})"
    }


}
