/*
 * Sends file search conditions to the camera under idrFrameCommand and reports the matching reply
 * to the listener. sendCmd stamps the conditions with a new request id. onReceive accepts only a
 * reply carrying that id, reports SUCCESS with the reply or FAILED with null, then clears the
 * listener and cancels.
 */
package com.drasano.gallery.remote.request

import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.recv.camera.gallery.CamRevSearchFile
import com.torrelin.protocol.data.send.entity.FileSearchConditions
import com.drasano.gallery.enums.ResultType
import com.drasano.gallery.remote.request.base.SingleGalleryRequest
import unnamed.CameraCommands2
import unnamed.KeyCommandSender
import unnamed.RequestIdGenerator

class CMDSearchFiles : SingleGalleryRequest<FileSearchConditions, CamRevSearchFile>() {
    companion object {
        /**
         * 每次搜索文件搜索个数
         */
        const val SEARCH_NUM_ONCE: Short = 15
    }

    override fun onReceive(response: CamRevSearchFile?) {
        // The request base hands replies on as nullable; a null one carries no request id to match.
        response ?: return
        // A reply with another id is ignored and cancels nothing.
        response.requestId.takeIf { id -> requestID == id }?.let {
            LogUtil.error("收到相机图库消息 ${requestID} , ${response.requestId}")
            resultListener?.let { lis ->
                val success = response.isSuccess
                if (success) {
                    LogUtil.errorWithTag(tag, "$className 消息成功 :${response}")
                    lis.onResult(ResultType.SUCCESS, response)
                } else {
                    LogUtil.errorWithTag(tag, "$className 消息失败!!${response}")
                    lis.onResult(ResultType.FAILED, null)
                }
                // Cleared so a duplicate reply with the same id reports nothing; cancel still runs
                // when no listener was set.
                resultListener = null
            }
            cancel()
        }

    }

    override fun sendCmd(t: FileSearchConditions?) {
        t?.let {
            requestID = RequestIdGenerator.nextId()
            // The conditions object is changed in place.
            t.requestID = requestID
            KeyCommandSender.getInstance().setValue(CameraCommands2.INSTANCE.idrFrameCommand, t)
            LogUtil.error("图库 发送搜索：${KeyCommandSender.getInstance().buildKeyFrameHex(CameraCommands2.INSTANCE.idrFrameCommand, t)} ,requestID=${requestID}")
        }
    }

}
