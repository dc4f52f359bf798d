/*
 * Decodes the reply to a gallery delete request: after a 3-byte header it reads a two-byte count,
 * then maps the JSON that follows to the names in its filelist array. toString shows only the
 * count, not the names.
 */
package com.torrelin.protocol.data.recv.camera.gallery

import com.zenlenix.log.LogUtil
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import unnamed.CamRevBaseMessage
import unnamed.ByteUtils
import unnamed.JsonUtils

class CamRevDeleteFile : CamRevBaseMessage() {

    private var deleteNum = 0 //删除个数
    var deletedFileNames: List<String>? = null


    override fun parse1(data: ByteArray, offset: Int, length: Int) {
        // Dumps from 7 bytes before the offset over length + 7 bytes, so the dump ends exactly
        // where the payload ends.
        LogUtil.error("收到图库数据 删除文件:" + dump(data, offset - 7, length + 7))
        if (isSuccess()) {
            // This read sits outside the try, so its failures reach the caller.
            // The count is two bytes; the JSON follows it.
            deleteNum = ByteUtils.readUnsignedShort(data, offset + 3)
            try {
                // JSON payload starts 5 bytes after the offset
                val jsonData = ByteArray(length - 5)
                System.arraycopy(data, offset + 5, jsonData, 0, jsonData.size)
                val jsonElement = JsonUtils.parse(String(jsonData))

                val fileArray = jsonElement?.asJsonObject?.get("filelist")?.asJsonArray
                var fileListResult = try {
                    JsonUtils.gson.fromJson<List<String>>(
                        fileArray.toString(),
                        object : TypeToken<List<String>>() {}.type
                    )
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                }
                // A syntax error or a missing filelist leaves deletedFileNames null, while
                // deleteNum keeps the count read above.
                deletedFileNames = fileListResult?.toMutableList()
            } catch (e: Exception) {
                LogUtil.error("图库 CamRevSearchFile 解析失败：$e")
            }
        }
    }

    override fun toString(): String {
        return "CamRevDeleteFile(deleteNum=$deleteNum)"
    }


}
