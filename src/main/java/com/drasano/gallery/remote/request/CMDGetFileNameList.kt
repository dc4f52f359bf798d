/*
 * Sends a GetFileList request. sendCmd takes a fresh ID, stamps it on the payload when one is
 * given, and hands the payload to KeyCommandSender.
 */
package com.drasano.gallery.remote.request

import com.torrelin.protocol.data.recv.camera.gallery.CamRevFileNameList
import com.torrelin.protocol.data.send.entity.GetFileList
import com.drasano.gallery.remote.request.base.SingleGalleryRequest
import unnamed.CameraCommands2
import unnamed.KeyCommandSender
import unnamed.RequestIdGenerator

/**
 * 获取文件名称列表
 * [GetFileList] 文件名列表
 * 回参 自行解析 [CamRevFileNameList]
 */
class CMDGetFileNameList: SingleGalleryRequest<GetFileList, CamRevFileNameList >() {
    override fun sendCmd(request: GetFileList?) {
        // 1. 创建request
        requestID = RequestIdGenerator.nextId();
        // A null request is not rejected: the ID stays only in requestID and null is passed to
        // setValue.
        request?.requestID = requestID;

        KeyCommandSender.getInstance().setValue(CameraCommands2.INSTANCE.photoFormatParamsCommand, request)
    }

}
