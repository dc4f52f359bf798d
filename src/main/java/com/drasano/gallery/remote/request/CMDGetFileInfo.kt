/*
 * Sends a CamGetFileInfo request. A null request returns without taking an ID or sending anything.
 * Otherwise it gets a fresh ID, stamps it on the payload, and passes the payload to
 * KeyCommandSender.
 */
package com.drasano.gallery.remote.request

import com.torrelin.protocol.data.send.entity.CamGetFileInfo
import com.drasano.gallery.remote.request.base.SingleGalleryRequest
import com.torrelin.protocol.data.recv.camera.gallery.CamRevFileInfo
import unnamed.CameraCommands2
import unnamed.KeyCommandSender
import unnamed.RequestIdGenerator

/**
 * 获取文件信息
 */
internal class CMDGetFileInfo: SingleGalleryRequest<CamGetFileInfo, CamRevFileInfo>() {
    override fun sendCmd(request: CamGetFileInfo?) {
        // Guard placed before ID generation, so an empty call consumes no ID.
        if (null==request){
            return
        }
        // 1. 创建request
        requestID = RequestIdGenerator.nextId();
        request.requestID = requestID;

        KeyCommandSender.getInstance().setValue(CameraCommands2.INSTANCE.photoCommand, request)
    }
}
