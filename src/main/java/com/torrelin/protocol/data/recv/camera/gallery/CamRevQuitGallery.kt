package com.torrelin.protocol.data.recv.camera.gallery

import unnamed.CamRevBaseMessage

/** Reply to the quit-gallery command (sub message 87); only its status and request id count. */
class CamRevQuitGallery : CamRevBaseMessage() {
    override fun toString(): String = "CamRevQuitGallery(requestID=${requestId()})" + statusText()
}
