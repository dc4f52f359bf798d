/*
 * Decodes a gallery reply listing files: parse1 copies the JSON after a 3-byte header, reads its
 * file_list array and maps it to FileItem objects. There is no outer try, so a malformed root or a
 * length under 3 throws to the caller.
 */
package com.torrelin.protocol.data.recv.camera.gallery

import com.zenlenix.log.LogUtil
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.torrelin.protocol.data.bean.FileItem
import unnamed.CamRevBaseMessage
import unnamed.JsonUtils

class CamRevCollectFiles : CamRevBaseMessage() {


    var fileItems: MutableList<FileItem>? = null


    override fun parse1(data: ByteArray, offset: Int, length: Int) {
        // Clearing first means a failed reply leaves an empty list rather than stale items; a null
        // list stays null.
        fileItems?.clear()
        if (isSuccess()) {
            // JSON payload starts 3 bytes after the offset
            val jsonData = ByteArray(length - 3)
            System.arraycopy(data, offset + 3, jsonData, 0, jsonData.size)
            LogUtil.errorWithTag("图库", "CamRevCollectFiles 数据:" + String(jsonData))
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
            // A syntax error or a missing file_list gives null here, replacing the list.
            this.fileItems = fileListResult?.toMutableList()
        }
    }

    override fun toString(): String {
        // Shows the items on success and errorMessage() otherwise.
        return if (isSuccess()) {
            "CamRevCollectFiles(fileItems=$fileItems)"
        } else {
            "CamRevCollectFiles(error:${errorMessage()})"
        }
    }


}
