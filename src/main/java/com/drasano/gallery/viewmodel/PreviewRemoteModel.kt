/*
 * Holds the remote file preview screen's state: the shown item and its index, the display toggles,
 * the delete and watermark flags, and a second-page jump request. As a CameraDataListener it hands
 * each CameraMessage to rtmpProxy.
 */
package com.drasano.gallery.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.drasano.gallery.bean.JumpSecondPager
import com.drasano.gallery.bean.RemoteFileItem

import unnamed.CameraDataListener
import unnamed.CameraMessage
import unnamed.DistinctLiveData
import unnamed.RtmpProxy

class PreviewRemoteModel : ViewModel(), CameraDataListener {

    var currentIndex = 0
    val isFullScreen = DistinctLiveData(false)
    //是否显示媒体信息
    val isShowMediaInfo = DistinctLiveData(false)
    val currentFileItem = MutableLiveData<RemoteFileItem>()
    var rtmpProxy: RtmpProxy? = null

    val openPhotoSecondPager = MutableLiveData<JumpSecondPager>()

    /**
     * Messages are forwarded whatever their subMsgId and isSuccess. Data that is not a
     * CameraMessage is dropped, and so is any message that arrives while rtmpProxy is null.
     */
    override fun onReceiveDataFromCamera(subMsgId: Short, isSuccess: Boolean, data: Any) {
        if (data is CameraMessage) {
            rtmpProxy?.handleCamMessage(data)
        }
    }

    // RemotePreviewFragment: the delete and watermark confirmations, the delete result and the loading flag it sets.
    var isConfirmDelete = false
    val isDeleteMediaSucc = MutableLiveData<Boolean>()
    val loadingDialog = MutableLiveData<Boolean>()
    var isConfirmAddWatermark = false
}
