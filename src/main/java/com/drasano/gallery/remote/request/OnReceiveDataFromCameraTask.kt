/*
 * Fans out one decoded gallery reply from the camera to the request objects held by
 * RequestManager, choosing them by the reply's sub message id. A dispatcher is built for each
 * reply with the id, the manager and the payload, and then dispatch is called; it keeps no other
 * state. Several ids feed more than one command or task, so the same payload object is handed to
 * each of them in the order written, cast each time to the type that receiver takes.
 */
package com.drasano.gallery.remote.request

import unnamed.BasePacket2
import unnamed.CamRevBaseMessage
import unnamed.CamRevCancelDownload
import com.torrelin.protocol.data.recv.camera.gallery.CamRevCollectFiles
import com.torrelin.protocol.data.recv.camera.gallery.CamRevDeleteFile
import com.torrelin.protocol.data.recv.camera.gallery.CamRevEnterGallery
import com.torrelin.protocol.data.recv.camera.gallery.CamRevFileInfo
import com.torrelin.protocol.data.recv.camera.gallery.CamRevFileNameList
import com.torrelin.protocol.data.recv.camera.gallery.CamRevFileNum
import com.torrelin.protocol.data.recv.camera.gallery.CamRevOnDemand
import com.torrelin.protocol.data.recv.camera.gallery.CamRevQuitGallery
import com.torrelin.protocol.data.recv.camera.gallery.CamRevRemoteDetailInfo
import com.torrelin.protocol.data.recv.camera.gallery.CamRevSearchFile
import unnamed.StopThumbnailResponse

class OnReceiveDataFromCameraTask(
    private val subMsgId: Short,
    private val requestManager: RequestManager,
    private val data: Any?,
) {
    // Routes the camera's gallery reply to the requests waiting for this sub message id
    fun dispatch() {
        // Ids without a branch do nothing, so a new kind of reply only reaches a receiver once it
        // has its own branch here.
        when (subMsgId.toInt()) {
            86 -> {
                requestManager.cmdEnterGallery.onReceive(data as CamRevEnterGallery)
            }

            88 -> {
                requestManager.cmdGetFileNum.onReceive(data as CamRevFileNum)
            }

            89 -> {
                requestManager.taskLoadMorePage.onReceive(data as CamRevFileNameList)
            }

            // Id 90 goes to three tasks in turn: the payload is read as CamRevFileInfo for the
            // first and as BasePacket2 for the other two.
            90 -> {
                requestManager.taskLoadInfoAndThumbnail.onReceive(data as CamRevFileInfo)
                requestManager.taskLoadInfoAndPreview.onReceive(data as BasePacket2)
                requestManager.taskLoadSubListAndInfo.onReceive(data as BasePacket2)
            }

            // Id 113 goes to every search command and then to three loading tasks, and each of
            // them gets the same object.
            113 -> {
                requestManager.cmdSearchFiles.onReceive(data as CamRevSearchFile)
                requestManager.cmdRealSearchFiles.onReceive(data as CamRevSearchFile)
                requestManager.cmdSearchSecondFiles.onReceive(data as CamRevSearchFile)
                requestManager.taskLoadSecondPager.onReceive(data as BasePacket2)
                requestManager.taskLoadSingleSecondPager.onReceive(data as BasePacket2)
                requestManager.taskLoadSubListAndInfo.onReceive(data as BasePacket2)
            }

            // Id 93 goes to both loading tasks and then to the stop-preview command.
            93 -> {
                requestManager.taskLoadInfoAndThumbnail.onReceive(data as StopThumbnailResponse)
                requestManager.taskLoadInfoAndPreview.onReceive(data as BasePacket2)
                requestManager.cmdStopGetPreview.onReceive(data as StopThumbnailResponse)
            }

            98 -> {
                requestManager.cmdDeleteFile.onReceive(data as CamRevDeleteFile)
            }

            87 -> {
                requestManager.cmdQuitGallery.onReceive(data as CamRevQuitGallery)
            }

            // Id 91 goes to the detail-info command first and then to the remote-info task.
            91 -> {
                requestManager.cmdRemoteInfo.onReceive(data as CamRevRemoteDetailInfo)
                requestManager.taskLoadRemoteInfo.onReceive(data as BasePacket2)
            }

            114 -> {
                requestManager.cmdOnDemand.onReceive(data as CamRevOnDemand)
            }

            112 -> {
                requestManager.cmdCollectFile.onReceive(data as CamRevCollectFiles)
            }

            // Id 95 goes only to the multi-file download task.
            95 -> {
                requestManager.taskDownloadFileMulti.onReceive(data as CamRevCancelDownload)
            }
        }
    }
}
