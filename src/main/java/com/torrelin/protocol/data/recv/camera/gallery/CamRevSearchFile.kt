/*
 * Decodes a camera reply to a file search. When the base message reports success, parse skips the
 * first 3 bytes of the payload and reads the rest as UTF-8 JSON. It fills total from the "total"
 * field and fileItems from the "file_list" field. Parse failures are logged, not thrown, and
 * toString reports either the counts or the error.
 */
package com.torrelin.protocol.data.recv.camera.gallery

import com.zenlenix.log.LogUtil
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.torrelin.protocol.data.bean.FileItem
import unnamed.ByteUtils
import unnamed.CamRevBaseMessage
import unnamed.JsonUtils

class CamRevSearchFile : CamRevBaseMessage() {

    var fileItems: MutableList<FileItem>? = null
    var total: Int = 0

    override fun parse(data: ByteArray, payloadBegin: Int, payloadLength: Int) {
        var fileList: List<FileItem>? = null
        LogUtil.error("图库 CamRevSearchFile data:" + dump(data, payloadBegin - 7, payloadLength + 8))
        // Both results are reset first, so a failed or unsuccessful reply never keeps data from an
        // earlier parse.
        fileItems?.clear()
        total = 0
        if (isSuccess()) {
            try {
                // The JSON text starts 3 bytes into the payload
                val src = ByteArray(payloadLength - 3)
                // If payloadLength is under 3, the array size above is negative and the exception
                // goes to the outer catch. fileItems is then left empty or null.
                System.arraycopy(data, payloadBegin + 3, src, 0, src.size)
                LogUtil.errorWithTag("图库", "CamRevSearchFile数据:" + String(src, Charsets.UTF_8))

                val jsonObject =
                    JsonUtils.parseJson(String(src, Charsets.UTF_8))?.asJsonObject

                jsonObject?.get("total")?.let {
                    total = it.asInt
                }

                val array = jsonObject?.get("file_list")?.asJsonArray

                try {
                    // If "file_list" is missing, array is null and the text parsed here is "null",
                    // so Gson returns null and fileItems becomes null.
                    fileList = JsonUtils.getGson()
                        .fromJson(
                            array.toString(),
                            object : TypeToken<List<FileItem>>() {}.type
                        )
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }

                fileItems = fileList?.toMutableList()

            } catch (e: Exception) {
                LogUtil.error("图库 CamRevSearchFile 解析失败：$e")
            }
        } else {
            LogUtil.error("图库 $this")
        }
    }

    override fun toString(): String {
        return if (isSuccess()) {
            "CamRevSearchFile(" +
                    "fileItems=${fileItems?.size}," +
                    "total=$total," +
                    "requestID=${requestID})"
        } else {
            "CamRevSearchFile(" +
                    "error=${errorMessage()}," +
                    "requestID=${requestID})"
        }
    }

}
