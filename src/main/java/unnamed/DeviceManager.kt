package unnamed

/**
 * The camera's packets (message type 0x05), keyed by the camera's sub id: the link creates each
 * packet here and the screens read the last one (parameters, heartbeat, versions) when they open.
 */
object DeviceManager : PacketRegistry<Short>() {
    const val ALL_PARAMS: Short = 1
    const val MODE_STATE: Short = 2
    const val TAKE_PHOTO: Short = 25
    const val NO_FLY_ZONE_PROGRESS: Short = -33
    const val NO_FLY_ZONE_VERSION: Short = -35
    const val LAPSE: Short = -51
    const val PACKAGE_VERSION: Short = -60
    const val HEARTBEAT: Short = -64
    const val FOUR_G_STATE: Short = -26

    override fun newPacket(id: Short): BasePacket? = when (id) {
        // The 4G module's replies and notices (A4gDataManager) and the SFR test replies.
        (-31).toShort(), (-28).toShort() -> TokenUpdate()
        (-29).toShort() -> TokenExpire()
        (-25).toShort() -> CameraStatusEvent()
        (-24).toShort() -> DeviceInfoEvent()
        (-1).toShort() -> CommandEvent()
        32.toShort(), 33.toShort() -> LinkEvent()
        34.toShort(), 35.toShort() -> ForwardEvent()
        36.toShort() -> SimInfoEvent()
        37.toShort() -> CameraInfoEvent()
        118.toShort() -> SfrCheckModeResult()
        119.toShort() -> SfrCheckResult()
        ALL_PARAMS -> CamRevAllParams()
        MODE_STATE -> CamRevModeState()
        TAKE_PHOTO -> CamRevTakePhoto()
        NO_FLY_ZONE_PROGRESS -> CamRevNoFlyZoneProgress()
        NO_FLY_ZONE_VERSION -> NoFlyZoneVersion()
        LAPSE -> CamRevLapseNotify()
        PACKAGE_VERSION -> CamRevBigPackageVersion()
        HEARTBEAT -> CamRevHeartbeatNotify()
        FOUR_G_STATE -> CamRev4GStateNotify()
        // Replies the home screen reads (MainViewModel.onReceiveDataFromCamera).
        26.toShort() -> FlightTypeInfo()
        80.toShort() -> RecordStartMessage()
        16.toShort() -> ZoomRatioMessage()
        // The video and photo max digital zoom (CameraViewModel reads them under 13 and 14).
        13.toShort() -> AiMessage()
        14.toShort() -> SdMessage()
        81.toShort(), (-63).toShort() -> ModeSwitchEvent()
        121.toShort(), (-38).toShort() -> UpgradeInfo()
        (-46).toShort() -> UpgradeDoneEvent()
        (-48).toShort() -> RemoteStatusEvent()
        // Remote ID: the set and read replies, the region (set -21, notice -20).
        110.toShort() -> RemoteSetAck()
        115.toShort() -> com.torrelin.protocol.data.recv.camera.CamRevRemoteInfo()
        (-21).toShort(), (-20).toShort() -> RegionMessage()
        // Firmware and no-fly-zone upgrade replies (BigPackageViewModel, NoFlyZoneOtaViewModel).
        99.toShort(), 108.toShort(), (-43).toShort(), (-42).toShort(), (-37).toShort() -> UpgradeStatus()
        (-59).toShort() -> StatusInfo()
        (-58).toShort() -> BatteryInfo()
        // The camera's settings reply, which CameraViewModel reads under the same id.
        (-54).toShort() -> CameraSettingsMessage()
        (-34).toShort(), (-49).toShort() -> CameraMessage()
        // AI shots, as CameraViewModel reads them: the target reply (103), the execute reply (104), the
        // drone's AI state (-52) and the shot's result (-53).
        103.toShort() -> AiTrackMessage()
        104.toShort() -> CameraParamEvent()
        (-52).toShort() -> AiStatusMessage()
        (-53).toShort() -> AiResultMessage()
        // The metering mode, lock and spot that the camera reports (CameraViewModel reads it under 125).
        125.toShort() -> CamRevAeMode()
        // The answer to a waypoint route's head (CameraViewModel, WaypointFragment).
        (-128).toShort() -> CommandResult()
        // The answer to its waypoints (CameraViewModel under -126, KernelActivity as waypointProgress).
        (-126).toShort() -> ZoomValueMessage()
        // The gallery's replies (RequestManager, OnReceiveDataFromCameraTask).
        86.toShort() -> com.torrelin.protocol.data.recv.camera.gallery.CamRevEnterGallery()
        87.toShort() -> com.torrelin.protocol.data.recv.camera.gallery.CamRevQuitGallery()
        88.toShort() -> com.torrelin.protocol.data.recv.camera.gallery.CamRevFileNum()
        89.toShort() -> com.torrelin.protocol.data.recv.camera.gallery.CamRevFileNameList()
        90.toShort() -> com.torrelin.protocol.data.recv.camera.gallery.CamRevFileInfo()
        91.toShort() -> com.torrelin.protocol.data.recv.camera.gallery.CamRevRemoteDetailInfo()
        92.toShort() -> FileThumbnailResponse()
        93.toShort() -> StopThumbnailResponse()
        94.toShort() -> CamRevDownloadFile()
        95.toShort() -> CamRevCancelDownload()
        98.toShort() -> com.torrelin.protocol.data.recv.camera.gallery.CamRevDeleteFile()
        112.toShort() -> com.torrelin.protocol.data.recv.camera.gallery.CamRevCollectFiles()
        113.toShort() -> com.torrelin.protocol.data.recv.camera.gallery.CamRevSearchFile()
        114.toShort() -> com.torrelin.protocol.data.recv.camera.gallery.CamRevOnDemand()
        else -> null
    }

