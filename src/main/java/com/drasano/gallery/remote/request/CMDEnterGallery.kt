/*
 * Request with no payload. sendCmd takes a fresh ID, keeps it in the inherited requestID, and
 * sends that ID as the value of the command constant through KeyCommandSender.
 */
package com.drasano.gallery.remote.request

import com.drasano.gallery.remote.request.base.SingleGalleryRequest
import com.torrelin.protocol.data.recv.camera.gallery.CamRevEnterGallery
import unnamed.CameraCommands2
import unnamed.KeyCommandSender
import unnamed.RequestIdGenerator

/**
 * 进入图库
 */
class CMDEnterGallery: SingleGalleryRequest<Void, CamRevEnterGallery>() {

    override fun sendCmd(request: Void?) {
        // 1. 创建request
        requestID = RequestIdGenerator.nextId();
        KeyCommandSender.getInstance().setValue(CameraCommands2.INSTANCE.photoCountCommand, requestID)
    }

}
