/*
 * Drives the per-waypoint settings screen: a list of option rows backed by
 * waypointViewModel.optionList (indices 0 to 6: camera action, height, speed, heading, gimbal,
 * zoom, hover), plus one editor panel per option that replaces the list when a row is tapped.
 * Tapping a row records currentWaypointOption, switches the view model to mode 2 and fills and
 * shows that option's seek bar or picker; mode 0 brings the list back and hides the panel. Each
 * edit is written twice, into the matching optionList entry and into currentWaypointData. The row
 * is then redrawn with notifyItemChanged and the panel title is published through
 * waypointLayoutTitle. Observers keep everything in step with outside changes: a new current
 * waypoint refills the open panel, unit and device changes relabel or re-range the seek bars, and
 * selectInterestPoint delivers a type value for the option that selectSettingItem names.
 */
package com.torrelin.atom.fragments.waypoint

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.R
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.protocol.data.bean.WaypointOptionsBean
import com.torrelin.resource.R as ResR
import unnamed.CameraAction
import unnamed.CameraActionAdapter
import unnamed.CameraViewModel
import unnamed.DeviceModel
import unnamed.FlightViewModel
import unnamed.GimbalType
import unnamed.WaypointMode
import unnamed.NumberUtils
import unnamed.PoiAdapter
import unnamed.ResourceHelper
import unnamed.WaypointOptionType
import unnamed.SpaceItemDecoration
import unnamed.SpeedType
import unnamed.UnitFormatter
import unnamed.WaypointOptionsAdapter
import unnamed.WaypointSettingsBinding
import unnamed.YawType
import unnamed.ZoomType

