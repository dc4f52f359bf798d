/*
 * Sends a CameraDeleteFile request. A null request returns before any ID is taken, so nothing is
 * sent. Otherwise it logs the number of file names, stamps a fresh ID on the payload, sends it,
 * and logs the frame as hex.
 */
package com.drasano.gallery.remote.request

import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.recv.camera.gallery.CamRevDeleteFile
import com.torrelin.protocol.data.send.entity.CameraDeleteFile
import com.drasano.gallery.remote.request.base.SingleGalleryRequest
import unnamed.ByteUtils
import unnamed.CameraCommands2
import unnamed.KeyCommandSender
import unnamed.RequestIdGenerator

/**
 *  删除文件
 */
class CMDDeleteFile: SingleGalleryRequest<CameraDeleteFile, CamRevDeleteFile>() {
    override fun sendCmd(request: CameraDeleteFile?) {
        // Checked before RequestIdGenerator is called, so an empty call consumes no ID.
        if (null==request){
            return
        }
        LogUtil.error("图库 删除文件数量：${request.fileNames.size}")
        // 1. 创建request
        requestID = RequestIdGenerator.nextId();
        request.requestID = requestID;

        KeyCommandSender.getInstance().setValue(CameraCommands2.INSTANCE.recordFileTimeCommand, request)
        // buildKeyFrame runs again here only to produce the logged hex.
        LogUtil.error("图库发送删除文件:${ByteUtils.toHexString(KeyCommandSender.getInstance().buildKeyFrame(CameraCommands2.INSTANCE.recordFileTimeCommand,request))}")
    }
}
