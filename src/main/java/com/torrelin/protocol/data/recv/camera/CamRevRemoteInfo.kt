/*
 * Decodes a successful reply whose body is JSON into RemoteInfo entries read from its region_list
 * array. Nothing is touched unless isSuccess() holds; a list that fails to parse sets remoteInfo
 * to null, while other failures are logged and leave it unchanged.
 */
package com.torrelin.protocol.data.recv.camera

import com.zenlenix.log.LogUtil
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.torrelin.protocol.data.send.entity.RemoteInfo
import unnamed.BasePacket2
import unnamed.ByteUtils
import unnamed.JsonUtils
import java.nio.charset.StandardCharsets

class CamRevRemoteInfo : BasePacket2() {

    var remoteInfo: List<RemoteInfo>? = null

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        if (isSuccess()) {
            // JSON payload follows the first byte after the offset
            var str = String(ByteUtils.subBytes(data, offset + 1, length - 1)!!, StandardCharsets.UTF_8)
            try {
                val jsonElement = JsonUtils.parse(str)
                // A missing region_list leaves regionArray null, so toString() yields "null",
                // which Gson turns into a null list and remoteInfo becomes null.
                var regionArray = jsonElement?.asJsonObject?.get("region_list")?.asJsonArray
                var regionListResult = try {
                    JsonUtils.gson.fromJson<List<RemoteInfo>>(
                        regionArray.toString(),
                        object : TypeToken<List<RemoteInfo>>() {}.type
                    )
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                }
                remoteInfo = regionListResult?.toMutableList()
            } catch (e: Exception) {
                LogUtil.errorWithTag("CamRevRemoteInfo", "e=${e.message}")
            }
        }
    }

    override fun toString(): String {
        return "CamRevRemoteInfo(remoteInfo=$remoteInfo)"
    }


}
