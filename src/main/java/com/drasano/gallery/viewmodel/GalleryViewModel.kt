/*
 * Tracks the camera link and SD card status for the gallery screen and exposes them as LiveData.
 * Connection and camera callbacks switch to the main thread. There checkConnect works out a
 * (current, previous) ConnectType pair from the Wi-Fi direct TCP link or the active device link.
 * Heartbeats and SD card messages then refresh card state and may ask the camera to enter the
 * gallery. The SD card LiveData changes only while connected, so checkConnect must run before
 * updateSdCardState. exitWifiDirect resends the exit command up to four times, unless a switch
 * result cancels it, and then closes the TCP client.
 */
package com.drasano.gallery.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrovia.common.model.CommonToast
import com.drasano.gallery.bean.LoadDialogBean
import com.drasano.gallery.bean.RemoteFileItem
import com.torrelin.database.entity.LocalFileItem
import com.torrelin.protocol.data.send.entity.SdCardInfo
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.bean.UsbPortStatus
import com.torrelin.protocol.data.send.entity.WifiDirectSwitch
import com.torrelin.resource.R
import com.drasano.gallery.activitys.GalleryActivity
import com.drasano.gallery.enums.ConnectType
import com.drasano.gallery.remote.request.RequestManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.ActivityProvider
import unnamed.BaseViewModel
import unnamed.CameraCommands2
import unnamed.CameraDataListener
import unnamed.CamRevHeartbeatNotify
import unnamed.ConnectState
import unnamed.ConnectStateListener
import unnamed.DeviceHelper
import unnamed.DeviceHolder
import unnamed.DeviceManager
import unnamed.DeviceModel
import unnamed.DistinctLiveData
import unnamed.DroneState
import unnamed.ErrorTracker
import unnamed.FlightDataListener
import unnamed.FlightSettings
import unnamed.KeyCommandSender
import unnamed.SdCardAction
import unnamed.SdCardState
import unnamed.TcpClient
import unnamed.WifiDirectSwitchResult

