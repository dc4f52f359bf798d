/*
 * Shows a map screen for finding the drone: the phone's position, the drone's live or last known
 * position, the home point, lines between them, status icons and a panel with the position and
 * behaviour recorded on signal loss. At start, cached device parameters are pushed into the
 * flight, camera and gimbal view models, and the LiveData in those models then drive the status
 * views through initObserver. The map delegate in the find-drone view model holds every marker and
 * line id, and each draw method creates its object once and updates it on later calls. With a
 * flight connection, markers come from live telemetry; otherwise they come from the MissingBean
 * JSON saved under key_missing_info. Heading and location callbacks are posted to the main looper
 * before they touch LiveData or the map.
 */
package com.torrelin.atom.activitys

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.views.dialog.CommonPermissionDialog
import com.zenlenix.bean.CommonLatLng
import com.torrelin.atom.R
import com.torrelin.atom.bean.MissingBean
import com.torrelin.atom.bean.bus.MapStyleBus
import com.torrelin.map.bean.LineStyle
import com.torrelin.map.bean.PointStyle
import com.torrelin.protocol.data.send.entity.EscCtrl
import com.torrelin.resource.R as ResR
import kotlinx.coroutines.launch
import unnamed.A4gLinkManager
import unnamed.AgoraViewModel
import unnamed.AnchorType
import unnamed.AppConfig
import unnamed.CameraViewModel
import unnamed.CameraWorkState
import unnamed.CommandCatalog
import unnamed.ConnectInfo
import unnamed.ConnectState
import unnamed.ConnectionManager
import unnamed.DeviceHolder
import unnamed.DeviceManager
import unnamed.DroneMapHelper
import unnamed.EventTracker
import unnamed.FindDroneMapBinding
import unnamed.FindDroneViewModel
import unnamed.FlightSettings
import unnamed.FlightViewModel
import unnamed.GimbalViewModel
import unnamed.GpsDialogListener
import unnamed.LocationCallback
import unnamed.KeyCommandSender
import unnamed.LocationService2
import unnamed.LocationReceiver
import unnamed.LostAction
import unnamed.MapAnchor
import unnamed.MapLayer
import unnamed.MapStyle
import unnamed.MapboxMapController
import unnamed.MessageBus
import unnamed.ParamHolder
import unnamed.PermissionHelper
import unnamed.PreferenceStore
import unnamed.ResourceHelper
import unnamed.ResultListener
import unnamed.NetworkQuality
import unnamed.ToastHelper
import unnamed.UnitFormatter

/**
 * 寻找飞机界面
 */
class FindDroneActivity : BaseActivity<FindDroneMapBinding>(), LocationCallback, LocationReceiver, ResultListener<Boolean> {
    /**
     * 飞控ViewModel
     */
    private val flightViewModel: FlightViewModel by viewModels()

    /**
     * 相机ViewModel
     */
    private val cameraViewModel: CameraViewModel by viewModels()

    /**
     * 云台ViewModel
     */
    private val gimbalViewModel: GimbalViewModel by viewModels()

    /**
     * 4G ViewModel
     */
    private val a4gViewModel: AgoraViewModel by viewModels()

    /**
     * 地图 ViewModel
     */
    private val mapViewModel: FindDroneViewModel by viewModels()

    /**
     * Last style sent to the map delegate. setMapStyle compares against it, so a style equal to
     * this value is never applied again. Because it starts at NORMAL, a stored NORMAL preference
     * makes no delegate call at start.
     */
    private var mapStyle: MapStyle = MapStyle.NORMAL

    /**
     * Created in initListener with this activity passed for both arguments, and released in
     * onDestroy. Nothing else in this class reads it.
     */
    private var helper: DroneMapHelper? = null


    /**
     * Created in initView and handed to the map delegate before the map view is read from the
     * delegate.
     */
    private var mapRenderer: MapboxMapController? = null

    /**
     * Signal-loss record parsed from the key_missing_info preference. It feeds the markers, the
     * camera moves and the copy button whenever there is no flight connection.
     */
    private var savedMissingInfo: MissingBean? = null
    /**
     * Signal-loss record built from live telemetry by showSignalLost. Only the copy button reads
     * it, and only while connected.
     */
    private var lostMissingBean: MissingBean? = null

    /**
     * GPS prompt returned by PermissionHelper while location is off. It is set back to null once
     * hidden.
     */
    private var permissionDialog: CommonPermissionDialog? = null

