/*
 * Drives the map tool overlay: buttons open the map-type and location panels, switch the map
 * style, move the map camera, lock the compass to the heading and clear the flight track.
 * Activity-scoped view models carry state both ways: clicks write guideVisible, headingLock and
 * pitchValue, and observers of those and of the camera's tracking, SD-card and storage LiveData
 * set view visibility. guideVisible swaps the whole control set for the full legend panel and
 * back. The record indicator rootRecordRed is set by several observers, and refreshIndicator runs
 * after them so its hide rule has the last word. A camera-move listener on the shared map delegate
 * feeds the scale bar and is removed again in onDestroyView.
 */
package com.torrelin.atom.fragments.kernel

import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.bean.CommonLatLng
import com.torrelin.atom.activitys.FindDroneActivity
import com.torrelin.atom.bean.MapExplainBean
import com.torrelin.atom.bean.WaypointState
import com.torrelin.atom.bean.bus.MapStyleBus
import com.torrelin.protocol.data.bean.UsbPortStatus
import com.torrelin.resource.R
import unnamed.CameraViewModel
import unnamed.DateUtils
import unnamed.FlightSettings
import unnamed.FlightViewModel
import unnamed.KernelViewModel
import unnamed.PreferenceStore
import unnamed.FeatureFlags
import unnamed.MapDelegate
import unnamed.MapStyle
import unnamed.MapToolsBinding
import unnamed.SdCardState
import unnamed.TrackingState
import unnamed.ViewUtils

/**
 * 地图工具界面
 */
class MapToolsFragment : BaseFragment<MapToolsBinding>() {

    //地图viewModel
    private val mapViewModel: FlightViewModel by activityViewModels()
    //地图状态viewModel
    private val mapStateViewModel: KernelViewModel by activityViewModels()

    //无人机viewModel
    private val droneViewModel: CameraViewModel by activityViewModels()

    //地图说明列表适配器
    private lateinit var explainAdapter: ExplainAdapter

    //地图说明列表数据集
    private val explainListData = listOf(
        MapExplainBean(R.string.Restricted_Zone, R.mipmap.icon_no_fly_zone),
        MapExplainBean(R.string.Altitude_Zone, R.mipmap.icon_restricted_height_zone),
        MapExplainBean(R.string.Virtual_Fence, R.mipmap.icon_electronic_fence),
        MapExplainBean(R.string.Near_the_Virtual_Fence, R.mipmap.icon_near_electronic_fence),
        MapExplainBean(R.string.At_the_Virtual_Fence, R.mipmap.icon_touch_electronic_fence),
    )

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MapToolsBinding {
        return MapToolsBinding.inflate(inflater, container, false)
    }

    /**
     * Loads the recording-time font from the app assets and builds the legend list. Both need the
     * binding and an attached activity, so they run here rather than at construction.
     */
    override fun initData() {
        mBind.tvRecordTime.typeface =
            Typeface.createFromAsset(requireActivity().assets, "font/D-DIN-Bold.ttf")
        initListView()
    }