class GalleryViewModel : BaseViewModel(),
    ConnectStateListener,
    CameraDataListener,
    FlightDataListener {

    companion object {
        const val TAG = "GalleryViewModel"
    }

    val isEnter: DistinctLiveData<Boolean?> = DistinctLiveData()
    /**
     * The first element is the current link type and the second is the previous one; (null, null)
     * until checkConnect first runs.
     */
    val connectType = MutableLiveData<Pair<ConnectType?, ConnectType?>>(Pair(null, null))
    var currentSdCardState: SdCardState? = null
    /**
     * While true, a heartbeat never triggers an automatic enterGallery request.
     */
    var isQuitGallery = false
    val isFlight: DistinctLiveData<Boolean?> = DistinctLiveData()
    val sdCardState: DistinctLiveData<SdCardState?> = DistinctLiveData()
    val sdCardAction = DistinctLiveData<SdCardAction?>()
    var isShowLoadDialog = DistinctLiveData<LoadDialogBean?>()
    override val commonToast = ErrorTracker<CommonToast>()
    var isJoinGalleryed: DistinctLiveData<Boolean?> = DistinctLiveData()
    var camHeartbeat = MutableLiveData<CamRevHeartbeatNotify?>()
    var isA4GLink: DistinctLiveData<Boolean?> = DistinctLiveData()
    var shareFile = ErrorTracker<String?>()
    var shareFileResult = ErrorTracker<Unit?>()
    val usbPortStatus = DistinctLiveData<UsbPortStatus?>()
    /**
     * While true, updateSdCardState stops publishing new card states.
     */
    var isCreateView = false
    /**
     * Holds the resend job started by exitWifiDirect; a wifi direct switch result from the camera
     * cancels it.
     */
    internal var enterWifiDirectJob: Job? = null

    /**
     * Runs when the link drops to NONE; connectType is left as is, so the next checkConnect still
     * sees NONE as the last type and does not reset again.
     */
    private fun resetData() {
        LogUtil.infoWithTag(TAG, "断联重置数据")
        //重置SD卡信息
        currentSdCardState = null
        sdCardState.value = null
        isEnter.value = null
        isJoinGalleryed.value = null
        camHeartbeat.value = null
        usbPortStatus.value = null
        isA4GLink.value = null
    }

    /**
     * Wi-Fi direct takes priority over USB. The pair is written only when the type changes, e.g.
     * lastType USB with Wi-Fi direct active gives (WIFI, USB). On first run with nothing
     * connected, null differs from NONE, so the pair becomes (NONE, null) and data is reset.
     */
    fun checkConnect() {
        val lastType = connectType.value?.first
        if (inRealWifiDirect()) {
            LogUtil.infoWithTag(TAG, "connect type:1  , lastType:$lastType")
            if (lastType != ConnectType.WIFI) {
                connectType.value = Pair(ConnectType.WIFI, lastType)
            }
        } else {
            val isUsbConnect =
                DeviceHolder.getInstance().getActiveLink()?.isConnected() ?: false
            if (isUsbConnect) {
                LogUtil.infoWithTag(TAG, "connect type:2  , lastType:$lastType")
                if (lastType != ConnectType.USB) {
                    connectType.value = Pair(ConnectType.USB, lastType)
                }
            } else {
                LogUtil.infoWithTag(TAG, "connect type:3  , lastType:$lastType")
                if (lastType != ConnectType.NONE) {
                    connectType.value = Pair(ConnectType.NONE, lastType)
                    resetData()
                }
            }
        }
    }

    fun exitWifiDirect() {
        LogUtil.errorWithTag(TAG, "发送退出wifi快传命令")
        val wifiDirectSwitch =
            WifiDirectSwitch(false, ByteArray(16))
        // Each loop pass sends and then waits 500 ms, so up to four sends go out at about 0, 500,
        // 1000 and 1500 ms; cancelling the outer job also cancels this child launch.
        enterWifiDirectJob = viewModelScope.launch(Dispatchers.IO) {
            launch {
                (0..3).forEach { _ ->
                    if (this.isActive) {
                        KeyCommandSender.getInstance()
                            .setValue(
                                CameraCommands2.getWifiDirectExitCommand(), wifiDirectSwitch
                            )
                    }
                    delay(500)
                }
            }
        }
        // Runs independently of the resend job, so the TCP link closes about 1500 ms after the
        // call even if no switch result arrives.
        viewModelScope.launch(Dispatchers.IO) {
            delay(1500L)
            TcpClient.getInstanceLazy().disconnect()
        }
    }

    /**
     * Counts as real only when the setting is on and the TCP client is actually connected.
     */
    fun inRealWifiDirect(): Boolean {
        return FlightSettings.isWifiDirectEnabled()
                && TcpClient.getInstanceLazy().isConnected()
    }

    /**
     * The order matters: checkConnect must refresh connectType before updateSdCardState, which
     * ignores states while not connected.
     */
    fun initCamHeartbeat(data: CamRevHeartbeatNotify) {
        camHeartbeat.value = data
        isA4GLink.value = camHeartbeat.value?.run {
            this.isFourGAvailable && this.isFourGConnected
        } ?: false
        usbPortStatus.value = data.usbPortStatus
        FlightSettings.setWifiFastTransfer(data.isWifiFastTransfer)
        checkConnect()
        currentSdCardState = data.sdCardStatus
        updateSdCardState(currentSdCardState)
        // The gallery is entered automatically only when connected, not on a 4G link, not on an
        // external USB device, not already in the library, and only while GalleryActivity is in
        // front and the user is not quitting.
        if (isConnect() && !isA4GLinkMode())
            if (!isExternalDevice() && !data.isInLibrary && ActivityProvider.getCurrentActivity() is GalleryActivity && !isQuitGallery) {
                // The result code goes to isEnter and isJoinGalleryed is cleared back to false.
                RequestManager.getInstance().enterGallery({ code ->
                    isEnter.value = code
                    isJoinGalleryed.value = false
                }, 3)
            }
    }

    fun initSdCardState(data: SdCardInfo) {
        // A null card state keeps the previous one, but sdCardAction is always updated, even to
        // null.
        data.sdCardState?.let {
            currentSdCardState = it
            updateSdCardState(it)
        }
        sdCardAction.value = data.sdCardAction
    }

    fun isA4GLinkMode(): Boolean {
        return isA4GLink.value ?: false
    }

    /**
     * Over Wi-Fi the model comes from the camera version reported to DeviceManager; otherwise it
     * comes from DeviceHelper.
     */
    fun isAtom3(): Boolean {
        //判断当前硬件是否是Atom3
        return if (isWifiConnect()) {
            DeviceManager.instance.getCamVersion()?.model == DeviceModel.ATOM3
        } else {
            DeviceHelper.Instance.getDeviceModel() == DeviceModel.ATOM3
        }
    }

    /**
     * The connection is checked before the card, so a disconnected camera shows only the
     * not-connected toast.
     */
    fun isCanDownload(): Boolean {
        if (!isConnect()) {
            commonToast.value =
                CommonToast(R.string.Navigation_Bar_Drone_not_connected)
            return false
        } else if (!isSdCardAvailable()) {
            commonToast.value = CommonToast(R.string.TIPS_Please_insert_an_SD_card)
            return false
        }
        return true
    }

    fun isConnect(): Boolean {
        return connectType.value?.first == ConnectType.WIFI
                || connectType.value?.first == ConnectType.USB
    }

    fun isExternalDevice(): Boolean {
        return UsbPortStatus.isExternalDevice(usbPortStatus.value)
    }

    fun isFlightActive(): Boolean {
        return isFlight.value ?: false
    }

    /**
     * Same test as isSdCardAvailable: a known state that is neither NO_CARD nor
     * CARD_NOT_RECOGNITION.
     */
    fun isGallerySDReady(): Boolean {
        return sdCardState.value != null && sdCardState.value != SdCardState.NO_CARD &&
                sdCardState.value != SdCardState.CARD_NOT_RECOGNITION
    }

    fun isGalleryState(): Boolean {
        return camHeartbeat.value?.isInLibrary ?: false
    }

    /**
     * Reads DeviceManager's camera info instead of this view model's LiveData, so it can differ
     * from isSdCardAvailable before a heartbeat arrives.
     */
    fun isSDReady(): Boolean {
        val camInfoBean = DeviceManager.instance.getCameraInfo()
        return camInfoBean != null && camInfoBean.isConnected() && camInfoBean.sdCardStatus != SdCardState.NO_CARD &&
                camInfoBean.sdCardStatus != SdCardState.CARD_NOT_RECOGNITION
    }

    fun isSdCardAvailable(): Boolean {
        return sdCardState.value != null && sdCardState.value != SdCardState.NO_CARD &&
                sdCardState.value != SdCardState.CARD_NOT_RECOGNITION
    }

    fun isWifiConnect(): Boolean {
        return connectType.value?.first == ConnectType.WIFI
    }

    override fun onConnectStateChanged(connectState: ConnectState) {
        // The connectState argument is not used; the link type is derived again, on the main
        // thread because LiveData.value may only be set there.
        viewModelScope.launch(Dispatchers.Main) {
            checkConnect()
        }
    }

    override fun onReceiveDataFromCamera(
        subMsgId: Short,
        isOk: Boolean,
        data: Any,
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            // -62: SD card info, -64: camera heartbeat, -46: wifi direct switch result
            if (subMsgId == (-62).toShort()) {
                if (data is SdCardInfo) {
                    initSdCardState(data)
                }
            } else if (subMsgId == (-64).toShort()) {
                if (data is CamRevHeartbeatNotify) {
                    initCamHeartbeat(data)
                }
            } else if (subMsgId == (-46).toShort()) {
                if (data is WifiDirectSwitchResult) {
                    // The camera has answered, so the remaining resends of the exit command are
                    // stopped.
                    enterWifiDirectJob?.cancel()
                }
            }
        }
    }

    override fun onReceiveDataFromFlight(subMsgId: Short, data: Any) {
        viewModelScope.launch(Dispatchers.Main) {
            if (data is DroneState) {
                // isFlight mirrors the DroneState cell1Fault flag.
                isFlight.value = data.cell1Fault
            }
        }
    }

    fun updateSdCardState(state: SdCardState?) {
        // Null and CARD_DETECTING are treated as transient and never published. For example,
        // NO_CARD while connected with isCreateView false, following null, is published once;
        // repeats of the same value are skipped.
        if (state != null && state != SdCardState.CARD_DETECTING) {
            if (sdCardState.value != state
                && isConnect() && !isCreateView
            ) {
                LogUtil.infoWithTag(TAG, "通知SD卡状态 ，state:$state")
                sdCardState.value = state
            }
        } else {
            LogUtil.infoWithTag(TAG, "SD卡检测到异常 state:$state")
        }
    }

    // Called by RemotePreviewFragment (btnAction, initPlayer, onWatermarkClick).
    val remotePreviewBackEvent = MutableLiveData<Boolean>()
    val selectedRemoteFileItems = ArrayList<RemoteFileItem>()
    val shareLocalItemEvent = MutableLiveData<ArrayList<LocalFileItem>>()
    val remotePreviewSwitchCodeBusEvent = MutableLiveData<RemoteFileItem>()

    /** Hands each selected item that is not downloaded yet to [getSelectedRemoteFileItems]; returns the selection. */
    fun getSelectedRemoteFileItems(getSelectedRemoteFileItems: (RemoteFileItem) -> Unit): ArrayList<RemoteFileItem> {
        // Filters into a new list for the callback, but returns the shared mutable field itself,
        // so callers see and can change the live selection.
        selectedRemoteFileItems.filterNot { it.isDownloaded() }.forEach(getSelectedRemoteFileItems)
        return selectedRemoteFileItems
    }

    /** Nothing in the tree keeps a per-video download flag to refresh once watermark encoding is confirmed. */
    fun updateVideoIsSupportDownload() {
    }
}