    @get:JvmName("instanceValue") val instance get() = this
    fun instance() = this

    /** The connected drone's model, from its flight parameters; null when none is connected. */
    fun getDeviceModel(): DeviceModel? =
        DeviceHolder.getFlightParams()?.takeIf { it.isValid() }?.rawFlightType?.takeIf { it != DeviceModel.UNKNOWN }

    fun getPacket(id: Byte): BasePacket? = getPacket(id.toShort())

    fun getCameraPacket(): BasePacket? = getPacket(ALL_PARAMS)

    fun getCameraParams(): CamRevAllParams? = latest(ALL_PARAMS)
    val camParams get() = getCameraParams()
    val camRevParamsV1 get() = getCameraParams()
    fun camParams() = getCameraParams()
    fun camRevAllParams() = getCameraParams()
    fun getCamRevAllParams() = getCameraParams()
    fun getAllParams() = getCameraParams()
    fun getCamera() = getCameraParams()
    fun getCameraInfo() = getCameraParams()
    fun getCurrentDevice() = getCameraParams()
    fun currentDevice() = getCameraParams()
    fun deviceAbility() = getCameraParams()
    fun getCurrentPacket() = getCameraParams()

    fun getHeartbeat(): CamRevHeartbeatNotify? = latest(HEARTBEAT)
    fun getCamHeartbeat() = getHeartbeat()
    fun getLatestDataEvent() = getHeartbeat()

    fun getNoFlyZoneVersion(): NoFlyZoneVersion? = latest(NO_FLY_ZONE_VERSION)
    @get:JvmName("noFlyZoneVersionValue") val noFlyZoneVersion get() = getNoFlyZoneVersion()
    fun getCameraVersionInfo() = getNoFlyZoneVersion()
    fun getPendingDataEvent() = getNoFlyZoneVersion()

    fun getCameraVersion(): CamRevBigPackageVersion? = latest(PACKAGE_VERSION)
    val currentCamVersion get() = getCameraVersion()
    fun getCamVersion() = getCameraVersion()
    fun getCameraPackageVersion() = getCameraVersion()
    fun currentPackage() = getCameraVersion()
    fun getFirmwareVersion() = getCameraVersion()
    fun connectedDevice() = getCameraVersion()

    fun getSdCardState(): CamRevSdCardStatusSizeInfo? = getCameraParams()?.sdCardInfo

    // Added for BigPackageActivity (settings helper).
    /** The remote controller's signal, from the image link's latest state (null before any). */
    fun getRemoterInfo(): RemoterInfo? = FpvStateHolder.state?.let { RemoterInfo(it.signalLevel) }

    // Called by AgoraViewModel (and A4gDataManager.getModuleState): the 4G module's last replies,
    // under the names it gives them.
    fun getLicenseInfo(): LicenseInfo? = latest((-25).toShort())
    fun getUsbState(): UsbState? = latest((-24).toShort())
    fun getCamInfo(): CamInfo? = latest(36)
    fun getSrtBitrateInit(): SrtBitrateInit? = latest(37)
    // Added for A4GInfoFragment (account4).
    /** The connected aircraft's serial number (null before one is known). */
    fun getCurrentDeviceId(): String? = DeviceHolder.getFlightInfo()?.getFlightSn()
    // Called by ErrorViewModel: the camera's power-on self-test; nothing in the tree reports it yet.
    var cameraSelfStatus: CameraSelfStatus? = null
    // Called by KernelActivity when the flight screen opens: the camera's last settings reply (-54)
    // and its region setting (no id in the tree, so nothing stores one yet).
    fun getCameraSetting(): CameraSettingsMessage? = latest((-54).toShort())
    @Volatile
    var lastRegionSetting: CamRevRegionSetting? = null
    fun getRegionSetting(): CamRevRegionSetting? = lastRegionSetting
}
