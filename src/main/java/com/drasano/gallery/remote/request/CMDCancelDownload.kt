/*
 * Request with no payload. sendCmd takes a fresh ID from RequestIdGenerator, stores it in the
 * inherited requestID, and passes that ID itself to KeyCommandSender as the command's value.
 */
package com.drasano.gallery.remote.request

import com.drasano.gallery.remote.request.base.SingleGalleryRequest
import unnamed.CamRevCancelDownload
import unnamed.CameraCommands2
import unnamed.KeyCommandSender
import unnamed.RequestIdGenerator

/**
 * 取消下载事件
 */
internal class CMDCancelDownload: SingleGalleryRequest<Void, CamRevCancelDownload>() {
    override fun sendCmd(request: Void?) {
        // 1. 创建request
        requestID = RequestIdGenerator.nextId();
        val m = KeyCommandSender.getInstance()
        m.setValue(CameraCommands2.INSTANCE.photoSettingCommand, requestID)
    }
}