    // 1: 图标闪烁, 2: 恢复复制坐标按钮背景
    private val blinkHandler = object : Handler(Looper.getMainLooper()) {
        // The handler runs on the main looper, so it may touch views. onDestroy clears all its
        // messages and posted runnables.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Toggles the high-temperature icon and re-queues itself every 500 ms. The icon
                // therefore blinks with a one-second period until the workState observer or
                // onDestroy removes message 1.
                1 -> {
                    if (mBind.highTempImage.visibility == View.VISIBLE) {
                        mBind.highTempImage.visibility = View.GONE
                    } else {
                        mBind.highTempImage.visibility = View.VISIBLE
                    }
                    sendEmptyMessageDelayed(1, 500)
                }

                // Arrives 5000 ms after a copy tap and drops the pressed background that the click
                // listener set.
                2 -> {
                    mBind.missingInfoCopyImage.background = null
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_find_drone
    }

    override fun initViewBinding(view: View): FindDroneMapBinding {
        return FindDroneMapBinding.bind(view)
    }

    /**
     * The controller is set on the delegate before getMapView is read, and the view is added to
     * the container before onCreate gets the saved state. onHeadingChanged and onLocationChanged
     * cannot fire for this activity before the registration at the end.
     */
    override fun initView() {

        mapRenderer = MapboxMapController(this@FindDroneActivity)

        mapViewModel.mapDelegate.setController(mapRenderer!!)

        // Seeds the GPS flag and a DISCONNECT connect state, so the observers have values before
        // any real connection event. The device from DeviceHolder is carried in the ConnectInfo.
        mapViewModel.gpsOpen.value = PermissionHelper.isGpsOpen(this@FindDroneActivity)
        mapViewModel.connectState.value = ConnectInfo(DeviceHolder.getDevice(), ConnectState.DISCONNECT)

        mBind.mapContainer.addView(mapViewModel.mapDelegate.getMapView() as View)

        mapViewModel.mapDelegate.onCreate(mSavedInstanceState)

        LocationService2.getInstance().addOnLocationChangedListener(this@FindDroneActivity)

        mapViewModel.mapDelegate.setUiSettings()

    }

    /**
     * Each cached parameter block reaches its view model only when it is present and isValid. A
     * missing or partial cache leaves that LiveData untouched, and the views keep their defaults.
     */
    override fun initData() {

        // 恢复缓存的参数
        ParamHolder.getGimbalParams()?.let { gimbalParams ->
            if (gimbalParams.isValid())
                gimbalViewModel.setGimbalParams(gimbalParams)
        }

        DeviceManager.getCameraParams()?.let { cameraParams ->
            if (cameraParams.isValid())
                // A clone is handed over rather than the cached camera object itself.
                cameraViewModel.updateCameraInfo(cameraParams.clone())
        }

        DeviceHolder.getFlightParams()?.let { flightParams ->
            if (flightParams.isValid())
                flightViewModel.updateDeviceInfo(flightParams)
        }

        ParamHolder.getDroneState()?.let { flightStatus ->
            if (flightStatus.isValid())
                flightViewModel.flyState.value = flightStatus
        }

        ConnectionManager.getInstance().revBattery?.let { rcState ->
            if (rcState.isValid())
                flightViewModel.rcState.value = rcState
        }

        DeviceManager.getHeartbeat()?.let { deviceState ->
            if (deviceState.isValid())
                cameraViewModel.camHeartbeat.value = deviceState
        }

        DeviceHolder.getFlightSetting()?.takeIf {
            it.isValid()
        }?.let {
            // The setting is flagged as coming from the cache before applySetting receives it.
            it.setFromCache(true)
            flightViewModel.applySetting(it)
        }


        // An empty preference leaves lostAction null, and so does a null result from fromJson.
        // Otherwise the stored integer lostAction is narrowed to a byte and mapped through
        // LostAction.fromCode.
        val content = PreferenceStore.getInstance().getString("key_missing_info", "")
        if (!TextUtils.isEmpty(content)) {
            savedMissingInfo = MissingBean.fromJson(content!!)
            savedMissingInfo?.apply {
                flightViewModel.lostAction.value = LostAction.fromCode(lostAction.toByte())
            } ?: run {
                flightViewModel.lostAction.value = null
            }

        } else {
            flightViewModel.lostAction.value = null
        }

        //初始地图中心点位置
        mapViewModel.azimuth.value = LocationService2.getInstance().getHeading()
        // Together with the heading set just above, the last stored app location gives the map a
        // starting centre and rotation before the first sensor callback.
        mapViewModel.userLocation.value = AppConfig.getLastLocation().toCommonLatLng()

        // After the map loads, an existing phone marker is turned to the current heading (0 when
        // unknown). The live markers are then drawn if connected, or the saved signal-loss markers
        // if not.
        mapViewModel.mapDelegate.setOnMapLoadedListener {
            mapViewModel.remoteMarker?.let { marker ->
                val angle = mapViewModel.azimuth.value ?: 0f
                mapViewModel.mapDelegate.setMarkerRotation(marker, angle)
            }
            // Runs in lifecycleScope, so the drawing is tied to the activity's lifecycle.
            lifecycleScope.launch {
                if (mapViewModel.isConnect()) {
                    updateMarkers()
                } else {
                    restoreMissingMarkers()
                }
            }

        }

        //同步当前地图样式
        mapViewModel.mapStyle.value = MapStyle.fromCode(
            PreferenceStore.getInstance().getInt(
                "key_map_style_type",
                0
            )
        )


    }

    /**
     * Registers the three device view models with KeyCommandSender and the find-drone model with
     * ConnectionManager. It then wires the menus, compass, map-style, locate, copy and beep
     * controls. onDestroy removes the KeyCommandSender listeners.
     */
    override fun initListener() {

        helper = DroneMapHelper(this, this)
        ConnectionManager.getInstance().addConnectStateListener(mapViewModel)

        KeyCommandSender.getInstance().addListener(flightViewModel)
        KeyCommandSender.getInstance().addListener(cameraViewModel)
        KeyCommandSender.getInstance().addListener(gimbalViewModel)

        mBind.backImage.setOnClickListener { finish() }

        // 地图类型菜单
        mBind.mapTypeButton.setOnClickListener {
            // The type and position menus exclude each other: opening one hides the other. Each
            // style option gets its selected drawable only when its name matches the delegate's
            // current style name, so only the active style is highlighted.
            mBind.mapTypeBinding.root.visibility = if (mBind.mapTypeBinding.root.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            mBind.mapPositionBinding.root.visibility = View.GONE
            mBind.mapTypeBinding.normalStyle.background =
                if (mapViewModel.mapDelegate.getMapStyleName() == MapStyle.NORMAL.name)
                    ResourceHelper.getDrawable(this@FindDroneActivity, ResR.mipmap.icon_map_type_standard_selected) else null
            mBind.mapTypeBinding.satelliteStyle.background =
                if (mapViewModel.mapDelegate.getMapStyleName() == MapStyle.SATELLITE.name)
                    ResourceHelper.getDrawable(this@FindDroneActivity, ResR.mipmap.icon_map_type_satellite_selected) else null
            mBind.mapTypeBinding.nightStyle.background =
                if (mapViewModel.mapDelegate.getMapStyleName() == MapStyle.NIGHT.name)
                    ResourceHelper.getDrawable(this@FindDroneActivity, ResR.mipmap.icon_map_type_hybrid_selected) else null

        }

        // 定位菜单
        mBind.mapPositionButton.setOnClickListener {
            mBind.mapPositionBinding.root.visibility = if (mBind.mapPositionBinding.root.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            mBind.mapTypeBinding.root.visibility = View.GONE
        }


        //指南针
        mBind.mapCompassBgImage.setOnClickListener {
            // A null followCompass counts as off, so the first tap turns following on. Turning it
            // off also resets the compass image rotation, because the azimuth observer only
            // rotates the image while following.
            if (mapViewModel.followCompass.value != true) {
                mapViewModel.followCompass.value = true
                mBind.mapCompassBgImage.setImageResource(ResR.mipmap.icon_map_compass_nor)
            } else {
                mapViewModel.followCompass.value = false
                mBind.mapCompassBgImage.setImageResource(ResR.mipmap.icon_map_compass_disable)
                mBind.mapCompassBgImage.rotation = 0f
            }
        }

        //跟随罗盘
        mapViewModel.azimuth.observe(this) {
            if (mapViewModel.followCompass.value == true) {
                // The compass image turns against the heading: a heading of 90 gives a rotation of
                // 270 and a heading of 0 gives 360. A null azimuth throws here.
                mBind.mapCompassBgImage.rotation = 360 - it!!
            }
        }


        // 普通地图
        mBind.mapTypeBinding.normalStyle.setOnClickListener {
            // Each style option closes the menu and sets the style LiveData, whose observer calls
            // setMapStyle. It also saves the style's code under key_map_style_type for the next
            // start and posts a MapStyleBus event.
            mBind.mapTypeBinding.root.visibility = View.GONE
            mapViewModel.mapStyle.value = MapStyle.NORMAL
            PreferenceStore.getInstance().putInt("key_map_style_type", MapStyle.NORMAL.code)
            MessageBus.getDefault().post(MapStyleBus(MapStyle.NORMAL))
        }

        // 卫星地图
        mBind.mapTypeBinding.satelliteStyle.setOnClickListener {
            mBind.mapTypeBinding.root.visibility = View.GONE
            mapViewModel.mapStyle.value = MapStyle.SATELLITE
            PreferenceStore.getInstance().putInt("key_map_style_type", MapStyle.SATELLITE.code)
            MessageBus.getDefault().post(MapStyleBus(MapStyle.SATELLITE))

        }

        // 夜间地图
        mBind.mapTypeBinding.nightStyle.setOnClickListener {
            mBind.mapTypeBinding.root.visibility = View.GONE
            mapViewModel.mapStyle.value = MapStyle.NIGHT
            PreferenceStore.getInstance().putInt("key_map_style_type", MapStyle.NIGHT.code)
            MessageBus.getDefault().post(MapStyleBus(MapStyle.NIGHT))

        }

        // 定位遥控器
        mBind.mapPositionBinding.locateDevice.setOnClickListener {
            // Centres on the phone's position at zoom 17. Nothing happens while no location is
            // known.
            mBind.mapPositionBinding.root.visibility = View.GONE
            mapViewModel.userLocation.value?.let {
                mapViewModel.mapDelegate.moveCamera(
                    it,
                    17.0f,
                )
            }
        }

        // 定位飞机
        mBind.mapPositionBinding.locateDrone.setOnClickListener {
            mBind.mapPositionBinding.root.visibility = View.GONE
            // Connected: centre on the live drone GPS, if any. Not connected: centre on the saved
            // signal-loss drone position, and only if that position is valid.
            if (mapViewModel.isConnect()) {
                flightViewModel.droneGps.value?.let {
                    mapViewModel.mapDelegate.moveCamera(
                        CommonLatLng(it.latitude, it.longitude),
                        17.0f,
                    )
                }
            } else {
                savedMissingInfo?.let {
                    if (it.droneLocation.isValid()) {
                        mapViewModel.mapDelegate.moveCamera(
                            it.droneLocation,
                            17.0f
                        )
                    }
                }
            }

        }

        // 定位起飞点
        mBind.mapPositionBinding.locateTarget.setOnClickListener {
            mBind.mapPositionBinding.root.visibility = View.GONE
            // Same choice as for the drone: the live home location when connected, otherwise the
            // saved home location if it is valid.
            if (mapViewModel.isConnect()) {
                flightViewModel.homeLocation.value?.let {
                    mapViewModel.mapDelegate.moveCamera(
                        it,
                        17.0f,
                    )
                }
            } else {
                savedMissingInfo?.let {
                    if (it.homeLocation.isValid()) {
                        mapViewModel.mapDelegate.moveCamera(
                            it.homeLocation,
                            17.0f
                        )
                    }
                }
            }

        }
        //复制坐标
        mBind.missingInfoCopyImage.setOnClickListener {
            // The pressed background appears at once and message 2 clears it after 5000 ms.
            // Removing any pending message 2 first restarts the timer on repeated taps.
            mBind.missingInfoCopyImage.setBackgroundResource(ResR.drawable.shape_black40_4)

            blinkHandler.removeMessages(2)
            blinkHandler.sendEmptyMessageDelayed(2, 5000)
            // Copies the signal-lost label followed by lat,lng: from the live record when
            // connected, from the saved one otherwise. With no record, nothing is copied and no
            // toast appears, though the background still changes.
            if (mapViewModel.isConnect()) {
                lostMissingBean?.let {
                    ResourceHelper.copyText(
                        this@FindDroneActivity,
                        getString(ResR.string.Coordinates_on_Signal_Lost) + it.droneLocation.lat + "," + it.droneLocation.lng
                    )
                    ToastHelper.show(this@FindDroneActivity, ResR.string.Toast_Copy_Success)
                }
            } else {
                savedMissingInfo?.let {
                    ResourceHelper.copyText(
                        this@FindDroneActivity,
                        getString(ResR.string.Coordinates_on_Signal_Lost) + it.droneLocation.lat + "," + it.droneLocation.lng
                    )
                    ToastHelper.show(this@FindDroneActivity, ResR.string.Toast_Copy_Success)
                }
            }

        }

        // 蜂鸣按钮
        mBind.droneChirpingLayout.setOnClickListener {
            // Checks run in order: not connected, airborne, taking off. The first that applies
            // shows its toast and stops. Otherwise the ESC control key is sent: STOP_BEEP when the
            // flight status reports beeping, OPEN_BEEP in all other cases, including a null
            // status.
            if (!mapViewModel.isConnect()) {
                ToastHelper.show(this@FindDroneActivity, ResR.string.Toast_Drone_disconnected_unable_to_start_drone_beeping)
                return@setOnClickListener
            }
            if (flightViewModel.isAirborne()) {
                ToastHelper.show(this@FindDroneActivity, ResR.string.Toast_Unable_to_start_drone_beeping_mid_flight)
                return@setOnClickListener
            }
            if (flightViewModel.isTakingOff()) {
                ToastHelper.show(this@FindDroneActivity, ResR.string.Toast_During_takeoff_Unable_to_start_drone_beeping)
                return@setOnClickListener
            }
            if (flightViewModel.flightStatus.value?.isBeeping() == true) {
                KeyCommandSender.getInstance().send(
                    CommandCatalog.escCtrlKey(),
                    EscCtrl.STOP_BEEP
                )
            } else {
                KeyCommandSender.getInstance().send(
                    CommandCatalog.escCtrlKey(),
                    EscCtrl.OPEN_BEEP
                )

            }
        }

        // Empty listeners, so map and marker taps do nothing on this screen.
        mapViewModel.mapDelegate.setOnMapClickListener { }
        mapViewModel.mapDelegate.setOnMarkerClickListener { }
    }

    /**
     * Binds the view models' LiveData to the views. Several observers end in updateMarkers or
     * showSignalLost, so the markers are redrawn on whichever GPS, home, status or connection
     * change comes last.
     */
    override fun initObserver() {
        mapViewModel.connectState.observe(this) {
            // Every state goes to the flight view model, and 4G live is cleared unless the state
            // is FLIGHT_CONNECT. DISCONNECT and RC_CONNECT both fall back to the saved signal-loss
            // record. Any other state is treated as a flight connection.
            flightViewModel.updateConnectState(it.state)
            //4G断开连接
            if (it.state != ConnectState.FLIGHT_CONNECT)
                cameraViewModel.fourGLive.value = false
            when (it.state) {
                ConnectState.DISCONNECT -> {
                    showDisconnectedState()
                    restoreSignalLost()
                    mBind.a4gSignalView.setA4GConnect(false)

                }

                ConnectState.RC_CONNECT -> {
                    showRcConnectState()
                    restoreSignalLost()
                    mBind.a4gSignalView.setA4GConnect(false)
                }

                else -> {
                    showFlightConnectState()
                    // With a flight connection, the panel is hidden on the ground. Otherwise it is
                    // built from live telemetry.
                    if (!flightViewModel.isAirborne()) {
                        mBind.missingInfoLayout.visibility = View.GONE
                    } else {
                        showSignalLost()
                    }

                }
            }
            // These run after the state branch for every state, so the beep, RC and GPS indicators
            // follow the new connection.
            refreshBeepButton()
            refreshRcSignalIcon()
            refreshSignalStrength()
        }

        // On the ground the signal-loss panel is hidden. In the air it is rebuilt from live data
        // only while connected, so a disconnected screen keeps showing the saved record.
        // updateConnectEvent runs for every non-null status.
        flightViewModel.flightStatus.observe(this) { state ->
            state?.let {
                if (state.isOnGround()) {
                    if (mBind.missingInfoLayout.visibility == View.VISIBLE) {
                        mBind.missingInfoLayout.visibility = View.GONE
                    }
                } else {
                    if (mapViewModel.isConnect()) {
                        showSignalLost()
                    }
                }
                flightViewModel.updateConnectEvent(cameraViewModel)
            }
        }

        flightViewModel.beeping.observe(this) {
            refreshBeepButton()
        }

        // setMapStyle ignores a value equal to the last one applied.
        mapViewModel.mapStyle.observe(this) { mapStyle ->
            mapStyle?.let { setMapStyle(it) }

        }

        // When following, the map turns to the heading and the phone marker stays at 0. When not
        // following, the map points north and the marker turns by the heading. A null azimuth
        // counts as 0; a null flag throws.
        mapViewModel.followCompass.observe(this) { enable ->
            val bearing = mapViewModel.azimuth.value ?: 0f
            if (enable!!) {
                mapViewModel.mapDelegate.setMapBearing(bearing)
                mapViewModel.remoteMarker?.let {
                    mapViewModel.mapDelegate.setMarkerRotation(it, 0F)
                }
            } else {
                mapViewModel.mapDelegate.setMapBearing(0F)
                mapViewModel.remoteMarker?.let {
                    mapViewModel.mapDelegate.setMarkerRotation(it, bearing)
                }
            }
        }

        mapViewModel.gpsOpen.observe(this) { }


        flightViewModel.flightState.observe(this) {
            mBind.flightInfoView.flightState = it!!
        }

        // The LiveData only triggers the update; the value shown comes from the counter4GTakeoff
        // property.
        flightViewModel.takeoffCounter.observe(this) {
            mBind.flightInfoView.counter4Gtakeoff = flightViewModel.counter4GTakeoff
        }

        flightViewModel.flightSpecialState.observe(this) {
            mBind.flightInfoView.flightSpecialState = it!!
        }

        cameraViewModel.lowPowerLive.observe(this) {
            mBind.flightInfoView.camLowPower = it!!
        }

        // 速度档位
        flightViewModel.speedLevel.observe(this) {
            mBind.flightInfoView.setSpeedText(it!!)
        }
        // 速度
        flightViewModel.speed.observe(this) {
            mBind.flightInfoView.setSpeedText(it!!)
        }

        gimbalViewModel.controlPitch.observe(this) {
            showControlPitch(it)
        }

        // A refresh tick redraws the flight time from the current remaining time. Nothing is drawn
        // while that value is null.
        flightViewModel.flightTimeRefresh.observe(this) {
            flightViewModel.remainingFlightTime.value?.let {
                mBind.batteryInfoView.setFlightTime(it, flightViewModel.isBatteryValid())
            }
        }
        flightViewModel.remainingFlightTime.observe(this) { capacity ->
            mBind.batteryInfoView.setFlightTime(capacity!!, flightViewModel.isBatteryValid())
        }
        // While landing or returning, the orange part is forced to 0 and stays so until the
        // return-time observer fires again.
        flightViewModel.batteryPercent.observe(this) { oranPercent ->
            mBind.batteryInfoView.setPercent(oranPercent!!)
            if (flightViewModel.isLanding() || flightViewModel.isReturning()) {
                mBind.batteryInfoView.setOrangePercent(0)
            }
        }
        flightViewModel.powerConsumeLevel.observe(this) {
            mBind.batteryInfoView.setPowerConsumeLever(it!!)
        }
        // 返航所需电量
        flightViewModel.returnTime.observe(this) {
            // Orange share of the battery bar = (remaining time − return time) × battery percent /
            // remaining time, in integer arithmetic. Example: remaining 600, return 150, battery
            // 80 gives 450 × 80 / 600 = 60. The remaining > 0 check also keeps the division off
            // zero. Without valid battery data or running motors, the orange part is 0.
            val percent = flightViewModel.remainingFlightTime.value ?: 0
            if (percent > 0 && flightViewModel.isBatteryValid() && flightViewModel.isMotorsRunning()) {
                val oranPercent = flightViewModel.batteryPercent.value ?: 0
                // A return time of 0 colours the whole battery percent orange when the flight
                // status reports a return-power warning, and colours nothing otherwise.
                if (it == 0) {
                    if (flightViewModel.flightStatus.value?.isReturnPowerWarning() == true) {
                        mBind.batteryInfoView.setOrangePercent(oranPercent)
                    } else {
                        mBind.batteryInfoView.setOrangePercent(0)
                    }

                } else {
                    val value = it!!.let { orangePercent -> (percent - orangePercent) * oranPercent / percent }
                    mBind.batteryInfoView.setOrangePercent(value)
                }

            } else {
                mBind.batteryInfoView.setOrangePercent(0)
            }
        }
        //遥控信号LiveData
        flightViewModel.rcSignalLevel.observe(this) {
            refreshRcSignalIcon()
        }
        // Any state other than NORMAL starts the blink loop. Removing message 1 first keeps a
        // single loop running, so repeated state changes do not speed up the blinking.
        cameraViewModel.workState.observe(this) {
            if (it == CameraWorkState.NORMAL) {
                blinkHandler.removeMessages(1)
                mBind.highTempImage.visibility = View.GONE
            } else {
                blinkHandler.removeMessages(1)
                mBind.highTempImage.visibility = View.VISIBLE
                blinkHandler.sendEmptyMessageDelayed(1, 500)
            }
        }


        // A new drone fix updates the connect event, then redraws the markers and lines.
        flightViewModel.droneGps.observe(this) {
            flightViewModel.updateConnectEvent(cameraViewModel)

            updateMarkers()
        }

        flightViewModel.gpsCount.observe(this) {
            refreshSignalStrength()
        }

        flightViewModel.homeLocation.observe(this) {
            updateMarkers()
        }

        // 4G心跳
        a4gViewModel.getCamHeartbeat().observe(this) { heartbeat ->
            if (heartbeat != null && heartbeat.isFourGOn() && mapViewModel.isConnect()) {
                // The view is shown only while the heartbeat reports 4G on and the drone is
                // connected. checkWeakSkyTip runs before lastSkySignal is overwritten, and it
                // reads the heartbeat's signal directly.
                mBind.a4gSignalView.visibility = View.VISIBLE
                mBind.a4gSignalView.setA4GConnect(heartbeat.isFourGConnected())
                checkWeakSkyTip()
                updateA4gSignal()
                a4gViewModel.lastSkySignal = heartbeat.signal
            } else {
                mBind.a4gSignalView.visibility = View.GONE
            }
        }
        a4gViewModel.a4gOpenState.observe(this) {
            updateA4gSignal()
        }

        a4gViewModel.networkInfo.observe(this) {
            updateA4gSignal()
        }

        a4gViewModel.terminalSignal.observe(this) {
            // The phone-side weak-signal toast fires only when the phone signal is weak and the
            // last sky signal is not, and only while switching is enabled and the camera records.
            // lastTerminalSignal is stored afterwards for checkWeakSkyTip.
            if (a4gViewModel.isA4gSupported() && mapViewModel.isConnect()) {
                mBind.a4gSignalView.visibility = View.VISIBLE
                if (a4gViewModel.isSwitchEnabled() && a4gViewModel.isCamRecording()) {
                    if (NetworkQuality.isWeak(it) && !NetworkQuality.isWeak(
                            a4gViewModel.lastSkySignal
                        )
                    ) {
                        // 手机端4G信号弱
                        ToastHelper.show(
                            this@FindDroneActivity,
                            if (AppConfig.isPtd1()) ResR.string.PTD1_Toast_Weak_4G_signal_on_the_remote_controller else ResR.string.Toast_4G_The_4G_signal_on_the_mobile_phone_is_weak,
                        )
                    }
                }

                updateA4gSignal()
                a4gViewModel.lastTerminalSignal = it

            } else {
                mBind.a4gSignalView.visibility = View.GONE
            }
        }
        a4gViewModel.stateLive.observe(this) {
            updateA4gSignal()
        }

        a4gViewModel.linkState.observe(this) {
            updateA4gSignal()
        }

        a4gViewModel.skyWeakSignal.observe(this) {
            if (it == true) {
                ToastHelper.show(this@FindDroneActivity, ResR.string.Toast_4G_Weak_4G_signal_at_the_sky_end)
            }
        }

    }

    /**
     * 刷新卫星数
     */
    fun refreshSignalStrength() {

        // Maps the satellite count to a colour, text and icon, with -1 meaning unknown or not
        // connected. Examples: 5 is red and weak, 7 is orange and moderate, 8 or more is white and
        // normal, and -1 is dimmed white with n/a.
        val mvcSign = flightViewModel.gpsCount.value ?: -1
        val finalSign = if (mapViewModel.isConnect()) mvcSign else -1

        val colorRes = when {
            finalSign == -1 -> ResR.color.white_30
            finalSign < 6 -> ResR.color.red
            finalSign < 8 -> ResR.color.orange
            else -> ResR.color.white
        }

        mBind.gpsText.setTextColor(ResourceHelper.getColor(this@FindDroneActivity, colorRes))

        mBind.gpsText.text = if (finalSign == -1) {
            getString(ResR.string.n_a) + " "
        } else {
            "" + finalSign
        }

        mBind.gpsImage.setImageResource(
            when {
                finalSign == -1 -> ResR.mipmap.statusbar_icon_gps_disabled
                finalSign < 6 -> ResR.mipmap.statusbar_icon_gps_weak
                finalSign < 8 -> ResR.mipmap.statusbar_icon_gps_mod
                else -> ResR.mipmap.statusbar_icon_gps_nor
            }
        )
    }

    /**
     * Counterpart of the phone-side check. The toast fires only when the sky-end signal is weak
     * while the last phone signal is not, with 4G on, a connection, switching enabled and the
     * camera recording.
     */
    fun checkWeakSkyTip() {
        val heartbeat = a4gViewModel.getCamHeartbeat().value
        if (heartbeat != null && heartbeat.isFourGOn() && mapViewModel.isConnect() && a4gViewModel.isSwitchEnabled() && a4gViewModel.isCamRecording()) {
            if (NetworkQuality.isWeak(a4gViewModel.getCamHeartbeat().value?.signal) && !NetworkQuality.isWeak(
                    a4gViewModel.lastTerminalSignal
                )
            ) {

                // 弱天空端4G信号
                ToastHelper.show(this@FindDroneActivity, ResR.string.Toast_4G_Weak_4G_signal_at_the_sky_end)

            }
        }
    }

    fun setMapStyle(mapStyle: MapStyle) {
        if (this.mapStyle != mapStyle) {
            this.mapStyle = mapStyle
            mapViewModel.mapDelegate.setMapStyle(this.mapStyle)
        }
    }

    /**
     * Pushes every 4G input to the signal view in one call. A missing sky or phone signal is
     * passed as NOTH.
     */
    fun updateA4gSignal() {
        mBind.a4gSignalView.updateSignal(
            A4gLinkManager.getInstance().isRtcAndRtmReady(),
            a4gViewModel.isCamRecording(),
            a4gViewModel.isSwitchEnabled(),
            a4gViewModel.isGroundLinkEnabled(),
            a4gViewModel.skySignal.value ?: NetworkQuality.NOTH,
            a4gViewModel.terminalSignal.value ?: NetworkQuality.NOTH
        )
    }

    /**
     * Green line from drone to phone. Its id is kept in the view model, so the first call adds the
     * line and later calls update it in place.
     */
    override fun drawRouteLine(dronePoint: CommonLatLng, controlPoint: CommonLatLng) {
        val points = ArrayList<CommonLatLng>().apply {
            add(dronePoint)
            add(controlPoint)
        }
        val lineStyle = LineStyle(
            points = points,
            width = 6f,
            color = ContextCompat.getColor(this, ResR.color.green),
            typeId = MapLayer.ROUTE_LINE.code
        )
        if (mapViewModel.controlLine == null) {
            val lineId = mapViewModel.mapDelegate.addLine(lineStyle)
            mapViewModel.controlLine = lineId
        } else {
            mapViewModel.mapDelegate.updateLine(mapViewModel.controlLine!!, lineStyle)
        }
    }

    /**
     * Needs a drone fix. The phone part also needs a valid drone location and phone location;
     * isFacingTarget, given the heading as an integer, picks the paired icons for both markers.
     * When following, the drone icon angle is directToNorth minus heading, e.g. 90 − 30 = 60. The
     * home part runs whenever home is valid, even with no phone location.
     */
    fun updateMarkers() {
        flightViewModel.droneGps.value?.let { droneInfo ->
            mapViewModel.userLocation.value?.let { controlPoint ->
                if (droneInfo.hasValidLocation() && controlPoint.isValid()) {
                    droneInfo.location?.let {
                        val fly: Boolean = mapViewModel.mapDelegate.isFacingTarget(
                            controlPoint,
                            it,
                            mapViewModel.azimuth.value?.toInt() ?: 0
                        )
                        updateRemotePoint(controlPoint, if (fly) ResR.mipmap.icon_remoter_point_pair else ResR.mipmap.icon_remoter_point_normal)
                        val icon = if (fly) ResR.mipmap.icon_drone_enable_pair else ResR.mipmap.icon_drone_enable_normal
                        if (mapViewModel.followCompass.value == true) {
                            val bearing = mapViewModel.azimuth.value ?: 0f
                            drawDronePoint(it, droneInfo.directToNorth.toFloat() - bearing, icon)
                        } else {
                            drawDronePoint(it, droneInfo.directToNorth.toFloat(), icon)
                        }
                        drawDroneRoute(it, controlPoint)
                    }
                }
            }

            flightViewModel.homeLocation.value?.let { homePoint ->
                if (homePoint.isValid()) {
                    drawHomePoint(homePoint)
                    droneInfo.location?.let {
                        drawHomeRoute(it, homePoint)
                    }
                }
            }
        }


    }

    /**
     * Draws from the saved record. The drone marker is always drawn with the disconnected icon,
     * before any validity check. The phone marker and green line need both positions valid; the
     * home marker and grey line need a valid home.
     */
    fun restoreMissingMarkers() {
        savedMissingInfo?.let { missing ->
            drawDronePoint(missing.droneLocation, missing.directToNorth.toFloat(), ResR.mipmap.icon_drone_disconnect)
            mapViewModel.userLocation.value.let { controlPoint ->
                if (controlPoint != null) {
                    if (missing.droneLocation.isValid() && controlPoint.isValid()) {
                        val isFly = mapViewModel.mapDelegate.isFacingTarget(
                            controlPoint,
                            missing.droneLocation,
                            mapViewModel.azimuth.value?.toInt() ?: 0
                        )
                        updateRemotePoint(controlPoint, if (isFly) ResR.mipmap.icon_remoter_point_pair else ResR.mipmap.icon_remoter_point_normal)
                        drawDroneRoute(missing.droneLocation, controlPoint)
                    }
                    if (missing.homeLocation.isValid()) {
                        drawHomePoint(missing.homeLocation)
                        drawHomeRoute(missing.droneLocation, missing.homeLocation)
                    }

                }
            }
        }
    }

    /**
     * The first call always creates the marker with the normal phone icon, ignoring iconId,
     * rotated by the current heading, and moves the camera there at zoom 17. Later calls update
     * the position, plus the icon when iconId is given; with null, the style carries no icon.
     */
    override fun updateRemotePoint(point: CommonLatLng, iconId: Int?) {
        if (mapViewModel.remoteMarker == null) {


            mapViewModel.remoteMarker = mapViewModel.mapDelegate.addMarker(
                PointStyle(
                    position = point,
                    icon = BitmapFactory.decodeResource(resources, ResR.mipmap.icon_remoter_point_normal),
                    anchor = MapAnchor(
                        AnchorType.CENTER,
                        floatArrayOf(
                            0.5f,
                            0.5f
                        )
                    ),
                    rotation = mapViewModel.azimuth.value,
                    typeId = MapLayer.RC_POINT.code
                )
            )
            mapViewModel.mapDelegate.moveCamera(
                point,
                17.0f,
            )
        } else {
            mapViewModel.remoteMarker?.let { marker ->
                val bitmap = iconId?.let {
                    BitmapFactory.decodeResource(resources, it)
                }
                mapViewModel.mapDelegate.updateMarker(
                    marker,
                    PointStyle(
                        position = point,
                        icon = bitmap
                    )
                )
            }
        }
    }

    /**
     * With no marker and a null iconId, nothing is drawn. Once the marker exists, a call with an
     * icon sends only position and icon, and a call without one sends position and rotation. The
     * rotation argument is therefore sent only on creation or on icon-less calls.
     */
    override fun drawDronePoint(point: CommonLatLng, directToNorth: Float, iconId: Int?) {
        if (mapViewModel.droneMarker == null && iconId != null) {
            mapViewModel.droneMarker = mapViewModel.mapDelegate.addMarker(
                PointStyle(
                    position = point,
                    icon = BitmapFactory.decodeResource(resources, iconId),
                    anchor = MapAnchor(
                        AnchorType.CENTER,
                        floatArrayOf(
                            0.5f,
                            0.5f
                        )
                    ),
                    rotation = directToNorth,
                    typeId = MapLayer.FLY_POINT.code
                )
            )
        } else {
            mapViewModel.droneMarker?.let {
                if (iconId == null) {
                    mapViewModel.mapDelegate.updateMarker(
                        it,
                        PointStyle(
                            position = point,
                            rotation = directToNorth
                        )
                    )
                } else {
                    mapViewModel.mapDelegate.updateMarker(
                        it,
                        PointStyle(
                            position = point,
                            icon = BitmapFactory.decodeResource(resources, iconId)
                        )
                    )
                }
            }
        }
    }

    /**
     * The home icon is anchored at its bottom centre (0.5, 1.0), so its base sits on the point.
     * After creation only the position is updated.
     */
    override fun drawHomePoint(point: CommonLatLng) {
        val pointStyle = PointStyle(
            position = point,
            icon = BitmapFactory.decodeResource(resources, ResR.mipmap.icon_map_home),
            anchor = MapAnchor(
                AnchorType.BOTTOM,
                floatArrayOf(
                    0.5f,
                    1.0f
                )
            ),
            typeId = MapLayer.HOME_POINT.code
        )
        if (mapViewModel.homeMarker == null) {
            mapViewModel.homeMarker = mapViewModel.mapDelegate.addMarker(pointStyle)
        } else {
            mapViewModel.mapDelegate.updateMarker(
                mapViewModel.homeMarker!!,
                PointStyle(
                    position = point
                )
            )
        }
    }

    /**
     * Grey drone-to-home line. It is cached like the green line, but in homeLine.
     */
    override fun drawDroneHomeLine(dronePoint: CommonLatLng, homePoint: CommonLatLng) {
        val points = ArrayList<CommonLatLng>().apply {
            add(dronePoint)
            add(homePoint)
        }
        val lineStyle = LineStyle(
            points = points,
            width = 6f,
            color = ContextCompat.getColor(this, ResR.color.color_BEBEBE),
            typeId = MapLayer.ROUTE_LINE.code
        )
        if (mapViewModel.homeLine == null) {
            val lineId = mapViewModel.mapDelegate.addLine(lineStyle)
            mapViewModel.homeLine = lineId
        } else {
            mapViewModel.mapDelegate.updateLine(mapViewModel.homeLine!!, lineStyle)
        }
    }

    /**
     * Both endpoints must be valid. An invalid point leaves any existing line as it was.
     */
    private fun drawDroneRoute(dronePoint: CommonLatLng, photoPoint: CommonLatLng) {
        if (dronePoint.isValid() && photoPoint.isValid()) {
            drawRouteLine(dronePoint, photoPoint)
        }
    }

    private fun drawHomeRoute(dronePoint: CommonLatLng, homePoint: CommonLatLng) {
        if (dronePoint.isValid() && homePoint.isValid()) {
            drawDroneHomeLine(dronePoint, homePoint)
        }
    }

    /**
     * Level 0 while connected shows the dedicated no-signal icon. Otherwise the level-list
     * drawable shows the level itself, and a null level is drawn as 0.
     */
    fun refreshRcSignalIcon() {
        val level = flightViewModel.rcSignalLevel.value
        if (level != null) {
            if (level == 0) {
                if (mapViewModel.isConnect()) {
                    mBind.rcSignalImage.setImageResource(ResR.mipmap.statusbar_rc_signal_noth)
                } else {
                    mBind.rcSignalImage.setImageResource(ResR.drawable.bg_rc_signal)
                    mBind.rcSignalImage.setImageLevel(level)
                }
            } else {
                mBind.rcSignalImage.setImageResource(ResR.drawable.bg_rc_signal)
                mBind.rcSignalImage.setImageLevel(level)
            }

        } else {
            mBind.rcSignalImage.setImageResource(ResR.drawable.bg_rc_signal)
            mBind.rcSignalImage.setImageLevel(0)
        }
    }

    /**
     * Builds the live signal-loss record only when the drone has a location. A missing return
     * height becomes 60, and a missing home becomes 0,0. A missing lost action becomes code -1,
     * which matches no case and hides the behaviour text. The panel is filled first, then the
     * markers are redrawn.
     */
    fun showSignalLost() {
        flightViewModel.droneGps.value?.let { droneInfo ->
            droneInfo.location?.let {
                val homePoint: CommonLatLng
                val value = flightViewModel.returnHeight.value
                val returnPosition = value ?: 60
                val lostAction: Byte = flightViewModel.lostAction.value?.code ?: -1

                homePoint = flightViewModel.homeLocation.value ?: CommonLatLng(0.0, 0.0)

                lostMissingBean = MissingBean(
                    it,
                    lostAction.toInt(),
                    homePoint,
                    droneInfo.directToNorth,
                    returnPosition
                )

                mBind.missingInfoLayout.visibility = View.VISIBLE
                // The return tip is filled with 20 and 120 passed through formatHeight, metric or
                // imperial as FlightSettings reports.
                if (lostMissingBean!!.lostAction == LostAction.RETURN_TO_120M.code.toInt()) {
                    mBind.missingBehaviorText.visibility = View.VISIBLE
                    mBind.missingBehaviorText.text = getString(ResR.string.Behavior_on_Signal_Lost) + getString(
                        ResR.string.Find_My_Drone_Return_Signal_Lost_Return_tips,
                        UnitFormatter.formatHeight(20, FlightSettings.isImperial()),
                        UnitFormatter.formatHeight(120, FlightSettings.isImperial())
                    )
                } else if (lostMissingBean!!.lostAction == LostAction.HOVER.code.toInt()) {
                    mBind.missingBehaviorText.visibility = View.VISIBLE
                    mBind.missingBehaviorText.text = getString(ResR.string.Behavior_on_Signal_Lost) + getString(ResR.string.Button_Hover)
                } else if (lostMissingBean!!.lostAction == LostAction.LAND.code.toInt()) {
                    mBind.missingBehaviorText.visibility = View.VISIBLE
                    mBind.missingBehaviorText.text =
                        getString(ResR.string.Behavior_on_Signal_Lost) + getString(ResR.string.Settings_Safety_Return_Signal_Lost_Land_options)
                } else if (lostMissingBean!!.lostAction == LostAction.RETURN.code.toInt()) {
                    mBind.missingBehaviorText.visibility = View.VISIBLE
                    mBind.missingBehaviorText.text = getString(ResR.string.Behavior_on_Signal_Lost) + getString(ResR.string.Button_Return)
                } else {
                    mBind.missingBehaviorText.visibility = View.GONE
                }

                mBind.missingInfoCopyImage.visibility = View.VISIBLE
                mBind.missingLocationText.text =
                    getString(ResR.string.Coordinates_on_Signal_Lost) + lostMissingBean!!.droneLocation.lat + "," + lostMissingBean!!.droneLocation.lng

                updateMarkers()
            }
        }
    }

    /**
     * Re-reads the preference on each call, so savedMissingInfo matches what is stored when the
     * state turns DISCONNECT or RC_CONNECT. It uses the same lost-action texts as showSignalLost.
     * An empty preference or a null fromJson result hides the panel.
     */
    fun restoreSignalLost() {
        val content = PreferenceStore.getInstance().getString("key_missing_info", "")
        if (!TextUtils.isEmpty(content)) {
            savedMissingInfo = MissingBean.fromJson(content!!)
            savedMissingInfo?.apply {
                mBind.missingInfoLayout.visibility = View.VISIBLE
                if (lostAction == LostAction.RETURN_TO_120M.code.toInt()) {
                    mBind.missingBehaviorText.visibility = View.VISIBLE
                    mBind.missingBehaviorText.text = getString(ResR.string.Behavior_on_Signal_Lost) + getString(
                        ResR.string.Find_My_Drone_Return_Signal_Lost_Return_tips,
                        UnitFormatter.formatHeight(20, FlightSettings.isImperial()),
                        UnitFormatter.formatHeight(120, FlightSettings.isImperial())
                    )
                } else if (lostAction == LostAction.HOVER.code.toInt()) {
                    mBind.missingBehaviorText.visibility = View.VISIBLE
                    mBind.missingBehaviorText.text = getString(ResR.string.Behavior_on_Signal_Lost) + getString(ResR.string.Button_Hover)
                } else if (lostAction == LostAction.LAND.code.toInt()) {
                    mBind.missingBehaviorText.visibility = View.VISIBLE
                    mBind.missingBehaviorText.text =
                        getString(ResR.string.Behavior_on_Signal_Lost) + getString(ResR.string.Settings_Safety_Return_Signal_Lost_Land_options)
                } else if (lostAction == LostAction.RETURN.code.toInt()) {
                    mBind.missingBehaviorText.visibility = View.VISIBLE
                    mBind.missingBehaviorText.text = getString(ResR.string.Behavior_on_Signal_Lost) + getString(ResR.string.Button_Return)
                } else {
                    mBind.missingBehaviorText.visibility = View.GONE
                }

                mBind.missingInfoCopyImage.visibility = View.VISIBLE
                mBind.missingLocationText.text =
                    getString(ResR.string.Coordinates_on_Signal_Lost) + droneLocation.lat + "," + droneLocation.lng

                // Drawing follows the panel, so the map shows the saved drone, phone and home
                // positions.
                restoreMissingMarkers()

            } ?: run {
                mBind.missingInfoLayout.visibility = View.GONE
            }

        } else
            mBind.missingInfoLayout.visibility = View.GONE


    }

    //指南针
    override fun onHeadingChanged(angle: Float) {
        // Posting to the main-looper handler puts the LiveData write and the map calls on the main
        // thread, where LiveData.value must be set. The heading is stored first, then the map or
        // the phone marker turns, then the markers are redrawn from live or saved data.
        blinkHandler.post {
            mapViewModel.azimuth.value = angle
            if (mapViewModel.followCompass.value == true) {
                mapViewModel.mapDelegate.setMapBearing(angle)
                // In follow mode the map carries the rotation, so the phone marker returns to 0.
                updateDroneAngle(0F)
            } else {
                updateDroneAngle(angle)
            }

            if (mapViewModel.isConnect()) {
                updateMarkers()
            } else {
                restoreMissingMarkers()
            }


        }
    }

    // 经纬度
    override fun onLocationChanged(lat: Double, lng: Double, acc: Float) {
        // Posted for the same main-thread reason as onHeadingChanged. The user location is stored
        // before the markers are redrawn from it.
        blinkHandler.post {
            val userPoint = CommonLatLng(lat, lng)
            // Runs before userLocation is stored, so the first fix creates the phone marker and
            // centres the camera on it.
            showUserLocation(userPoint)
            mapViewModel.userLocation.value = userPoint
            if (mapViewModel.isConnect()) {
                updateMarkers()
            } else {
                restoreMissingMarkers()
            }
        }
    }

    /** The phone's marker follows its location even before any drone position is known. */
    private fun showUserLocation(point: CommonLatLng) {
        updateRemotePoint(point, null)
    }

    /**
     * Rotates the phone marker, when it exists, to the given angle.
     */
    fun updateDroneAngle(angle: Float) {
        mapViewModel.remoteMarker?.let { marker ->
            mapViewModel.mapDelegate.setMarkerRotation(marker, angle)
        }
    }

    @SuppressLint("SetTextI18n")
    fun showControlPitch(controlPitch: Int?) {
        // A pitch of 1000 is handled like null and shows n/a. Any other value is shown in whole
        // degrees, e.g. -45 gives -45°.
        if (controlPitch != 1000 && null != controlPitch) {
            mBind.gimbalText.apply {
                text = String.format("%d°", controlPitch)
            }
        } else {
            mBind.gimbalText.text = getString(ResR.string.n_a) + " "
        }
    }

    /**
     * Grey with the start text when not connected. While connected: red with the stop text when
     * the beeping LiveData is true, blue with the start text otherwise.
     */
    private fun refreshBeepButton() {
        if (mapViewModel.isConnect()) {
            if (flightViewModel.beeping.value == true) {
                mBind.droneChirpingLayout.setBackgroundResource(ResR.drawable.shape_d9000d_4)
                mBind.droneChirpingText.text = getString(ResR.string.Button_Stop_beeping)
                mBind.droneChirpingImage.setImageResource(ResR.mipmap.icon_pause_beeping)
            } else {
                mBind.droneChirpingLayout.setBackgroundResource(ResR.drawable.shape_blue_4)
                mBind.droneChirpingText.text = getString(ResR.string.Button_Start_drone_beeping)
                mBind.droneChirpingImage.setImageResource(ResR.mipmap.icon_beeping)
            }
        } else {
            mBind.droneChirpingLayout.setBackgroundResource(ResR.drawable.shape_999999_4)
            mBind.droneChirpingText.text = getString(ResR.string.Button_Start_drone_beeping)
            mBind.droneChirpingImage.setImageResource(ResR.mipmap.icon_beeping)
        }
    }

    /**
     * Only the gimbal and GPS visuals are reset here; refreshSignalStrength later sets the
     * satellite count and its colour.
     */
    override fun showFlightConnectState() {
        mBind.gimbalImage.visibility = View.VISIBLE
        mBind.gimbalText.visibility = View.VISIBLE
        mBind.gimbalText.setTextColor(ResourceHelper.getColor(this@FindDroneActivity, ResR.color.white))
        mBind.gpsImage.setImageResource(ResR.mipmap.statusbar_icon_gps_nor)
        mBind.gpsText.setTextColor(ResourceHelper.getColor(this@FindDroneActivity, ResR.color.white))
        mBind.flightInfoView.setConnectState(ConnectState.FLIGHT_CONNECT)
    }

    /**
     * Both non-flight states hide the 4G view and blank the gimbal, temperature and GPS indicators
     * through showGpsUnavailable.
     */
    override fun showDisconnectedState() {
        mBind.a4gSignalView.visibility = View.GONE
        mBind.flightInfoView.setConnectState(ConnectState.DISCONNECT)
        showGpsUnavailable()

    }

    override fun showRcConnectState() {
        mBind.a4gSignalView.visibility = View.GONE
        mBind.flightInfoView.setConnectState(ConnectState.RC_CONNECT)
        showGpsUnavailable()

    }

    private fun showGpsUnavailable() {
        mBind.highTempImage.visibility = View.GONE
        mBind.gimbalImage.visibility = View.GONE
        mBind.gimbalText.visibility = View.GONE
        mBind.gpsImage.setImageResource(ResR.mipmap.statusbar_icon_gps_disabled)
        mBind.gpsText.setTextColor(ResourceHelper.getColor(this@FindDroneActivity, ResR.color.white_30))
        mBind.gpsText.text = getString(ResR.string.n_a) + " "
    }

    /**
     * These overrides pass the activity lifecycle on to the map delegate, so the embedded map view
     * follows it.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        mapViewModel.mapDelegate.onLowMemory()
    }

    override fun onResume() {
        super.onResume()
        mapViewModel.mapDelegate.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapViewModel.mapDelegate.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapViewModel.mapDelegate.onSaveInstanceState(outState)
    }

    /**
     * Listeners and the map are released before super.onDestroy. Clearing the handler stops the
     * blink loop, the delayed background reset and any posted heading or location work from
     * touching views afterwards.
     */
    override fun onDestroy() {
        KeyCommandSender.getInstance().removeListener(flightViewModel)
        KeyCommandSender.getInstance().removeListener(cameraViewModel)
        KeyCommandSender.getInstance().removeListener(gimbalViewModel)
        KeyCommandSender.getInstance().removeListener(mapViewModel)
        mapViewModel.mapDelegate.onDestroy()
        LocationService2.getInstance().removeOnLocationChangedListener(this)
        helper?.release()
        blinkHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Mirrors the GPS result into gpsOpen. When GPS is off, it shows the prompt and keeps the
     * dialog; when on, it hides any prompt it kept and drops the reference.
     */
    override fun onResult(isGpsOpen: Boolean) {
        mapViewModel.gpsOpen.value = isGpsOpen
        permissionDialog = if (!isGpsOpen) {
            PermissionHelper.showGpsDialog(this, object : GpsDialogListener {})
        } else {
            permissionDialog?.hideDialog()
            null
        }
    }

    companion object
}
