/*
 * Gathers flight statistics for each drone connection and uploads them once the flight link ends.
 * It also pushes the country code, a region flag and a Wi-Fi channel setting to the drone, and
 * tracks the phone's no-fly-zone state. Callbacks from the connection, flight, camera, FPV,
 * controller, rocker and location sources update shared fields: flyInfo, countryCode, deviceModel,
 * the Wi-Fi bytes and the send flag. Most work runs in coroutines on a main-thread scope, while
 * no-fly parsing and network calls run on Dispatchers.Default. register must be called before
 * KeyCommandSender callbacks arrive, and after release the scope is cancelled, so callbacks that
 * launch in it no longer run their bodies.
 */
package unnamed

import android.text.TextUtils
import com.lorrovia.common.model.FlightConnectBus
import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.ChannelRequest
import com.torrelin.atom.model.report.FlyInfoDatabase
import com.torrelin.atom.model.report.FlyInfoItem
import com.torrelin.atom.model.report.ReportFlyV2Request
import com.torrelin.atom.model.repository.ReportRepository
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.map.bean.CountryCodeBus
import com.torrelin.map.utils.MapUtil
import com.torrelin.map.utils.NoFlyZoneService
import com.torrelin.protocol.data.send.entity.CamWifiChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * As an object, its init block runs on first access, so the location listener is added and the
 * database is cleared then, not in register.
 */
