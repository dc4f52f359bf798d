/*
 * Asks the camera for details of the given remote files. The list is wrapped in a CamGetRemoteInfo
 * with a new request id and sent under downloadCommand, and the frame's hex is logged.
 */
package com.drasano.gallery.remote.request

import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.recv.camera.gallery.CamRevRemoteDetailInfo
import com.torrelin.protocol.data.send.entity.CamGetRemoteInfo
import com.drasano.gallery.remote.request.base.SingleGalleryRequest
import unnamed.ByteUtils
import unnamed.CameraCommands2
import unnamed.KeyCommandSender
import unnamed.RequestIdGenerator

class CMDGetRemoteInfo : SingleGalleryRequest<List<String>, CamRevRemoteDetailInfo>() {

    override fun sendCmd(t: List<String>?) {
        // A null list sends nothing; an empty list is still sent.
        t?.let {
            val camGetRemoteInfo = CamGetRemoteInfo(t)
            LogUtil.error("图库 获取文件长度：${t.size}")
            requestID = RequestIdGenerator.nextId()
            // The id is written onto the payload before sending so the reply can be tied to this
            // request.
            camGetRemoteInfo.requestID = requestID
            KeyCommandSender.getInstance().setValue(CameraCommands2.INSTANCE.downloadCommand, camGetRemoteInfo)
            LogUtil.error("图库发送获取文件长度:${ByteUtils.toHex(KeyCommandSender.getInstance().buildKeyFrame(CameraCommands2.INSTANCE.downloadCommand, camGetRemoteInfo))}")
        }

    }

}
