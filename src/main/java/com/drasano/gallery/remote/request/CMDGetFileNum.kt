/*
 * Request with no payload. sendCmd takes a fresh ID, stores it in the inherited requestID, and
 * passes that ID as the command's value to KeyCommandSender.
 */
package com.drasano.gallery.remote.request

import com.drasano.gallery.remote.request.base.SingleGalleryRequest
import com.torrelin.protocol.data.recv.camera.gallery.CamRevFileNum
import unnamed.CameraCommands2
import unnamed.KeyCommandSender
import unnamed.RequestIdGenerator

/**
 * 获取符合规则的文件数量
 */
class CMDGetFileNum: SingleGalleryRequest<Void,CamRevFileNum>() {
    override fun sendCmd(request: Void?) {
        // 1. 创建request
        requestID = RequestIdGenerator.nextId();
        KeyCommandSender.getInstance().setValue(CameraCommands2.INSTANCE.albumEntryCommand, requestID)
    }

}