    /**
     * Wires the click handlers, the camera listener, the style bus and the waypoint observer. The
     * handlers for the map-type and location buttons each close the other panel, so the two panels
     * are not open together.
     */
    override fun initListener() {
        //地图类型
        mBind.ivMapType.setOnClickListener { onMapTypeButtonClick(it) }
        //定位
        mBind.ivMapPosition.setOnClickListener { onLocationPanelToggle(it) }
        //指南针
        mBind.ivMapLock.setOnClickListener { onCompassClick(it) }

        //普通2D地图
        mBind.viewMapType.normalStyle.setOnClickListener { selectNormalStyle(it) }
        //卫星视图
        mBind.viewMapType.satelliteStyle.setOnClickListener { selectSatelliteStyle(it) }
        //夜间视图
        mBind.viewMapType.nightStyle.setOnClickListener { selectNightStyle(it) }

        //定位到手机
        mBind.viewMapPosition.locateDevice.setOnClickListener { locateDevice(it) }
        //定位到无人机
        mBind.viewMapPosition.locateDrone.setOnClickListener { locateDrone(it) }
        //定位到目标
        mBind.viewMapPosition.locateTarget.setOnClickListener { locateTarget(it) }
        // with(ViewUtils) brings setSafeClickListener into scope as an extension on View; only
        // find drone and clear route use it, and the other buttons use plain click listeners.
        with(ViewUtils) {
            //寻找无人机
            mBind.tvFindDrone.setSafeClickListener { openFindDrone(it) }
            //清除路线
            mBind.ivMapClean.setSafeClickListener { clearWaypoints(it) }
        }

        // These four handlers only write guideVisible or swallow the click; the guideVisible
        // observer in initObserver does the actual switching of views.
        mBind.rootMapExplain.setOnClickListener { hideControls(it) }
        mBind.quitMapExplain.setOnClickListener { showControls(it) }
        // The empty listener makes the legend content consume taps, so they do not fall through to
        // a clickable view behind it such as rootMainMapExplain, which would close the legend.
        mBind.contentMapExplain.setOnClickListener { ignoreClick(it) }
        mBind.rootMainMapExplain.setOnClickListener { restoreControls(it) }

        // On each camera move the scale bar is redrawn from the reported height and latitude,
        // using the unit read from FlightSettings at that moment. Because initListener runs again
        // each time the view is recreated, onDestroyView has to drop this listener.
        MapDelegate.getInstance().addCameraMoveListener { height, latLng ->
            mBind.scaleView.update(
                height, latLng.lat, FlightSettings.unitType
            )
        }

        // Style changes from the bus only update pitchValue, the same field the panel buttons
        // write; unlike those buttons, nothing is saved to PreferenceStore on this path.
        registerSimpleRxBus(MapStyleBus::class.java) { action: MapStyleBus ->
            applyMapStyle(action)
        }

        // While waypoints are SHOW, find-drone is INVISIBLE and keeps its layout space. For any
        // other state it comes back only if guideVisible is not true, because legend mode hides it
        // too; the guideVisible observer makes the matching check on waypointStateLive.
        mapStateViewModel.waypointStateLive.observe(this) {
            if (it == WaypointState.SHOW) {
                mBind.tvFindDrone.visibility = View.INVISIBLE
            } else {
                if (mapStateViewModel.guideVisible.value != true) {
                    mBind.tvFindDrone.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun initObserver() {
        //公制/英制
        mapViewModel.isUnitMetric.observe(this) { isUnitMetric ->
            mBind.scaleView.setUnitType(isUnitMetric!!)
        }
        //sd卡录制时长
        droneViewModel.recordSeconds.observe(this) { recordSec ->
            mBind.vRecordRed.isSelected = !mBind.vRecordRed.isSelected
            // recordSeconds is converted to milliseconds before formatting, e.g. 75 becomes 75000.
            // The line above flips vRecordRed's selected state on every emission, so the red dot
            // alternates as the counter ticks.
            mBind.tvRecordTime.text = DateUtils.formatDuration(recordSec * 1000)
        }

        //相机拍摄状态
        droneViewModel.trackingState.observe(this) { trackingState ->
            when (trackingState) {
                //sd卡录制中
                TrackingState.RECORDING -> {
                    // During RECORDING the indicator is hidden only when panorama recording is off
                    // and shouldHideRecordIndicator is true. When panorama recording is on, it
                    // stays VISIBLE whatever that flag says.
                    if (!droneViewModel.isPanoramaRecording() && droneViewModel.shouldHideRecordIndicator()) {
                        mBind.rootRecordRed.visibility = View.GONE
                    } else {
                        mBind.rootRecordRed.visibility = View.VISIBLE
                    }
                }
                //拍摄照片中
                TrackingState.TAKING_PHOTO,
                //点拍
                TrackingState.BKTING,
                //8K拍照
                TrackingState.TAKEING_8K,
                //连拍倒计时拍照
                TrackingState.TAKEING_CONTINUOUS_SHOOT -> {
                    mBind.rootRecordRed.visibility = View.GONE
                }
                //定时拍照倒计时
                TrackingState.TIMER_TAKING_PHOTO -> {
                    mBind.rootRecordRed.visibility = View.GONE
                }
                //拍180全景照中
                TrackingState.TAKEING_HORIZONTAL_180, TrackingState.TAKEING_VERTICAL_180,
                //超大广角全景照中
                TrackingState.TAKEING_SUPER_WIDE_ANGLE,
                //全景球照
                TrackingState.TAKEING_SPHERICAL -> {
                    mBind.rootRecordRed.visibility = View.GONE
                }
                //慢动作拍摄中
                TrackingState.SLOW_MOTIONING,
                //AI夜景模式
                TrackingState.AI_NIGHTING,
                //延时摄影-自由延时(任务开始倒计时)
                TrackingState.DELAY_SHOT_FREEING,
                //延时摄影-环绕-倒计时
                TrackingState.DELAY_SHOT_SURROUNDING,
                //延时摄影-定向-倒计时
                TrackingState.DELAY_SHOT_ORIENTATIONING,
                //延时摄影-轨迹倒计时
                TrackingState.DELAY_SHOT_ORBITING -> {
                    // Slow motion, AI night and the delay-shot countdown states show the
                    // indicator. Every photo state listed above, and any state not listed, hides
                    // it.
                    mBind.rootRecordRed.visibility = View.VISIBLE
                }
                else -> {
                    mBind.rootRecordRed.visibility = View.GONE
                }
            }
            // refreshIndicator runs after the state-based choice. It can only hide, so it
            // overrides a VISIBLE set above when the camera is connected and nothing is recording.
            refreshIndicator()
        }

        // STOP_RECORDING hides the indicator at once; other SD-card states leave it unchanged.
        droneViewModel.sdCardState.observe(this) { playState ->
            if (playState == SdCardState.STOP_RECORDING) {
                mBind.rootRecordRed.visibility = View.GONE
            }
        }

        // Changes to phone recording, SD recording and storage re-run only the hide rule, so none
        // of them can make the indicator visible.
        droneViewModel.isPhoneRecording.observe(this) {
            refreshIndicator()
        }

        droneViewModel.isSdCardRecording.observe(this) {
            refreshIndicator()
        }

        droneViewModel.storageState.observe(this) {
            refreshIndicator()
        }

        // 全部UI隐藏处理
        mapStateViewModel.guideVisible.observe(this) {
            // The !! throws on a null value. When true, legend mode starts: every map control and
            // both panels are hidden and only the full legend rootMainMapExplain is shown.
            if (it!!) {
                //地图比例尺
                mBind.scaleView.visibility = View.GONE
                //清除轨迹
                mBind.ivMapClean.visibility = View.GONE
                //指南针展开前的背景
                mBind.ivMapCompassBg.visibility = View.GONE
                //定位
                mBind.ivMapPosition.visibility = View.GONE
                //地图类型
                mBind.ivMapType.visibility = View.GONE
                //指南针
                mBind.ivMapLock.visibility = View.GONE
                //定位面板
                mBind.viewMapPosition.root.visibility = View.GONE
                //地图类型面板
                mBind.viewMapType.root.visibility = View.GONE
                //sd卡状态
                mBind.rootRecordRed.visibility = View.GONE
                //寻找无人机
                mBind.tvFindDrone.visibility = View.INVISIBLE
                //地图说明key
                mBind.rootMapExplain.visibility = View.GONE
                //地图说明value
                mBind.rootMainMapExplain.visibility = View.VISIBLE
            } else {
                //地图比例尺
                mBind.scaleView.visibility = View.VISIBLE
                //清除轨迹
                mBind.ivMapClean.visibility = View.VISIBLE
                //指南针展开前的背景
                mBind.ivMapCompassBg.visibility = View.VISIBLE
                //定位
                mBind.ivMapPosition.visibility = View.VISIBLE
                //地图类型
                mBind.ivMapType.visibility = View.VISIBLE
                //指南针
                mBind.ivMapLock.visibility = View.VISIBLE

                // On leaving legend mode, the indicator is set again from the current tracking
                // state using the same rules as the trackingState observer. A null state falls
                // into else and hides it. refreshIndicator is not run here.
                when (droneViewModel.trackingState.value) {
                    //sd卡录制中
                    TrackingState.RECORDING -> {
                        if (!droneViewModel.isPanoramaRecording() && droneViewModel.shouldHideRecordIndicator()) {
                            mBind.rootRecordRed.visibility = View.GONE
                        } else {
                            mBind.rootRecordRed.visibility = View.VISIBLE
                        }
                    }
                    //拍摄照片中
                    TrackingState.TAKING_PHOTO,
                    //点拍
                    TrackingState.BKTING,
                    //8K拍照
                    TrackingState.TAKEING_8K,
                    //连拍倒计时拍照
                    TrackingState.TAKEING_CONTINUOUS_SHOOT -> {
                        mBind.rootRecordRed.visibility = View.GONE
                    }
                    //定时拍照倒计时
                    TrackingState.TIMER_TAKING_PHOTO -> {
                        mBind.rootRecordRed.visibility = View.GONE
                    }
                    //拍180全景照中
                    TrackingState.TAKEING_HORIZONTAL_180, TrackingState.TAKEING_VERTICAL_180,
                    //超大广角全景照中
                    TrackingState.TAKEING_SUPER_WIDE_ANGLE,
                    //全景球照
                    TrackingState.TAKEING_SPHERICAL -> {
                        mBind.rootRecordRed.visibility = View.GONE
                    }
                    //慢动作拍摄中
                    TrackingState.SLOW_MOTIONING,
                    //AI夜景模式
                    TrackingState.AI_NIGHTING,
                    //延时摄影-自由延时(任务开始倒计时)
                    TrackingState.DELAY_SHOT_FREEING,
                    //延时摄影-环绕-倒计时
                    TrackingState.DELAY_SHOT_SURROUNDING,
                    //延时摄影-定向-倒计时
                    TrackingState.DELAY_SHOT_ORIENTATIONING,
                    //延时摄影-轨迹倒计时
                    TrackingState.DELAY_SHOT_ORBITING -> {
                        mBind.rootRecordRed.visibility = View.VISIBLE
                    }

                    else -> {
                        mBind.rootRecordRed.visibility = View.GONE
                    }
                }

                //寻找无人机
                if (mapStateViewModel.waypointStateLive.value != WaypointState.SHOW) {
                    // Find-drone returns only when waypoints are not SHOW, which mirrors the check
                    // in the waypointStateLive observer.
                    mBind.tvFindDrone.visibility = View.VISIBLE
                }
                // The two panels hidden on entering legend mode stay closed; only their buttons
                // come back.
                mBind.rootMapExplain.visibility = View.VISIBLE
                //地图说明
                mBind.rootMainMapExplain.visibility = View.GONE
            }
        }

        //指南针航向
        mapStateViewModel.headingValue.observe(this) { headingValue ->
            if (mapStateViewModel.headingLock.value == true) {
                // The icon turns against the heading, e.g. a heading of 90 gives a rotation of
                // 270. This runs only while headingLock is true, and the !! throws on a null
                // heading.
                mBind.ivMapLock.rotation = 360F - headingValue!!
            }
        }
    }

    override fun isClickThrough(): Boolean {
        return true
    }

    override fun onDestroyView() {
        // The map outlives this page, which is removed and added back: its camera listener, set
        // again in initListener, must not keep the old views and the page.
        MapDelegate.getInstance().removeCameraMoveListener(null)
        super.onDestroyView()
    }

    /**
     * 地图样式改变
     */
    private fun applyMapStyle(action: MapStyleBus) {
        // Only updates pitchValue; unlike the select* handlers, this does not persist the style.
        mapStateViewModel.pitchValue.value = action.style
    }

    /**
     * 地图类型
     */
    private fun onMapTypeButtonClick(view: View) {
        //如果地图类型面板收起，则打开
        mBind.viewMapType.root.visibility =
            if (mBind.viewMapType.root.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        //定位面板收起
        mBind.viewMapPosition.root.visibility = View.GONE

        // Each style button gets its selected drawable only when the delegate's current mapName
        // equals that style's enum name; the others get null. When the fragment is detached,
        // context?. also yields null, so no button is highlighted.
        mBind.viewMapType.normalStyle.background =
            if (MapStyle.NORMAL.name == MapDelegate.getInstance().mapName) context?.getDrawable(
                R.mipmap.icon_map_type_standard_selected
            ) else null
        mBind.viewMapType.satelliteStyle.background =
            if (MapStyle.SATELLITE.name == MapDelegate.getInstance().mapName) context?.getDrawable(
                R.mipmap.icon_map_type_satellite_selected
            ) else null
        mBind.viewMapType.nightStyle.background =
            if (MapStyle.NIGHT.name == MapDelegate.getInstance().mapName) context?.getDrawable(R.mipmap.icon_map_type_hybrid_selected) else null
    }

    /**
     * 初始化地图说明
     */
    private fun initListView() {
        // The adapter is given this fragment so it can resolve string ids; the list always has the
        // same five entries.
        explainAdapter = ExplainAdapter(this, requireActivity(), explainListData)
        mBind.rvMapExplain.adapter = explainAdapter
    }

    //切换指南针锁定
    private fun onCompassClick(view: View) {
        // Turning the lock on applies the current heading at once, e.g. a heading of 30 gives a
        // rotation of 330. If there is no heading yet, the rotation is left as it is until the
        // heading observer runs. Turning the lock off resets the rotation to 0 and switches to the
        // disabled icon.
        if (mapStateViewModel.headingLock.value != true) {
            mapStateViewModel.headingLock.value = true
            mBind.ivMapLock.setImageResource(R.mipmap.icon_map_compass_nor)
            mapStateViewModel.headingValue.value?.let { headingValue ->
                mBind.ivMapLock.rotation = (360 - headingValue).toFloat()
            }
        } else {
            mapStateViewModel.headingLock.value = false
            mBind.ivMapLock.setImageResource(R.mipmap.icon_map_compass_disable)
            mBind.ivMapLock.rotation = 0f
        }
    }

    private fun onLocationPanelToggle(@Suppress("unused") view: View) {
        // Toggles the location panel and always closes the map-type panel.
        mBind.viewMapPosition.root.visibility =
            if (mBind.viewMapPosition.root.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        //关闭地图类型UI
        mBind.viewMapType.root.visibility = View.GONE
    }

    /**
     * All three style handlers close the panel, write the style to the shared pitchValue and save
     * the style's key under key_map_style_type; they differ only in which MapStyle they use.
     */
    private fun selectNormalStyle(@Suppress("unused") view: View) {
        mBind.viewMapType.root.visibility = View.GONE
        mapStateViewModel.pitchValue.value = MapStyle.NORMAL
        PreferenceStore.instance.put(
            "key_map_style_type",
            MapStyle.NORMAL.key
        )
    }

    private fun selectSatelliteStyle(@Suppress("unused") view: View) {
        mBind.viewMapType.root.visibility = View.GONE
        mapStateViewModel.pitchValue.value = MapStyle.SATELLITE
        PreferenceStore.instance.put(
            "key_map_style_type",
            MapStyle.SATELLITE.key
        )
    }

    private fun selectNightStyle(@Suppress("unused") view: View) {
        mBind.viewMapType.root.visibility = View.GONE
        mapStateViewModel.pitchValue.value = MapStyle.NIGHT
        PreferenceStore.instance.put(
            "key_map_style_type",
            MapStyle.NIGHT.key
        )
    }

    /**
     * All three locate handlers close the location panel first. This one always moves the camera,
     * while the drone and home handlers do nothing until their LiveData has a value.
     */
    private fun locateDevice(@Suppress("unused") view: View) {
        mBind.viewMapPosition.root.visibility = View.GONE
        val latLng = FeatureFlags.phoneLocation.toCommonLatLng()
        MapDelegate.getInstance().moveCamera(latLng, 17f, true)
    }

    private fun locateDrone(@Suppress("unused") view: View) {
        mBind.viewMapPosition.root.visibility = View.GONE
        // The lat and lng of revGps are copied into a new CommonLatLng, while homeLocation is
        // passed to moveCamera as it is.
        mapViewModel.revGps.value?.let { location ->
            MapDelegate.getInstance().moveCamera(
                CommonLatLng(location.lat, location.lng), 17f, true
            )
        }
    }

    private fun locateTarget(@Suppress("unused") view: View) {
        mBind.viewMapPosition.root.visibility = View.GONE
        mapViewModel.homeLocation.value?.let { location ->
            MapDelegate.getInstance().moveCamera(
                location, 17f, true
            )
        }
    }

    private fun openFindDrone(@Suppress("unused") view: View) {
        // The activity is started from the host activity's context, and no result is expected
        // back.
        requireActivity().startActivity(Intent(requireActivity(), FindDroneActivity::class.java))
    }

    private fun clearWaypoints(@Suppress("unused") view: View) {
        // Clears only while mapClean is not true and waypoints are in HIDE. The view model and
        // the app-wide track points are both cleared so they stay in step.
        if (mapViewModel.mapClean.value != true && mapStateViewModel.waypointStateLive.value == WaypointState.HIDE) {
            mapViewModel.clearTrackPoints()
            FeatureFlags.getTrackPoints().clear()
        }
    }

    //隐藏地图控件
    private fun hideControls(@Suppress("unused") view: View) {
        mapStateViewModel.guideVisible.value = true
    }

    //展示地图控件
    private fun showControls(@Suppress("unused") view: View) {
        mapStateViewModel.guideVisible.value = false
    }

    //屏蔽点击穿透
    private fun ignoreClick(view: View) {

    }

    //隐藏地图说明
    private fun restoreControls(@Suppress("unused") view: View) {
        // Both the quit button and a tap on the full legend leave legend mode by setting the same
        // flag.
        mapStateViewModel.guideVisible.value = false
    }

    //刷新sd卡状态
    private fun refreshIndicator() {
        // Only ever hides the indicator, and only when the camera is connected, the phone is not
        // recording, recording is idle, and either SD recording is off or the card is unavailable,
        // full or behind an external USB device. E.g. a connected camera that is SD recording on a
        // full card while idle gives GONE. With the camera disconnected, visibility is left
        // unchanged.
        droneViewModel.apply {
            if (isCameraConnected()) {
                if (isPhoneRecording.value != true && (isSdCardRecording.value != true || !isSdCardAvailable() || isSdCardFull() || UsbPortStatus.isExternalDevice(usbPortStatus.value)) && isRecordingIdle()) {
                    mBind.rootRecordRed.visibility = View.GONE
                }
            }
        }
    }

}
