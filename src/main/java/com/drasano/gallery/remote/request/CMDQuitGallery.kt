/*
 * Sends switchToAiModeCommand with only a new request id as its value; the Void argument is
 * ignored.
 */
package com.drasano.gallery.remote.request

import com.drasano.gallery.remote.request.base.SingleGalleryRequest
import unnamed.CameraCommands2
import unnamed.KeyCommandSender
import com.torrelin.protocol.data.recv.camera.gallery.CamRevQuitGallery
import unnamed.RequestIdGenerator

/**
 * 退出图库
 */
class CMDQuitGallery : SingleGalleryRequest<Void, CamRevQuitGallery>() {
    override fun sendCmd(t: Void?) {
        requestID = RequestIdGenerator.nextId()
        // No payload object is built; the id itself is what goes out.
        KeyCommandSender.getInstance().setValue(CameraCommands2.INSTANCE.switchToAiModeCommand, requestID)
    }
}