class WaypointSettingsFragment :
    BaseFragment<WaypointSettingsBinding>() {
    /**
     * All three view models are activity-scoped through activityViewModels, so the values read and
     * written here are shared with other fragments of the same activity and outlive this fragment.
     */
    private val waypointViewModel: WaypointViewModel by activityViewModels()
    private val mapViewModel: CameraViewModel by activityViewModels()
    private val unitViewModel: FlightViewModel by activityViewModels()
    /**
     * Created once in setupOptionList over optionList itself and reused afterwards; it is null
     * until that first call, which is why every listener reaches it through a safe call.
     */
    private var optionAdapter: WaypointOptionsAdapter? = null
    /**
     * Built lazily the first time the camera panel opens and reused on later openings; its item
     * click listener is attached only when it is created.
     */
    private var cameraActionAdapter: CameraActionAdapter? = null
    /**
     * Wheel position of the camera action picker, seeded from the action's value; the scroll-stop
     * listener turns a position back into an action with fromValue, so position and CameraAction
     * value are treated as the same number.
     */
    private var cameraActionIndex = 0
    /**
     * Shared by the heading and gimbal interest pickers; each picker re-seeds it from
     * getSelectInterestIndex when it opens and overwrites it when its wheel stops.
     */
    private var interestIndex = 0

    /**
     * Both interest adapters are replaced by a fresh PoiAdapter each time their picker opens, so
     * each holds the interest point list as it was at that moment.
     */
    private var headingInterestAdapter: PoiAdapter? = null
    private var gimbalInterestAdapter: PoiAdapter? = null
    /**
     * Editor panel of the option last tapped; it is shown after the tap and hidden again when the
     * mode observer sees mode 0.
     */
    private var lastSelectedView: View? = null

    /**
     * Sets the starting values and ranges of the fixed seek bars before the option list is built;
     * the height and gimbal pitch ranges are applied later by observers because they depend on the
     * device and the height limit.
     */
    override fun initData() {
        // Speed is kept in tenths: progress 5 to 100 becomes 0.5 to 10 once divided by 10, the
        // same bounds as the min and max labels set in the speedTypeLive observer.
        mBind.sbSpeed.setRange(50, 5, 100)//最大10m/s
        mBind.sbYaw.setRange(0, -180, 180)
        // Zoom is also in tenths, so 10 to 40 is 1.0x to 4.0x, matching the "1-4x" label; hover
        // time below runs from 0 to 30 whole seconds.
        mBind.sbZoom.setRange(0, 10, 40)
        mBind.sbHoverTime.setRange(0, 0, 30)
        // Because the view model outlives this fragment, a value left by an earlier session is
        // reset to -1, which the selectInterestPoint observer ignores since it acts only on values
        // of 0 or more.
        waypointViewModel.selectInterestPoint.value = -1
        setupOptionList()
    }

    /**
     * Wires the seek bars and the type labels of the editor panels to the shared option data.
     */
    override fun initListener() {
        // Each seek listener acts only when fromUser is true, so a programmatic setValue made
        // while filling a panel does not write back into optionList or the waypoint.
        mBind.sbHeight.setOnSeekListener { _, _, progress, fromUser ->
            if (fromUser) {
                // Index 1 is the height row; while the thumb moves, the height is mirrored into
                // currentWaypointData and the row and title are refreshed.
                val option = waypointViewModel.optionList[1]
                option.height = progress.toFloat()
                waypointViewModel.currentWaypointData.value?.height = progress.toFloat()
                optionAdapter?.notifyItemChanged(1)
                waypointViewModel.waypointLayoutTitle.value =
                    Pair(WaypointOptionType.HEIGHT, progress.toFloat().toString())
            }
        }
        // The height is committed through modifyWaypointHeight and progressCustomHeightList(0)
        // only when dragging stops, so that step runs once per drag rather than once per step.
        mBind.sbHeight.setOnStopSeekListener { _, _, progress ->
            waypointViewModel.modifyWaypointHeight.value = progress
            waypointViewModel.progressCustomHeightList(0)
        }
        mBind.sbSpeed.setOnSeekListener { _, _, progress, fromUser ->
            if (fromUser) {
                val option = waypointViewModel.optionList[2]
                // Example: progress 37 gives 3.7, which goes to the row, the waypoint, the title
                // and setCurrentSpeed alike.
                option.speed = progress.div(10F)
                waypointViewModel.currentWaypointData.value?.speed = progress.div(10F)
                optionAdapter?.notifyItemChanged(2)
                waypointViewModel.waypointLayoutTitle.value =
                    Pair(WaypointOptionType.SPEED, progress.div(10F).toString())
                waypointViewModel.setCurrentSpeed.value = progress.div(10F)
            }
        }

        mBind.sbYaw.setOnSeekListener { _, _, progress, fromUser ->
            if (fromUser) {
                // Yaw progress is whole degrees between -180 and 180 and is stored without
                // scaling; fromWaypointData receives the same raw value.
                waypointViewModel.optionList[3].yaw = progress
                waypointViewModel.currentWaypointData.value
                    ?.yaw = progress
                optionAdapter?.notifyItemChanged(3)
                waypointViewModel.waypointLayoutTitle.value =
                    Pair(WaypointOptionType.YAW, "${getString(ResR.string.Waypoint_Heading_1)}$progress°")
                waypointViewModel.fromWaypointData.value = progress
            }
        }
        mBind.sbGimbalPitch.setOnSeekListener { _, _, progress, fromUser ->
            if (fromUser) {
                // Gimbal pitch is stored without scaling; its allowed range depends on the device
                // model and is set in the deviceModel observer.
                waypointViewModel.optionList[4].gimbalPitch = progress
                waypointViewModel.currentWaypointData.value
                    ?.gimbalPitch = progress
                optionAdapter?.notifyItemChanged(4)
                waypointViewModel.waypointLayoutTitle.value =
                    Pair(
                        WaypointOptionType.GIMBAL,
                        "${getString(ResR.string.Waypoint_Gimbal_Tilt_1)}$progress°"
                    )
            }
        }

        mBind.sbZoom.setOnSeekListener { _, _, progress, fromUser ->
            if (fromUser) {
                // Example: progress 25 stores 2.5; the waypoint copies the value from the list
                // entry, so both hold the same float and the title reads "2.5x".
                waypointViewModel.optionList[5].zoomRatio = progress.div(10f)
                waypointViewModel.currentWaypointData.value
                    ?.zoomRatio = waypointViewModel.optionList[5].zoomRatio
                optionAdapter?.notifyItemChanged(5)
                waypointViewModel.waypointLayoutTitle.value =
                    Pair(
                        WaypointOptionType.ZOOM,
                        "${getString(ResR.string.Waypoint_Title_Zoom)}: ${waypointViewModel.optionList[5].zoomRatio}x"
                    )
            }
        }
        mBind.sbHoverTime.setOnSeekListener { _, _, progress, fromUser ->
            if (fromUser) {
                // Hover time is whole seconds; besides the row and the waypoint it is also
                // published to currentWaypointHoverTime.
                waypointViewModel.optionList[6].hoverTime = progress
                waypointViewModel.waypointLayoutTitle.value =
                    Pair(
                        WaypointOptionType.HOVER,
                        "${getString(ResR.string.Button_Hover)}: ${progress}s"
                    )
                waypointViewModel.currentWaypointData.value
                    ?.hoverTime = progress
                optionAdapter?.notifyItemChanged(6)
                waypointViewModel.currentWaypointHoverTime.value = progress
            }
        }
        // Tapping a type label only records which option selectSettingItem refers to; the chosen
        // type later arrives through selectInterestPoint and is applied in initObserver.
        mBind.layoutSpeedType.setOnClickListener {
            waypointViewModel.selectSettingItem.value = WaypointOptionType.SPEED
        }
        // Global speed leaves the per-waypoint panel: the global item is selected, the mode
        // switches to 4 and globalSettingEvent fires, in that order.
        mBind.layoutGlobalSpeed.setOnClickListener {
            waypointViewModel.selectGlobalSettingItem.value = WaypointMode.SPEED
            waypointViewModel.changeWaypointMode(4)
            waypointViewModel.globalSettingEvent.call()
        }
        mBind.layoutYawType.setOnClickListener {
            waypointViewModel.selectSettingItem.value = WaypointOptionType.YAW
        }
        mBind.layoutGimbalType.setOnClickListener {
            waypointViewModel.selectSettingItem.value = WaypointOptionType.GIMBAL
        }
        mBind.layoutZoomType.setOnClickListener {
            waypointViewModel.selectSettingItem.value = WaypointOptionType.ZOOM
        }

    }

    /**
     * Registers observers with the fragment as owner; they keep the option rows, the open panel
     * and the seek bar ranges in step with the shared view models.
     */
    override fun initObserver() {
        // Mode 0 shows the option list again, mode 2 is the setting of a single option
        waypointViewModel.selectWaypointMode.observe(this) {
            when (it) {
                0 -> {
                    updateListVisibility()
                    // Hides the panel opened from the list, so that only the list or the empty
                    // hint remains.
                    lastSelectedView?.visibility = View.GONE
                }
                2 -> {
                    mBind.rvOptions.visibility = View.GONE
                }
            }
        }
        // Reapplies the unit-dependent labels whenever the unit flag changes: height 10 to
        // maxSettingHeight, speed 0.5 to 10 and the global speed value. Rows 1 and 2 are redrawn
        // because they show height and speed.
        unitViewModel.speedTypeLive
            .observe(this) {
                mBind.sbHeight.setMinText(unitViewModel.heightFormat(10))
                mBind.sbHeight.setMaxText(unitViewModel.heightFormat(unitViewModel.maxSettingHeight.value!!.toInt()))
                mBind.sbSpeed.setMinText(UnitFormatter.formatSpeed(0.5f, it!!))
                mBind.sbSpeed.setMaxText(UnitFormatter.formatSpeedInt(10, it))
                mBind.tvGlobalSpeed.text = UnitFormatter.formatSpeed(waypointViewModel.currentFlightSpeed.value ?: 0f, it)
                optionAdapter?.notifyItemChanged(1)
                optionAdapter?.notifyItemChanged(2)
            }
        // A non-null waypoint is passed to updateCurrentFlightWaypoint and refills the open panel;
        // the option list is refreshed even when the value is null.
        waypointViewModel.currentWaypointData.observe(this)
        {
            if(it!=null){
                waypointViewModel.updateCurrentFlightWaypoint(it)
                refreshSelectedOption()
            }
            setupOptionList()
        }
        waypointViewModel.currentFlightSpeed.observe(this)
        {
            mBind.tvGlobalSpeed.text = UnitFormatter.formatSpeed(it!!, unitViewModel.speedTypeLive.value ?: false)
            // The size check keeps row 2 from being notified before optionList holds a speed
            // entry.
            if (waypointViewModel.optionList.size > 2) optionAdapter?.notifyItemChanged(2)
        }
        waypointViewModel.selectInterestPoint.observe(this)
        {
            // The value is compared with the type values of the option that selectSettingItem
            // names, so it acts as the chosen type; negative values, such as the -1 set in
            // initData, are skipped.
            if (it != null && it >= 0) {
                when (waypointViewModel.selectSettingItem.value) {
                    WaypointOptionType.SPEED -> {
                        // Each branch acts only when the value differs from the row's current
                        // type, so posting the same type again changes nothing.
                        if (waypointViewModel.optionList[2].speedType.value != it) {
                            val type = SpeedType.fromValue(it)
                            waypointViewModel.optionList[2].speedType = SpeedType.fromValue(it)
                            waypointViewModel.currentWaypointData.value
                                ?.speedType = SpeedType.fromValue(it)
                            // Switching to global speed copies currentFlightSpeed into the
                            // waypoint's speed, or 5 when no global speed is set; the row's own
                            // speed value is left as it was.
                            if (type == SpeedType.GLOBAL){
                                waypointViewModel.currentWaypointData.value
                                    ?.speed  = (waypointViewModel.currentFlightSpeed.value ?:5f)
                            }

                            updateSpeedOption(waypointViewModel.optionList[2])
                            optionAdapter?.notifyItemChanged(2)
                            // Raised after the row and panel are updated, so receivers see the new
                            // speed type already in place.
                            waypointViewModel.speedTypeChangedEvent.call()
                        }
                    }
                    WaypointOptionType.YAW -> {
                        if (waypointViewModel.optionList[3].yawType.value != it) {
                            waypointViewModel.currentWaypointData.value?.apply {
                                // A heading toward an interest point needs a point. The waypoint
                                // is linked to the selected interest point only when the index
                                // falls inside the interest list; every other type goes through
                                // updateYawType.
                                when (val newType = YawType.fromValue(it)) {
                                    YawType.TO_POI -> {
                                        val selectIndex =
                                            waypointViewModel.getSelectInterestIndex()
                                        if (selectIndex >= 0 && selectIndex < waypointViewModel.getInterestPointList().size) {
                                            val data = waypointViewModel.getInterestPointList()[selectIndex]
                                            linkPoi(data.lat, data.lng, data.height)
                                            optionAdapter?.setSelectedIndex(selectIndex)
                                        }
                                    }
                                    else -> {
                                        updateYawType(newType)
                                    }
                                }
                                // After either path, entries 3 and 4 copy their types back from
                                // the waypoint and reset yaw and pitch to 0, so the heading and
                                // gimbal rows show what the waypoint now holds; both rows are
                                // redrawn below.
                                waypointViewModel.updateSelectWaypointInterest.value = waypointViewModel.getSelectWaypointInterest()
                                waypointViewModel.optionList[3].yawType = this.yawType
                                waypointViewModel.optionList[3].yaw = 0

                                waypointViewModel.optionList[4].gimbalType = this.gimbalType
                                waypointViewModel.optionList[4].gimbalPitch = 0
                            }
                            updateYawOption(waypointViewModel.optionList[3])
                            optionAdapter?.notifyItemChanged(3)
                            optionAdapter?.notifyItemChanged(4)
                        }
                    }
                    WaypointOptionType.GIMBAL -> {
                        // Follows the heading branch, with GimbalType.POI as the case that links
                        // an interest point, and likewise resyncs both rows 3 and 4 from the
                        // waypoint.
                        if (waypointViewModel.optionList[4].gimbalType.value != it) {
                            waypointViewModel.currentWaypointData.value?.apply {
                                when (val newType = GimbalType.fromValue(it)) {
                                    GimbalType.POI -> {
                                        val selectIndex =
                                            waypointViewModel.getSelectInterestIndex()
                                        if (selectIndex >= 0 && selectIndex < waypointViewModel.getInterestPointList().size) {
                                            val data = waypointViewModel.getInterestPointList()[selectIndex]
                                            linkPoi(data.lat, data.lng, data.height)
                                            optionAdapter?.setSelectedIndex(selectIndex)
                                        }
                                    }
                                    else -> {
                                        updateGimbalType(newType)
                                    }
                                }
                                waypointViewModel.updateSelectWaypointInterest.value = waypointViewModel.getSelectWaypointInterest()
                                waypointViewModel.optionList[3].yawType = this.yawType
                                waypointViewModel.optionList[3].yaw = 0

                                waypointViewModel.optionList[4].gimbalType = this.gimbalType
                                waypointViewModel.optionList[4].gimbalPitch = 0
                            }
                            updateGimbalOption(waypointViewModel.optionList[4])
                            optionAdapter?.notifyItemChanged(3)
                            optionAdapter?.notifyItemChanged(4)
                        }
                    }
                    WaypointOptionType.ZOOM -> {
                        // Zoom only needs its type copied to the row and the waypoint; no interest
                        // point is involved.
                        if (waypointViewModel.optionList[5].zoomType.value != it) {
                            waypointViewModel.optionList[5].zoomType = ZoomType.fromValue(it)
                            waypointViewModel.currentWaypointData.value
                                ?.zoomType = ZoomType.fromValue(it)
                            updateZoomOption(waypointViewModel.optionList[5])
                            optionAdapter?.notifyItemChanged(5)
                        }
                    }
                    else -> {}
                }
            }
        }

        // Each marker change reapplies the height range, with 10 as the minimum and
        // maxSettingHeight as the maximum, so a changed limit reaches the seek bar and its label.
        mapViewModel.currentMarkerModel.observe(this) {
            mBind.sbHeight.setRange(50, 10, unitViewModel.maxSettingHeight.value!!.toInt())
            mBind.sbHeight.setMaxText(unitViewModel.heightFormat(unitViewModel.maxSettingHeight.value!!.toInt()))
        }
        // ATOM2 and ATOM2S allow pitch only up to 20 degrees. Every stored waypoint above that is
        // clamped (25 becomes 20) and the current waypoint is sent again with updateWaypoint.
        // Other models get 30 with no clamping.
        unitViewModel.deviceModel.observe(this) {
            when (it) {
                DeviceModel.ATOM2S,
                DeviceModel.ATOM2 -> {
                    mBind.sbGimbalPitch.setRange(0, -90, 20)
                    mBind.sbGimbalPitch.setMaxText("20°")
                    waypointViewModel.waypointBeanInfo.forEach { w ->
                        if (w.gimbalPitch > 20) w.gimbalPitch = 20
                    }
                    waypointViewModel.updateWaypoint(waypointViewModel.currentWaypointData.value)
                }
                else -> {
                    mBind.sbGimbalPitch.setRange(0, -90, 30)
                    mBind.sbGimbalPitch.setMaxText("30°")
                }
            }
        }
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): WaypointSettingsBinding {
        return WaypointSettingsBinding.inflate(inflater, container, false)
    }

    /**
     * Called from setupOptionList and on the return to mode 0. An empty waypoint list shows the
     * empty hint and icon instead of the options, and mode 2 hides the list in every case because
     * a panel is open then.
     */
    fun updateListVisibility() {
        if (waypointViewModel.waypointBeanInfo.isEmpty()) {
            mBind.emptyHint.visibility = View.VISIBLE
            mBind.emptyIcon.visibility = View.VISIBLE
            mBind.rvOptions.visibility = View.GONE
        } else {
            mBind.emptyHint.visibility = View.GONE
            mBind.emptyIcon.visibility = View.GONE
            mBind.rvOptions.visibility = View.VISIBLE
        }
        if (waypointViewModel.selectWaypointMode.value == 2) {
            mBind.rvOptions.visibility = View.GONE
        }
    }

    /**
     * Refills the open panel when the current waypoint changes; outside mode 2 there is no panel,
     * so it returns at once. Every case reads the optionList entry, except the camera case, which
     * reads data.action from the waypoint.
     */
    private fun refreshSelectedOption() {
        if (waypointViewModel.selectWaypointMode.value != 2) return
        mBind.rvOptions.visibility = View.GONE
        val data = waypointViewModel.currentWaypointData.value ?: return
        when (waypointViewModel.currentWaypointOption.value) {
            WaypointOptionType.CAMERA -> {
                setupCameraActionPicker(data.action)
            }
            WaypointOptionType.HEIGHT -> {
                val height = waypointViewModel.optionList[1].height
                mBind.sbHeight.setValue(height.toInt())

                // The title shows the raw float, so a height of 30 reads "30.0".
                waypointViewModel.waypointLayoutTitle.value =
                    Pair(WaypointOptionType.HEIGHT, "${height}")
            }
            WaypointOptionType.SPEED -> {

                updateSpeedOption(waypointViewModel.optionList[2])
            }
            WaypointOptionType.YAW -> {
                updateYawOption(waypointViewModel.optionList[3])
            }
            WaypointOptionType.GIMBAL -> {
                updateGimbalOption(waypointViewModel.optionList[4])
            }
            WaypointOptionType.ZOOM -> {
                updateZoomOption(waypointViewModel.optionList[5])
            }
            WaypointOptionType.HOVER -> {
                val hoverTime = waypointViewModel.optionList[6].hoverTime
                mBind.sbHoverTime.setValue(hoverTime)
                val text = "${getString(ResR.string.Button_Hover)}: ${hoverTime}s"
                waypointViewModel.waypointLayoutTitle.value =
                    Pair(WaypointOptionType.HOVER, text)
            }
            null -> {}
        }
    }

    /**
     * Opens the camera action wheel over four fixed actions. The adapter is built once, but the
     * styling, data-change and scroll-stop callbacks are set again on every call. The data-change
     * callback only updates the title; when scrolling stops, the position becomes a CameraAction
     * through fromValue and is written to row 0 and to the waypoint.
     */
    private fun setupCameraActionPicker(data: CameraAction) {
        val list = listOf(CameraAction.NONE, CameraAction.PHOTO,
            CameraAction.START_RECORD, CameraAction.STOP_RECORD)
        this.cameraActionIndex = data.value
        if (cameraActionAdapter == null) {
            cameraActionAdapter = CameraActionAdapter(requireContext(), list)
            cameraActionAdapter?.setListener { i -> mBind.rvCameraAction.smoothScrollToPosition(i) }
        }
        mBind.rvCameraAction.adapter = cameraActionAdapter
        // Selection is cleared before the wheel is centered on the seeded index; an index outside
        // 0 to 3 leaves the wheel where it was.
        mBind.rvCameraAction.setSelectedPosition(-1)
        mBind.rvCameraAction.setStyleCenterView { _, centerView, previousView ->
            previousView?.let {
                it.findViewById<TextView>(R.id.tvHead)
                    ?.setTextColor(ResourceHelper.getColor(requireContext(), ResR.color.white))
            }
            centerView.findViewById<TextView>(R.id.tvHead)
                ?.setTextColor(ResourceHelper.getColor(requireContext(), ResR.color.highlight2))
        }
        mBind.rvCameraAction.setOnDataChange {
            val data =CameraAction.fromValue(it)
            val text = getString(
                ResR.string.Waypoint_Camera_1
            ) + CameraAction.getName(requireContext(), data)
            waypointViewModel.waypointLayoutTitle.value = Pair(WaypointOptionType.CAMERA, text)
        }
        mBind.rvCameraAction.setOnScrollStoppedListener {
            cameraActionIndex = it
            val action = CameraAction.fromValue(it)
            waypointViewModel.optionList[0].action = action
            waypointViewModel.currentWaypointData.value?.action = action
            optionAdapter?.notifyItemChanged(0)
        }
        if (this.cameraActionIndex >= 0 && this.cameraActionIndex < list.size) {
            with(mBind.rvCameraAction) {
                mBind.rvCameraAction.scrollToCenter(cameraActionIndex)
            }
        }
    }

    /**
     * Builds the gimbal interest point wheel with a new adapter each time. Stopping on item i
     * links the current waypoint to point i, publishes the selected interest again, marks it in
     * the option list and redraws the heading and gimbal rows.
     */
    private fun setupGimbalInterestPicker() {
        gimbalInterestAdapter =
            PoiAdapter(
                requireContext(), waypointViewModel.getInterestPointList())
        this.interestIndex = waypointViewModel.getSelectInterestIndex()
        // The spacing decoration is added only while none is present, so reopening the picker does
        // not stack further 17 dp gaps.
        if (mBind.rvGimbalInterest.itemDecorationCount == 0) {
            mBind.rvGimbalInterest.addItemDecoration(
                SpaceItemDecoration(
                    ResourceHelper.dpToPx(requireContext(), 17), 0))
        }
        mBind.rvGimbalInterest.setSelectedPosition(-1)
        mBind.rvGimbalInterest.adapter = gimbalInterestAdapter
        gimbalInterestAdapter?.setListener { i -> mBind.rvGimbalInterest.smoothScrollToPosition(i) }
        // The previously centered item goes back to white text on the unchecked shape, while the
        // new center gets dark text on the green shape.
        mBind.rvGimbalInterest.setStyleCenterView { _, centerView, previousView ->
            previousView?.let {
                it.findViewById<TextView>(R.id.tvItem)?.let { tv ->

                    tv.setTextColor(
                        ResourceHelper.getColor(requireContext(), ResR.color.white))
                    tv.setBackgroundResource(ResR.drawable.shape_interest_point_unchecked)
                }
            }
            centerView.findViewById<TextView>(R.id.tvItem)?.let { tv ->
                tv.setTextColor(ResourceHelper.getColor(requireContext(), ResR.color.black07))
                tv.setBackgroundResource(ResR.drawable.shape_green_4)
            }
        }
        // Labels are 1-based: interest index 0 is shown as 1.
        val text = getString(
            ResR.string.Waypoint_Gimbal_Tilt_1
        ) + mBind.tvGimbalType.text + (waypointViewModel.getSelectInterestIndex().plus(1))
        waypointViewModel.waypointLayoutTitle.value = Pair(WaypointOptionType.GIMBAL, text)
        mBind.rvGimbalInterest.setOnScrollStoppedListener {
            interestIndex = it
            val data =waypointViewModel. getInterestPointList()[it].apply {
                waypointViewModel.currentWaypointData.value?.linkPoi(
                    lat, lng, height)
            }
            val text = "${
                getString(
                    ResR.string.Waypoint_Gimbal_Tilt_1
                )
            }${mBind.tvGimbalType.text}${waypointViewModel.getSelectInterestIndex()
                .plus(1)}"
            waypointViewModel.waypointLayoutTitle.value =
                Pair(
                    WaypointOptionType.GIMBAL,
                    text
                )
            waypointViewModel.updateSelectWaypointInterest.value = waypointViewModel.getSelectWaypointInterest()
            optionAdapter?.setSelectedIndex(waypointViewModel.getSelectInterestIndex())
            optionAdapter?.notifyItemChanged(3)
            optionAdapter?.notifyItemChanged(4)
        }
        // Scrolls to the stored index only when it lies inside the list, so -1 (no point selected)
        // leaves the wheel unscrolled.
        if (this.interestIndex >= 0 && interestIndex < waypointViewModel.getInterestPointList().size) {
            mBind.rvGimbalInterest.scrollToCenter(interestIndex)
        }
    }

    // Picker of the interest point the heading points to
    private fun setupHeadingInterestPicker() {
        // Built the same way as the gimbal picker but on rvInterest with YAW titles; its
        // scroll-stop title uses the stopped position directly instead of reading
        // getSelectInterestIndex again.
        headingInterestAdapter =
            PoiAdapter(
                requireContext(), waypointViewModel.getInterestPointList())
        this.interestIndex = waypointViewModel.getSelectInterestIndex()
        if (mBind.rvInterest.itemDecorationCount == 0) {
            mBind.rvInterest.addItemDecoration(
                SpaceItemDecoration(
                    ResourceHelper.dpToPx(requireContext(), 17), 0))
        }
        mBind.rvInterest.setSelectedPosition(-1)
        mBind.rvInterest.adapter = headingInterestAdapter
        headingInterestAdapter?.setListener { i -> mBind.rvInterest.smoothScrollToPosition(i) }
        mBind.rvInterest.setStyleCenterView { _, centerView, previousView ->
            previousView?.let {
                it.findViewById<TextView>(R.id.tvItem)?.let { tv ->

                    tv.setTextColor(
                        ResourceHelper.getColor(requireContext(), ResR.color.white))
                    tv.setBackgroundResource(ResR.drawable.shape_interest_point_unchecked)
                }
            }
            centerView.findViewById<TextView>(R.id.tvItem)?.let { tv ->
                tv.setTextColor(ResourceHelper.getColor(requireContext(), ResR.color.black07))
                tv.setBackgroundResource(ResR.drawable.shape_green_4)
            }
        }
        // interestIndex has just been seeded from getSelectInterestIndex, so with no selection
        // (-1) the label ends in 0.
        val text = getString(ResR.string.Waypoint_Heading_1) + mBind.tvYawType.text + (interestIndex.plus(1))
        waypointViewModel.waypointLayoutTitle.value = Pair(WaypointOptionType.YAW, text)
        mBind.rvInterest.setOnScrollStoppedListener {
            this.interestIndex = it
            val data = waypointViewModel.getInterestPointList()[it].apply {
                waypointViewModel.currentWaypointData.value?.linkPoi(
                    lat, lng, height)
            }
            val text = getString(ResR.string.Waypoint_Heading_1) + mBind.tvYawType.text + (it.plus(1))
            waypointViewModel.waypointLayoutTitle.value = Pair(WaypointOptionType.YAW, text)
            waypointViewModel.updateSelectWaypointInterest.value = waypointViewModel.getSelectWaypointInterest()
            optionAdapter?.setSelectedIndex(waypointViewModel.getSelectInterestIndex())
            optionAdapter?.notifyItemChanged(3)
            optionAdapter?.notifyItemChanged(4)
        }
        if (interestIndex >= 0 && interestIndex < waypointViewModel.getInterestPointList().size) {
            mBind.rvInterest.scrollToCenter(interestIndex)
        }

    }


    /**
     * One of the pitch seek bar, the interest wheel and the manual layout is shown per type:
     * DEFINE, POI and HAND respectively. The when then sets the type label and the title for that
     * case.
     */
    private fun updateGimbalOption(it: WaypointOptionsBean) {
        mBind.sbGimbalPitch.visibility =
            if (it.gimbalType == GimbalType.DEFINE) View.VISIBLE else View.GONE
        mBind.rvGimbalInterest.visibility = if (it.gimbalType == GimbalType.POI) View.VISIBLE else View.GONE
        mBind.layoutGimbalManual.visibility =
            if (it.gimbalType == GimbalType.HAND) View.VISIBLE else View.GONE

        when (it.gimbalType) {
            GimbalType.POI -> {
                mBind.tvGimbalType.text = getString(ResR.string.Button_POI)
                val text = "${getString(ResR.string.Waypoint_Gimbal_Tilt_1)}${mBind.tvGimbalType.text}${
                    waypointViewModel.getSelectInterestIndex().plus(1)
                }"
                waypointViewModel.waypointLayoutTitle.value = Pair(WaypointOptionType.GIMBAL, text)
                // The POI case also builds the interest wheel, which publishes the same title
                // again.
                setupGimbalInterestPicker()
            }
            GimbalType.HAND -> {
                mBind.tvGimbalType.text = getString(ResR.string.Waypoint_Heading_Manual)
                val text = "${getString(ResR.string.Waypoint_Gimbal_Tilt_1)}${mBind.tvGimbalType.text}"
                waypointViewModel.waypointLayoutTitle.value = Pair(WaypointOptionType.GIMBAL, text)
            }
            GimbalType.DEFINE -> {
                mBind.tvGimbalType.text = getString(ResR.string.Waypoint_Custom)
                // The custom case loads the stored pitch into the seek bar, and the title shows it
                // in degrees, for example "…-30°".
                mBind.sbGimbalPitch.setValue(it.gimbalPitch)
                val text = "${getString(ResR.string.Waypoint_Gimbal_Tilt_1)}${it.gimbalPitch}°"
                waypointViewModel.waypointLayoutTitle.value = Pair(WaypointOptionType.GIMBAL, text)
            }
        }
    }

    /**
     * GLOBAL shows the global speed value and its entry point and hides the seek bar; any other
     * type shows the seek bar instead. A custom speed goes to the bar in tenths and is truncated,
     * so 3.75 becomes 37.
     */
    private fun updateSpeedOption(it: WaypointOptionsBean) {
        mBind.tvGlobalSpeed.visibility =
            if (it.speedType == SpeedType.GLOBAL) View.VISIBLE else View.GONE
        mBind.layoutGlobalSpeed.visibility =
            if (it.speedType == SpeedType.GLOBAL) View.VISIBLE else View.GONE
        mBind.sbSpeed.visibility =
            if (it.speedType != SpeedType.GLOBAL) View.VISIBLE else View.GONE
        // The unit flag falls back to false when no unit value is set yet.
        val speedUnit = unitViewModel.speedTypeLive.value ?: false

        when (it.speedType) {
            SpeedType.GLOBAL -> {
                mBind.tvSpeedType.text = getString(ResR.string.Waypoint_Global_Speed)
                mBind.tvGlobalSpeed.text = waypointViewModel.currentFlightSpeed.value.toString()
                mBind.tvGlobalSpeed.text = UnitFormatter.formatSpeed(
                        waypointViewModel.currentFlightSpeed.value ?: 0f,
                        speedUnit)
                val text =
                    getString(ResR.string.Waypoint_Speed_1) +
                            getString(ResR.string.Waypoint_Global_Speed)
                waypointViewModel.waypointLayoutTitle.value = Pair(WaypointOptionType.SPEED, text)
            }
            else -> {
                mBind.tvSpeedType.text = getString(ResR.string.Waypoint_Custom)
                mBind.sbSpeed.setValue((it.speed * 10).toInt())
                waypointViewModel.waypointLayoutTitle.value =
                    Pair(WaypointOptionType.SPEED, it.speed.toString())
            }
        }
    }

    /**
     * Tips are shown for TO_WAYPOINT and HAND, the interest wheel for TO_POI and the seek bar for
     * DEFINE; the when then sets the label, the tips text and the title for that type.
     */
    private fun updateYawOption(it: WaypointOptionsBean) {

        mBind.tvYawTips.visibility =
            if (it.yawType == YawType.TO_WAYPOINT || it.yawType == YawType.HAND
            ) View.VISIBLE else View.GONE
        mBind.rvInterest.visibility = if (it.yawType == YawType.TO_POI) View.VISIBLE else View.GONE
        mBind.sbYaw.visibility = if (it.yawType == YawType.DEFINE) View.VISIBLE else View.GONE

        when (it.yawType) {
            YawType.TO_WAYPOINT -> {
                mBind.tvYawTips.text = getString(ResR.string.Waypoint_Heading_Follow_Course_tips)
                mBind.tvYawType.text = getString(ResR.string.Waypoint_Heading_Follow_Course)
                val text = "${
                    getString(ResR.string.Waypoint_Heading_1)
                }${mBind.tvYawType.text}"
                waypointViewModel.waypointLayoutTitle.value = Pair(WaypointOptionType.YAW, text)
            }

            YawType.TO_POI -> {
                mBind.tvYawType.text = getString(ResR.string.Button_POI)
                val text = "${
                    getString(ResR.string.Waypoint_Heading_1)
                }${mBind.tvYawType.text}${
                    waypointViewModel.getSelectInterestIndex().plus(1)
                }"
                waypointViewModel.waypointLayoutTitle.value = Pair(WaypointOptionType.YAW, text)
                // Choosing TO_POI also builds the heading wheel, which publishes the title again.
                setupHeadingInterestPicker()

            }
            YawType.DEFINE -> {
                mBind.sbYaw.setValue(it.yaw)
                mBind.tvYawType.text = getString(ResR.string.Waypoint_Custom)
                val text = "${
                    getString(ResR.string.Waypoint_Heading_1)
                }${it.yaw}°"
                waypointViewModel.waypointLayoutTitle.value = Pair(WaypointOptionType.YAW, text)
            }

            YawType.HAND -> {
                mBind.tvYawTips.text = getString(ResR.string.TIPS_The_process_from_the_previous_waypoint_to_this_waypoint_can_be_manually_controlled_to_adjust_the_drones_heading)
                mBind.tvYawType.text = getString(ResR.string.Waypoint_Heading_Manual)
                val text = getString(ResR.string.Waypoint_Heading_1) + mBind.tvYawType.text
                waypointViewModel.waypointLayoutTitle.value = Pair(WaypointOptionType.YAW, text)
            }
        }
    }

    /**
     * Every type other than DEFINE gets the manual label, but layoutZoomManual is shown only for
     * HAND. For DEFINE the ratio goes to the bar in tenths, so 2.5 becomes 25.
     */
    private fun updateZoomOption(it: WaypointOptionsBean) {
        mBind.sbZoom.visibility = if (it.zoomType == ZoomType.DEFINE) View.VISIBLE else View.GONE

        mBind.layoutZoomManual.visibility = if (it.zoomType == ZoomType.HAND) View.VISIBLE else View.GONE
        when (it.zoomType) {
            ZoomType.DEFINE -> {
                mBind.tvZoomType.text = "1-4x"
                mBind.sbZoom.setValue(NumberUtils.toInteger(it.zoomRatio.times(10)))
                val text = "${
                    getString(
                        ResR.string.Waypoint_Title_Zoom
                    )
                }: ${it.zoomRatio}x"
                waypointViewModel.waypointLayoutTitle.value =
                    Pair(WaypointOptionType.ZOOM, text)
            }
            else -> {
                mBind.tvZoomType.text = getString(ResR.string.Waypoint_Heading_Manual)
                val text = "${
                    getString(
                        ResR.string.Waypoint_Title_Zoom
                    )
                }: ${mBind.tvZoomType.text}"
                waypointViewModel.waypointLayoutTitle.value =
                    Pair(WaypointOptionType.ZOOM, text)
            }
        }
    }
    /**
     * Creates the option adapter on the first call over optionList itself, so later calls only
     * need notifyDataSetChanged to show edits. The row tap handler records the option, switches to
     * mode 2, chooses the matching panel as lastSelectedView, fills it and shows it. Each call
     * also marks the selected interest index and attaches the adapter again.
     */
    private fun setupOptionList() {
        updateListVisibility()
        if (optionAdapter != null) {
            optionAdapter?.notifyDataSetChanged()
        } else {
            val context = requireContext()
            val data = waypointViewModel.optionList
            optionAdapter = WaypointOptionsAdapter(context, data).apply {
                setListener { data ->
                    waypointViewModel.currentWaypointOption.value = data.type
                    // Mode 2 makes the mode observer hide the option list, so the panel shown
                    // below takes its place.
                    waypointViewModel.changeWaypointMode(2)
                    when (data.type) {
                        WaypointOptionType.CAMERA -> {
                            lastSelectedView = mBind.rvCameraAction
                            setupCameraActionPicker(data.action)
                        }

                        WaypointOptionType.HEIGHT -> {
                            lastSelectedView = mBind.sbHeight
                            mBind.sbHeight.setValue(data.height.toInt())
                            waypointViewModel.waypointLayoutTitle.value =
                                Pair(WaypointOptionType.HEIGHT, data.height.toString())
                        }
                        WaypointOptionType.SPEED -> {
                            lastSelectedView = mBind.panelSpeed
                            updateSpeedOption(data)
                        }
                        WaypointOptionType.YAW -> {
                            lastSelectedView = mBind.panelYaw
                            updateYawOption(data)
                        }
                        WaypointOptionType.GIMBAL -> {
                            lastSelectedView = mBind.panelGimbal
                            updateGimbalOption(data)

                        }
                        WaypointOptionType.ZOOM -> {
                            lastSelectedView = mBind.panelZoom
                            updateZoomOption(data)
                        }
                        WaypointOptionType.HOVER -> {
                            lastSelectedView = mBind.sbHoverTime
                            mBind.sbHoverTime.setValue(data.hoverTime)
                            val text = "${
                                getString(
                                    ResR.string.Button_Hover
                                )
                            }: ${data.hoverTime}s"
                            waypointViewModel.waypointLayoutTitle.value =
                                Pair(WaypointOptionType.HOVER, text)
                        }
                    }
                    // The panel is made visible only after the switch has filled it with the row's
                    // values.
                    lastSelectedView?.visibility = View.VISIBLE

                }
            }
        }
        // Marked on every call, so the list reflects the interest point currently selected in the
        // view model.
        optionAdapter?.setSelectedIndex(waypointViewModel.getSelectInterestIndex())
        mBind.rvOptions.adapter = optionAdapter
    }
}