object FlyInfoManager : ConnectStateListener, FlightDataListener, CameraDataListener, FpvDataListener,
    DeviceDataListener, LocationCallback, RockerDataListener, ControllerDataListener {

    /**
     * Blocks launched here without a dispatcher run one at a time on the main thread.
     */
    private var scope: CoroutineScope = MainScope()
    /**
     * Filled from camera WifiChannelData; sendCountryCodeAndWifi sends nothing while this is null,
     * and resetWifiChannel clears it on disconnect or RC-only connect.
     */
    private var wifiChannelBytes: ByteArray? = null
    private var wifiChannelName: String? = null
    /**
     * Gates sendCountryCodeAndWifi: cleared when the camera confirms a channel, re-armed by
     * updateCountryCode and resetWifiChannel.
     */
    private var isNeedSetCountryAndWifi = true
    /**
     * Holds the running no-fly parse so that only one parse is started while no zones are loaded.
     */
    var locationJob: Job? = null


    /**
     * Replaced at each valid flight connect and filled by the flight and camera callbacks;
     * reportFlyInfo uploads whatever object it holds when its coroutine runs.
     */
    var flyInfo = FlyInfoItem()
        private set
    /**
     * Returns the same object as flyInfo, so despite the nullable type it is never null.
     */
    fun getCurrentFlyInfo(): FlyInfoItem? = flyInfo
    /**
     * Compared in onConnectStateChanged so a report is sent only when leaving FLIGHT_CONNECT.
     */
    private var lastConnectState = ConnectState.DISCONNECT

    private val noFlyStateListeners: MutableList<NoFlyStateListener> = mutableListOf()

    /**
     * Latest result of dealOriginNoFlyData; starts as OUT until the first evaluation.
     */
    private var noFlyState: NoFlyState = NoFlyState.OUT

    /**
     * Renames the JVM getter so it does not clash with the explicit getCountryCode() function
     * below.
     */
    @get:JvmName("countryCodeValue")
    var countryCode: String? = MapUtil.getCountryCode()
        private set

    fun getCountryCode(): String? = countryCode
    /** KernelActivity: the fly info can be reported once the country is known. */
    fun isReady(): Boolean = countryCode != null

    /** Sets the country code by hand (the debug panel): a code goes to the drone as a received one does, null clears it. */
    fun setCountryCode(code: String?) {
        // Clearing only sets the field: nothing is sent and the send flag stays as it is.
        if (code != null) updateCountryCode(code) else countryCode = null
    }

    var deviceModel: DeviceModel? = null

    init {

        LogUtil.infoWithTag(
            "GlobalDataManager",
            "countryCode=$countryCode"
        )
        LocationService2.getInstance().addOnLocationChangedListener(this)
        // The camera file-length key is reset here only if a valid device packet already exists on
        // first access.
        val devInfo = DeviceManager.getCurrentPacket()
        if (devInfo != null && devInfo.isValid()) {
            KeyCommandSender.getInstance().resetKey(CameraCommands2.getFileLengthCommand())
        }

        // Restores the last stored flight type, using ATOM2's code when nothing is stored.
        deviceModel = DeviceModel.fromCode(
            PreferenceStore.getStore().get(
                "last_Flight_type",
                DeviceModel.ATOM2.code
            )
        )
        // Stored fly info is deleted every time the object initialises.
        FlyInfoDatabase.deleteAll()
    }

    fun register() {
        KeyCommandSender.getInstance().addListener(this)
    }

    fun release() {
        KeyCommandSender.getInstance().removeListener(this)
        // Only the KeyCommandSender listener is removed; the location listener added in init stays
        // registered.
        scope.cancel()
    }

    /**
     * Duplicates are ignored so each listener is notified once per state change.
     */
    fun addNoFlyStateListener(listener: NoFlyStateListener) {
        if (!noFlyStateListeners.contains(listener)) {
            noFlyStateListeners.add(listener)
        }
    }

    fun removeNoFlyStateListener(listener: NoFlyStateListener) {
        noFlyStateListeners.remove(listener)
    }

    /**
     * Only default country-code events apply: the code is sent with the Wi-Fi channel, then the
     * region flag is checked against the drone.
     */
    override fun onCountryCodeChanged(bean: CountryCodeBus) {
        if (bean.default) {
            updateCountryCode(bean.countryCode)
            syncCountryState()
        }
    }

    /**
     * No-fly evaluation needs a non-zero bearing and a location in China. Without loaded zones,
     * one parse job is started and evaluates this fix afterwards, and fixes that arrive while it
     * runs are dropped. With zones loaded, every fix is evaluated in its own coroutine.
     */
    override fun onLocationChanged(latitude: Double, longitude: Double, bearing: Float) {
        if (bearing != 0f) {
            if (MapUtil.isInChina()) {
                if (!NoFlyZoneService.hasZones()) {
                    if (locationJob == null || (locationJob != null && locationJob!!.isCompleted)) {
                        locationJob = scope.launch(
                            context = Dispatchers.Default
                        ) {
                            // With no country code the coroutine returns here, so neither parsing
                            // nor evaluation happens.
                            NoFlyZoneService.parseNoFlyFile(
                                MapUtil.getCountryCode() ?: return@launch,
                                deviceModel ?: DeviceModel.ATOM2
                            )
                            val latLon = CommonLatLng(latitude, longitude)
                            dealOriginNoFlyData(latLon)
                        }
                    }
                } else {
                    scope.launch(context = Dispatchers.Default) {
                        val latLon = CommonLatLng(latitude, longitude)
                        dealOriginNoFlyData(latLon)
                    }
                }

            }
        }

        // Runs on every update, whatever the bearing: an address lookup is requested when the last
        // location is out of range or no country code is known.
        if (MapUtil.isOutOfRange(
                FeatureFlags.getLastLocation().toCommonLatLng(), false
            ) || TextUtils.isEmpty(MapUtil.getCountryCode())
        ) {
            LocationService2.getInstance()
                .requestGeoAddressAt(FeatureFlags.getLastLocation().toCommonLatLng())
        }
    }

    /**
     * A CountryStateEvent that is ready stores the current flight serial under country_state_sn,
     * which syncCountryState compares to avoid sending the region flag again.
     */
    override fun onDroneDataReceived(bean: BasePacket) {
        scope.launch {
            if (bean is FlightRevAllParams) {
                EventBus.post(FlightConnectBus(bean.flightSn))
            } else {
                if (bean is CountryStateEvent) {
                    if (bean.isReady) {
                        val flightData = DeviceHolder.getFlightParams()
                        flightData?.validFlightSn?.let {
                            PreferenceStore.getStore()
                                .put("country_state_sn", it)
                        }

                    }
                }

            }
        }
    }

    override fun onConnectStateChanged(state: ConnectState) {
        when (state) {
            // Disconnecting and dropping to RC-only both clear the Wi-Fi bytes and re-arm sending,
            // and they report only if the flight link was the previous state.
            ConnectState.DISCONNECT -> {
                resetWifiChannel()
                if (lastConnectState == ConnectState.FLIGHT_CONNECT) {
                    reportFlyInfo()
                }
            }

            // With valid params, the model is recorded, flyInfo is replaced before new flight
            // records arrive, and the region flag is checked.
            ConnectState.FLIGHT_CONNECT -> {
                val flightData = DeviceHolder.getFlightParams()
                if (flightData != null && flightData.isValid()) {
                    updateDeviceModel(flightData)
                    resetFlyInfo()
                    syncCountryState()
                }
            }

            ConnectState.RC_CONNECT -> {
                resetWifiChannel()
                if (lastConnectState == ConnectState.FLIGHT_CONNECT) {
                    reportFlyInfo()
                }
            }

            else -> {

            }
        }
        // Stored after the branches so they compare against the previous state, not the new one.
        lastConnectState = state
    }

    override fun onReceiveDataFromCamera(cmd: Short, isResponse: Boolean, data: Any) {
        scope.launch {
            if (data is CamRevAllParams) {
                KeyCommandSender.getInstance()
                    .resetKey(CameraCommands2.getFileLengthCommand())

            } else if (data is WifiChannelData) {
                // The bytes are stored before the cmd check so that sendCountryCodeAndWifi can
                // read them.
                wifiChannelBytes = data.configBytes
                wifiChannelName = data.md5
                // This cmd triggers a send; any other cmd with channel data clears the flag, so
                // later sends return early until it is re-armed.
                if (cmd.toInt() == -20) {
                    sendCountryCodeAndWifi()
                } else {
                    LogUtil.errorWithTag(
                        "GlobalDataManager",
                        "设置WiFi信道成功"
                    )
                    isNeedSetCountryAndWifi = false
                }

            } else if (data is A4gModelInfo) {
                if (data.isAvailable) {
                    // An empty serial ends the coroutine without adding anything.
                    data.modelSn?.run {
                        flyInfo.add4GModelSn(
                            sn = takeIf { it.isNotEmpty() } ?: return@launch
                        )
                    }
                }
            } else if (data is NoFlyZoneVersion) {
                flyInfo.flightNoflyVersion = data.version
            } else if (data is CamRevBigPackageVersion) {
                flyInfo.versionFlight = data.version
            }
        }
    }

    override fun onReceiveDataFromFPV(cmd: Short, bean: Any) {
        scope.launch {
            if (bean is FpvRevConnectState) {
                // Both the model and its stored code change only when the reported type differs
                // from the current one.
                bean.flightType?.let { DeviceModel.fromCode(it.code) }?.let {
                    if (deviceModel != it) {
                        deviceModel = it
                        PreferenceStore.getStore().put(
                            "last_Flight_type",
                            it.code
                        )
                    }
                }
            }
        }
    }

    override fun onReceiveDataFromFlight(cmd: Short, bean: Any) {
        scope.launch {
            if (bean is DroneState) {
                flyInfo.remainTimes = bean.remainTimes
            } else if (bean is FlightRevRecord) {
                flyInfo.flySortie = bean.sorties
                flyInfo.flyMetre = bean.totalMileageFlown
                flyInfo.flySeconds = bean.totalFlightDuration
                if (flyInfo.presentFlySortie == null) {
                    flyInfo.presentFlySortie = bean.sorties
                }
                if (flyInfo.presentFlyMetre == null) {
                    flyInfo.presentFlyMetre = bean.totalMileageFlown
                }
                if (flyInfo.presentFlySeconds == null) {
                    flyInfo.presentFlySeconds = bean.totalFlightDuration
                }
            }
        }
    }

    override fun onHeadingChanged(bearing: Float) {

    }

    private fun updateCountryCode(countryCode: String) {
        // Re-armed first so the new code is sent even if a channel was already confirmed.
        isNeedSetCountryAndWifi = true
        this.countryCode = countryCode
        sendCountryCodeAndWifi()
    }

    private fun updateDeviceModel(received: FlightRevAllParams) {
        // UNKNOWN leaves the current model and the stored type list untouched.
        if (received.rawFlightType == DeviceModel.UNKNOWN) return
        deviceModel = received.rawFlightType
        val store = PreferenceStore.getStore()
        store.put(
            "last_Flight_type",
            received.rawFlightType.code
        )
        var connectedTypeStr: String = received.rawFlightType.code.toString()
        val connectedDroneTypesStr = store.get("connected_drone_type", null)
        if (connectedDroneTypesStr != null) {
            // Codes are appended comma-separated, for example stored "3" plus code 5 gives "3,5".
            // Containment is tested per entry.
            connectedTypeStr = if (!connectedDroneTypesStr.split(",").contains(connectedTypeStr)) {
                "$connectedDroneTypesStr,$connectedTypeStr"
            } else {
                connectedDroneTypesStr
            }
        }
        store.put("connected_drone_type", connectedTypeStr)
    }

    private fun resetFlyInfo() {
        flyInfo = FlyInfoItem()
        flyInfo.initData()
    }

    /**
     * Sends the region flag when the drone reports countryState 0 or the stored serial differs
     * from the connected one. Example: stored "" and serial X send it. Nothing is sent without
     * valid params or a country code.
     */
    private fun syncCountryState() {
        val flightData = DeviceHolder.getFlightParams()
        if (flightData == null || !flightData.isValid()) return
        val countryCode = countryCode ?: return
        val store = PreferenceStore.getStore()
        val recordedSn = store.get("country_state_sn", "")
        val isCurrentSn = flightData.flightSn == recordedSn
        if (flightData.countryState == 0 || !isCurrentSn) {
            KeyCommandSender.getInstance().sendValue(
                CommandID.CMD_COUNTRY_STATE, getRegionFlag(countryCode)
            )
        }
    }

    private fun getRegionFlag(countryCode: String): Int {
        // The region flag is 1 for the China region and 2 for everything else.
        return if (isChinaRegion()) 1 else 2
    }


    /**
     * The in-zone test comes first, so a location inside one zone and near another sends 1.
     * Listeners are called on the main thread after every evaluation, even when the state is
     * unchanged.
     */
    private suspend fun dealOriginNoFlyData(location: CommonLatLng) {
        val zones = NoFlyZoneService.getNoFlyZones(location)
        noFlyState = if (NoFlyZoneService.isInAnyZone(location, zones)) {
            KeyCommandSender.getInstance().sendValue(CommandID.CMD_AUTO_AVOID, 1)
            NoFlyState.IN  //在禁飞区内
        } else if (NoFlyZoneService.isNearAnyZone(location, zones)) {
            KeyCommandSender.getInstance().sendValue(CommandID.CMD_AUTO_AVOID, 2)
            NoFlyState.NEARBY  //在禁飞区附近
        } else {
            KeyCommandSender.getInstance().sendValue(CommandID.CMD_AUTO_AVOID, 0)
            NoFlyState.OUT  //在禁飞区外面
        }

        LogUtil.infoWithTag("GlobalDataManager", "dealOriginNoFlyData: $noFlyState")

        withContext(Dispatchers.Main) {
            noFlyStateListeners.forEach {
                it.onNoFlyStateChanged(noFlyState)
            }
        }
    }

    override fun onControllerDataReceived(cmd: Short, data: BasePacket) {
        when (data) {
            is ControllerRevData -> {
                // Payloads are forwarded only while the link's current message type is
                // NORMAL_MESSAGE, and that same type is passed on.
                if (data.payload != null && A4gLinkManager.getInstance().getCurrentMsgType() == MessageType.NORMAL_MESSAGE) {
                    forwardNormalMessage(
                        data.payload!!,
                        A4gLinkManager.getInstance().getCurrentMsgType(),
                        3
                    )
                }
            }
        }
    }

    override fun onRockerDataReceived(cmd: Short, data: BasePacket) {
        when (data) {
            is RockerRevData -> {
                if (data.payload != null && A4gLinkManager.getInstance().getCurrentMsgType() == MessageType.NORMAL_MESSAGE) {
                    forwardNormalMessage(
                        data.payload!!,
                        A4gLinkManager.getInstance().getCurrentMsgType(),
                        2
                    )
                }
            }
        }
    }


    private fun forwardNormalMessage(data: ByteArray, type: MessageType, from: Int) {

        // The empty callback means the send result is ignored.
        A4gLinkManager.getInstance().sendMessage(
            type,
            data
        ) { }
    }

    private fun sendWifiChannel(capability: String, md5: String) {
        // Runs in a new scope, so release does not cancel it. A success with an empty md5 sends
        // only the country. A success with an md5 sends the decoded config, with length taken from
        // the decoded array or 0 when decoding gives null. Every non-success reply sends only the
        // country.
        CoroutineScope(Dispatchers.Default).launch {
            val data = ChannelRequest(capability, md5)
            val response = ReportRepository.getWifiConfig(data)
            if (response.code == ResponseCode.SUCCESS.value.toInt()) {
                val result = response.data
                if (TextUtils.isEmpty(result?.md5)) {
                    KeyCommandSender.getInstance().sendValue(
                        CameraCommands2.getWifiChannelCommand(),
                        CamWifiChannel(country = capability)
                    )
                } else {
                    val config = result?.config ?: ""
                    val configBytes: ByteArray? = config.hexToBytes()
                    KeyCommandSender.getInstance().sendValue(
                        CameraCommands2.getWifiChannelCommand(),
                        CamWifiChannel(
                            country = capability,
                            length = configBytes?.size ?: 0,
                            name = result?.md5?.toByteArray(),
                            bytes = configBytes
                        )
                    )
                }
            }
            if (response.code != ResponseCode.SUCCESS.value.toInt() &&
                response.code != ResponseCode.NETWORK_EXCEPTION.value.toInt()
            ) {
                KeyCommandSender.getInstance().sendValue(
                    CameraCommands2.getWifiChannelCommand(), CamWifiChannel(country = capability)
                )
            }

            if (response.code == ResponseCode.NETWORK_EXCEPTION.value.toInt()) {
                response.code
                response.message
                KeyCommandSender.getInstance().sendValue(
                    CameraCommands2.getWifiChannelCommand(), CamWifiChannel(country = capability)
                )
            }
        }
    }

    private fun sendCountryCodeAndWifi() {
        // Returns early once a channel has been confirmed, and returns when no country code is
        // known.
        if (!isNeedSetCountryAndWifi) {
            LogUtil.errorWithTag(
                "GlobalDataManager",
                "已经设置过国家码和WiFi信道"
            )
            return
        }
        // The code is captured before launching, so a later change does not alter this send.
        val countryCode = this.countryCode ?: return
        CoroutineScope(Dispatchers.Default).launch {
            // Nothing is sent while no channel bytes have arrived from the camera.
            wifiChannelBytes?.run {
                val wifiMd5 =
                    if (this.contentEquals(ByteArray(32))) "0" else String(this)

                sendWifiChannel(countryCode, wifiMd5)
            }
        }
    }

    private fun reportFlyInfo() {
        scope.launch {
            // The upload info is updated and logged even when the upload below is skipped.
            flyInfo.updateUploadInfo()
            LogUtil.infoWithTag(
                "GlobalDataManager",
                "reportFlyInfo:$flyInfo"
            )

            // Uploading needs a login, an app context, an internet transport and valid data;
            // otherwise the item is dropped without a retry.
            if (!LoginUtil.isLoggedIn()|| FeatureFlags.getAppContext() == null) {
                return@launch
            }
            if (!NetworkUtil.hasInternetTransport(FeatureFlags.getAppContext()!!) || !flyInfo.isValidData()) {
                return@launch
            }
            val flyInfoList = ArrayList<FlyInfoItem>()
            flyInfoList.add(flyInfo)
            val request = ReportFlyV2Request(flyInfoList)
            val response = ReportRepository.reportFlyV2(request)
            // Only success is logged; a failed upload is not retried.
            if (response.code == ResponseCode.SUCCESS.value.toInt()) {

                LogUtil.infoWithTag(
                    "GlobalDataManager",
                    "reportFlyInfo onSuccess"
                )

            }
        }
    }

    private fun resetWifiChannel() {
        wifiChannelBytes = null
        isNeedSetCountryAndWifi = true
    }

    private fun isChinaRegion(): Boolean {
        // With airspace enabled and a user logged in, CN also requires the China site. Example:
        // "cn" with a non-China site gives false, so the region flag is 2.
        val countryCode = this.countryCode.orEmpty()
        if (FeatureFlags.isAirspaceEnabled()) {
            if (LoginUtil.isLoggedIn()) {
                return countryCode.equals("CN", ignoreCase = true) && LoginUtil.isChinaSite()
            }
        }
        return countryCode.equals("CN", ignoreCase = true)
    }

}
