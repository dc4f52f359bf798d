/*
 * Sends command93 with a fresh request id as its only value, with no payload object; the Void
 * argument is ignored.
 */
package com.drasano.gallery.remote.request

import com.drasano.gallery.remote.request.base.SingleGalleryRequest
import unnamed.CameraCommands2
import unnamed.KeyCommandSender
import unnamed.RequestIdGenerator
import unnamed.StopThumbnailResponse

class CMDStopGetThumbnail : SingleGalleryRequest<Void, StopThumbnailResponse>() {

    override fun sendCmd(t: Void?) {
        requestID = RequestIdGenerator.nextId()
        KeyCommandSender.getInstance().setValue(CameraCommands2.command93, requestID)
    }

}
