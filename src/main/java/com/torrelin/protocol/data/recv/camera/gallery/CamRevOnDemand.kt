package com.torrelin.protocol.data.recv.camera.gallery

import com.torrelin.protocol.data.bean.OnDemandBean
import com.zenlenix.log.LogUtil
import unnamed.CamRevBaseMessage
import unnamed.JsonUtils

/**
 * Reply to the on-demand command (sub message 114): the file's play addresses, a JSON object 3
 * bytes after the offset.
 */
class CamRevOnDemand : CamRevBaseMessage() {
    var demandBean: OnDemandBean? = null

    override fun parse1(data: ByteArray, offset: Int, length: Int) {
        demandBean = null
        if (!isSuccess()) return
        try {
            demandBean = JsonUtils.gson.fromJson(String(data, offset + 3, length - 3), OnDemandBean::class.java)
        } catch (e: Exception) {
            LogUtil.error("图库 CamRevOnDemand 解析失败：$e")
        }
    }

    override fun toString(): String = "CamRevOnDemand(demandBean=$demandBean,requestID=${requestId()})" + statusText()
}
