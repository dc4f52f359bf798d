/*
 * Sends a CamGetFileInfo under videoCommand after stamping it with a fresh request id; a null
 * argument sends nothing.
 */
package com.drasano.gallery.remote.request

import com.torrelin.protocol.data.send.entity.CamGetFileInfo
import com.drasano.gallery.remote.request.base.SingleGalleryRequest
import unnamed.CameraCommands2
import unnamed.KeyCommandSender
import com.torrelin.protocol.data.recv.camera.gallery.CamRevOnDemand
import unnamed.RequestIdGenerator

class CMDOnDemand : SingleGalleryRequest<CamGetFileInfo, CamRevOnDemand>() {

    override fun sendCmd(t: CamGetFileInfo?) {
        t?.let {
            requestID = RequestIdGenerator.nextId()
            // This changes the caller's object in place, so reusing it for another send overwrites
            // its id.
            t.requestID = requestID
            KeyCommandSender.getInstance().setValue(CameraCommands2.INSTANCE.videoCommand, t)
        }
    }

}
