package com.torrelin.protocol.data.recv.camera.gallery

import unnamed.CamRevBaseMessage

/** Reply to the enter-gallery command (sub message 86); only its status and request id count. */
class CamRevEnterGallery : CamRevBaseMessage() {
    override fun toString(): String = "CamRevEnterGallery(requestID=${requestId()})" + statusText()
}
