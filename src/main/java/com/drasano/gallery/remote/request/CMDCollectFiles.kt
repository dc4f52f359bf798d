package com.drasano.gallery.remote.request

import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.recv.camera.gallery.CamRevCollectFiles
import com.torrelin.protocol.data.send.entity.CollectFiles
import com.drasano.gallery.remote.request.base.SingleGalleryRequest
import unnamed.CameraCommands2
import unnamed.KeyCommandSender
import unnamed.RequestIdGenerator

/**
 * 收藏文件
 */
class CMDCollectFiles: SingleGalleryRequest<CollectFiles, CamRevCollectFiles>() {
    /**
     * Sends a CollectFiles request: it takes a fresh ID, stamps it onto the payload, hands the
     * payload to KeyCommandSender, then logs the built frame as hex.
     */
    override fun sendCmd(request: CollectFiles?) {
        // 1. 创建request
        requestID = RequestIdGenerator.nextId();
        // With a null request the ID is kept only in requestID, and null is passed to setValue and
        // to the hex log.
        request?.requestID = requestID;
        KeyCommandSender.getInstance().setValue(CameraCommands2.INSTANCE.sfrDetectModeCommand, request)

        LogUtil.error("图库 发送收藏文件：${KeyCommandSender.getInstance().buildKeyFrameHex(CameraCommands2.INSTANCE.sfrDetectModeCommand,request)}")

    }
}
