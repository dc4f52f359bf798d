/*
 * Runs the top bar of the waypoint editing panel. The bar shows a route summary, the value of the
 * option being edited, and one button that selects or deselects waypoints or copies the current
 * settings to every waypoint or point of interest. The three view models are scoped to the
 * activity, so sibling screens share their state. This fragment reacts to their LiveData:
 * observers set by initObserver switch views by panelContent, turn optionEvent pairs into text and
 * rebuild the summary when the route, units or global values change. Click handlers only write
 * back into those view models, and bulk copies run after a confirm dialog.
 */
package com.torrelin.atom.fragments.waypoint

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.bean.WaypointState
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.resource.R
import unnamed.DialogManager
import unnamed.FlightViewModel
import unnamed.FragmentToast
import unnamed.KernelViewModel
import unnamed.SpeedType
import unnamed.TimeFormatter
import unnamed.UnitFormatter
import unnamed.ViewUtils
import unnamed.WaypointEventType
import unnamed.WaypointOptionType
import unnamed.WaypointTopSettingsBinding
import unnamed.YawType
import unnamed.ZoomType

class WaypointTopSettingsFragment : BaseFragment<WaypointTopSettingsBinding>() {


    /**
     * activityViewModels ties these to the host activity, so values written here reach other
     * fragments of that activity and outlive this fragment's view.
     */
    private val waypointViewModel: WaypointViewModel by activityViewModels()
    private val settingsViewModel: FlightViewModel by activityViewModels()
    private val panelViewModel: KernelViewModel by activityViewModels()

    /**
     * Builds one line from the total distance with the waypoint count in brackets, and the total
     * duration. An unset isMetricUnit counts as false. For example, a total of 1234.7 is cut to
     * 1234 by toInt before formatting, and three waypoints add "(3)".
     */
    private fun updateSummaryText() {
        val isMetric = settingsViewModel.isMetricUnit.value ?: false
        val distance = waypointViewModel.getTotalDistance().toInt()

        // formatDistance gets the negated metric flag as its second argument, so an unset unit
        // value passes true.
        val totalDistance =
            getString(R.string.Waypoint_Distance_1) + waypointViewModel.formatDistance(distance, !isMetric) +
                    "(" + waypointViewModel.waypointList.size + ")"

        // The total is multiplied by 1000 as a Long before formatDuration sees it, so 90 becomes
        // 90000L.
        val totalDuration =
            getString(R.string.Waypoint_Duration_1) +
                    TimeFormatter.formatDuration(waypointViewModel.getTotalDuration() * 1000L)

        mBind.tvSummary.text = "$totalDistance      $totalDuration"
        mBind.tvSummary.post { // 等待布局完成后按宽度调整文本
            mBind.tvSummary.fitToWidth(mBind.tvSummary.width)
        }
    }

    /**
     * Only the width fit is scheduled here. The text itself is first set when an observer below
     * receives a value, such as isMetricUnit when it already holds one.
     */
    override fun initData() {
        mBind.tvSummary.post {
            // 等待布局完成后按宽度调整文本
            mBind.tvSummary.fitToWidth(mBind.tvSummary.width)
        }
    }

    /**
     * Only posts FOLD to the shared KernelViewModel. No view in this fragment is changed on this
     * click.
     */
    private fun onFoldClick(view: View) {
        panelViewModel.setWaypointState(WaypointState.FOLD)
    }

    /**
     * panelContent and itemType choose one of three roles for the button. When panelContent is not
     * 2 and itemType is not 1, it toggles selection of all waypoints. When panelContent is not 2
     * and itemType is 1, it copies the current POI height to every POI. When panelContent is 2, it
     * copies the group named by optionType from currentWaypoint to every waypoint. Bulk copies
     * need at least two entries and the user's confirmation.
     */
    private fun onApplyAllClick(view: View) {

        if (waypointViewModel.panelContent.value != 2) {
            if (waypointViewModel.itemType.value != 1) {
                // Both branches rebuild the linked-waypoint text after the selection changes and
                // send it as a POI_LINK event, so tvOptionValue shows it. allSelected then takes
                // the new state.
                if (waypointViewModel.isAllSelected()) {
                    waypointViewModel.deselectAll()
                    val message = waypointViewModel.getLinkedWaypointText(requireContext())
                    waypointViewModel.optionEvent.value =
                        Pair(
                            WaypointEventType.POI_LINK,
                            getString(R.string.Waypoint_Link_Waypoint) + ": " + message
                        )
                    waypointViewModel.allSelected.value = false
                } else {
                    waypointViewModel.selectAll()
                    val message = waypointViewModel.getLinkedWaypointText(requireContext())
                    waypointViewModel.optionEvent.value =
                        Pair(
                            WaypointEventType.POI_LINK,
                            getString(R.string.Waypoint_Link_Waypoint) + ": " + message
                        )
                    waypointViewModel.allSelected.value = true
                }
                // Setting 0 on selectionChanged lets its observer swap the label between Select
                // All and Deselect All. The return keeps the POI branch from running.
                waypointViewModel.selectionChanged.value = 0
                return
            }

            // 批量同步兴趣点高度
            if (waypointViewModel.poiList.size >= 2) {
                DialogManager.instance.showConfirmDialog(
                    requireActivity(),
                    getString(R.string.Popup_Apply_current_settings_to_all_Points_of_interest),
                    {
                        // The toast comes first inside the confirm callback, before any value is
                        // copied.
                        FragmentToast.showToast(
                            this@WaypointTopSettingsFragment,
                            R.string.Toast_Saved_Successfully
                        )
                        // If no current POI is set, the height is 0f and that is written to every
                        // POI.
                        val height = waypointViewModel.currentPoi.value?.height ?: 0f
                        waypointViewModel.poiList.forEach { it.height = height }
                        // These indexes go straight into waypointList, so each one must be in
                        // range or the callback throws.
                        for (index in waypointViewModel.linkedWaypointIndexes) {
                            waypointViewModel.waypointList[index].poiHeight = height
                        }
                        // The empty string carries no data. The assignment only notifies observers
                        // of poiHeightApplied.
                        waypointViewModel.poiHeightApplied.value = ""
                    }
                )
            }
        } else if (waypointViewModel.waypointList.size >= 2) {
            // 批量同步航点参数
            DialogManager.instance.showConfirmDialog(
                requireActivity(),
                getString(R.string.Popup_Confirm_whether_to_apply_the_current_parameters_to_all_waypoints),
                {
                    FragmentToast.showToast(
                        this@WaypointTopSettingsFragment,
                        R.string.Toast_Saved_Successfully
                    )
                    // Only one parameter group is copied per confirmation. Option types with no
                    // branch here, CAMERA among them, do nothing after the toast. CAMERA also
                    // hides the button.
                    when (waypointViewModel.optionType.value) {
                        WaypointOptionType.HEIGHT -> {
                            // currentWaypoint is read for each element. If it is null, every
                            // waypoint gets 50f. heightApplied then rebuilds the summary through
                            // its observer.
                            waypointViewModel.waypointList
                                .forEach { it.height = waypointViewModel.currentWaypoint.value?.height ?: 50f }
                            waypointViewModel.heightApplied.value = "1"
                        }

                        WaypointOptionType.SPEED -> {
                            // Speed and speedType are copied together. No applied LiveData is set
                            // for speed, so the summary is rebuilt directly. If there is no
                            // current waypoint, nothing is copied, though the toast has already
                            // shown.
                            waypointViewModel.currentWaypoint.value?.let {
                                waypointViewModel.waypointList.forEach { bean ->
                                    bean.speed = it.speed
                                    bean.speedType = it.speedType
                                }
                                updateSummaryText()
                            }
                        }

                        WaypointOptionType.YAW -> {
                            // If the source yaw points to a POI, every waypoint is linked to the
                            // same POI position and height, and yawType and yaw are not copied.
                            waypointViewModel.currentWaypoint.value?.let {
                                waypointViewModel.waypointList.forEach { bean ->
                                    if (it.yawType == YawType.TO_POI) {
                                        bean.linkPoi(it.poiLat, it.poiLng, it.poiHeight)
                                    } else {
                                        bean.updateYawType(it.yawType)
                                        bean.yaw = it.yaw
                                    }
                                }
                                waypointViewModel.orientationApplied.value = ""
                            }
                        }

                        WaypointOptionType.GIMBAL -> {
                            // This branch also tests the source's yawType. TO_POI links every
                            // waypoint to its POI; otherwise gimbalType and gimbalPitch are
                            // copied.
                            waypointViewModel.currentWaypoint.value?.let {
                                waypointViewModel.waypointList.forEach { bean ->
                                    if (it.yawType == YawType.TO_POI) {
                                        bean.linkPoi(it.poiLat, it.poiLng, it.poiHeight)
                                    } else {
                                        bean.updateGimbalType(it.gimbalType)
                                        bean.gimbalPitch = it.gimbalPitch
                                    }
                                }
                                waypointViewModel.orientationApplied.value = ""
                            }
                        }

                        // With no current waypoint, every waypoint gets ZoomType.HAND and ratio
                        // 1f.
                        WaypointOptionType.ZOOM -> {
                            waypointViewModel.waypointList.forEach {
                                it.zoomType = waypointViewModel.currentWaypoint.value?.zoomType ?: ZoomType.HAND
                                it.zoomRatio = waypointViewModel.currentWaypoint.value?.zoomRatio ?: 1f
                            }
                        }

                        WaypointOptionType.HOVER -> {
                            waypointViewModel.waypointList.forEach {
                                // With no current waypoint, hoverTime becomes 0. Setting "1" on
                                // hoverApplied then rebuilds the summary through its observer.
                                it.hoverTime = waypointViewModel.currentWaypoint.value?.hoverTime ?: 0
                            }
                            waypointViewModel.hoverApplied.value = "1"
                        }

                        else -> {}
                    }
                }
            )
        }
    }

    /**
     * With no waypoints, sets mapStatus to true on the panel view model. Otherwise it sends an
     * empty-string selectEvent to that LiveData's observers.
     */
    private fun onSelectClick(view: View) {
        if (waypointViewModel.waypointList.isEmpty()) {
            // 如果不存在航点
            panelViewModel.mapStatus.value = true
        } else {
            waypointViewModel.selectEvent.value = ""
        }

    }

    override fun initListener() {
        mBind.btnFold.setOnClickListener(this::onFoldClick)
        mBind.tvApplyAll.setOnClickListener(this::onApplyAllClick)
        mBind.btnSelect.setOnClickListener(this::onSelectClick)
    }

    /**
     * Every observer uses the fragment as lifecycle owner, so updates reach it only while it is at
     * least started, and the observers are removed when it is destroyed.
     */
    override fun initObserver() {
        waypointViewModel.panelContent.observe(this) {
            // The button is enabled again on each panel change. Case 3 may disable it, and without
            // this reset that state would carry over into the other cases.
            ViewUtils.setInteractiveAndAlpha(mBind.tvApplyAll, true)
            when (it) {
                // Values outside 0 to 4 leave every view as it was, apart from the button being
                // enabled again.
                0, 1 -> {
                    mBind.btnSelect.visibility = View.VISIBLE
                    mBind.tvSummary.visibility = View.VISIBLE
                    mBind.tvOptionValue.visibility = View.GONE
                    mBind.btnFold.visibility = View.VISIBLE
                    mBind.tvApplyAll.visibility = View.GONE
                }

                2 -> {
                    mBind.btnSelect.visibility = View.GONE
                    mBind.tvSummary.visibility = View.GONE
                    mBind.tvOptionValue.visibility = View.VISIBLE
                    mBind.btnFold.visibility = View.GONE
                    if (waypointViewModel.optionType.value == WaypointOptionType.CAMERA) {
                        mBind.tvApplyAll.visibility = View.GONE
                    } else {
                        mBind.tvApplyAll.visibility = View.VISIBLE
                        mBind.tvApplyAll.text = getString(R.string.Button_Apply_to_All)
                    }
                }

                3 -> {
                    mBind.btnSelect.visibility = View.GONE
                    mBind.tvSummary.visibility = View.GONE
                    mBind.tvOptionValue.visibility = View.VISIBLE
                    mBind.btnFold.visibility = View.GONE
                    mBind.tvApplyAll.visibility = View.VISIBLE
                    val itemType = waypointViewModel.itemType.value
                    // The selectionChanged and checkedIndex observers repeat this label logic, so
                    // all three must change together. When itemType is not 1, the button is also
                    // disabled and dimmed while waypointList is empty.
                    if (itemType == 1) {
                        mBind.tvApplyAll.text = getString(R.string.Button_Apply_to_All)
                    } else {
                        if (waypointViewModel.isAllSelected()) {
                            mBind.tvApplyAll.text = getString(R.string.Button_Deselect_All)
                        } else {
                            mBind.tvApplyAll.text = getString(R.string.Button_Select_All)
                        }
                        ViewUtils.setInteractiveAndAlpha(
                            mBind.tvApplyAll,
                            !waypointViewModel.waypointList.isEmpty()
                        )
                    }
                }

                4 -> {
                    mBind.btnSelect.visibility = View.GONE
                    mBind.tvSummary.visibility = View.VISIBLE
                    mBind.tvOptionValue.visibility = View.GONE
                    mBind.btnFold.visibility = View.GONE
                    mBind.tvApplyAll.visibility = View.GONE
                }
            }
        }
        waypointViewModel.optionEvent.observe(this) {
            // runCatching drops any exception, such as toFloat failing on text that is not a
            // number. The previous text then stays on screen.
            runCatching {
                when (it.first) {
                    WaypointEventType.HEIGHT -> {
                        val height = it.second.toFloat()
                        // Heights of 10 or more go to formatAltitude as whole numbers, so 12.8
                        // shows as 12. Heights under 10 keep their fraction and go to
                        // formatDistance with 1 as the second argument, so 9.5 passes as 9.5.
                        if (height >= 10) {
                            mBind.tvOptionValue.text =
                                getString(R.string.Album_Photo_Details_Altitude) + settingsViewModel.formatAltitude(
                                    height.toInt()
                                )
                        } else {
                            mBind.tvOptionValue.text =
                                getString(R.string.Album_Photo_Details_Altitude) + settingsViewModel.formatDistance(
                                    height,
                                    1
                                )
                        }
                    }

                    WaypointEventType.SPEED -> {
                        val item = waypointViewModel.currentWaypoint.value
                        // 全局速度时文本直接替换，否则按当前单位格式化
                        if (item?.speedType == SpeedType.GLOBAL) {
                            mBind.tvOptionValue.text = it.second
                        } else {
                            // A non-global speed is parsed from the text and formatted with the
                            // negated metric flag, the same flag formatDistance gets in the
                            // summary.
                            val speed = it.second.toFloat()
                            val isMetric = settingsViewModel.isMetricUnit.value ?: false
                            val speedInMetric = UnitFormatter.formatSpeed(speed, !isMetric)
                            mBind.tvOptionValue.text =
                                getString(R.string.Waypoint_Speed_1) + speedInMetric
                        }
                    }

                    // Uses the same 10 threshold and the same formatting as HEIGHT.
                    WaypointEventType.POI_HEIGHT -> {
                        val height = it.second.toFloat()
                        if (height >= 10) {
                            mBind.tvOptionValue.text =
                                getString(R.string.Album_Photo_Details_Altitude) + settingsViewModel.formatAltitude(
                                    height.toInt()
                                )
                        } else {
                            mBind.tvOptionValue.text =
                                getString(R.string.Album_Photo_Details_Altitude) + settingsViewModel.formatDistance(
                                    height,
                                    1
                                )
                        }

                    }

                    else -> {
                        // All other event types, POI_LINK among them, show their text as it is.
                        mBind.tvOptionValue.text = it.second
                    }
                }
            }
        }
        waypointViewModel.selectionChanged.observe(this) {
            // Acts only while panelContent is 3. itemType 1 always gets Apply to All; any other
            // itemType gets a label that follows isAllSelected.
            if (it != null) {
                val panelContent = waypointViewModel.panelContent.value
                if (panelContent != 3) return@observe

                val itemType = waypointViewModel.itemType.value
                if (itemType == 1) {
                    mBind.tvApplyAll.text = getString(R.string.Button_Apply_to_All)
                } else {
                    if (waypointViewModel.isAllSelected()) {
                        mBind.tvApplyAll.text = getString(R.string.Button_Deselect_All)
                    } else {
                        mBind.tvApplyAll.text = getString(R.string.Button_Select_All)
                    }
                }
            }
        }

        // Refreshes the label in the same way as selectionChanged, but only for an index of zero
        // or more instead of any non-null value.
        waypointViewModel.checkedIndex.observe(this) {
            if (it >= 0) {
                val panelContent = waypointViewModel.panelContent.value
                if (panelContent != 3) return@observe

                val itemType = waypointViewModel.itemType.value
                if (itemType == 1) {
                    mBind.tvApplyAll.text = getString(R.string.Button_Apply_to_All)
                } else {
                    if (waypointViewModel.isAllSelected()) {
                        mBind.tvApplyAll.text = getString(R.string.Button_Deselect_All)
                    } else {
                        mBind.tvApplyAll.text = getString(R.string.Button_Select_All)
                    }
                }
            }
        }

        // Negative index values are ignored, and any index of zero or more rebuilds the summary.
        waypointViewModel.addedIndex.observe(this) {
            if (it >= 0) updateSummaryText()
        }

        waypointViewModel.deletedIndex.observe(this) {
            if (it >= 0) updateSummaryText()
        }

        waypointViewModel.movedIndex.observe(this) {
            if (it >= 0) updateSummaryText()
        }

        waypointViewModel.updatedIndex.observe(this) {
            if (it >= 0) updateSummaryText()
        }

        waypointViewModel.heightApplied.observe(this) {
            if (it != null) updateSummaryText()
        }

        waypointViewModel.hoverApplied.observe(this) {
            if (it != null) updateSummaryText()
        }
        // This observer and the ones after it rebuild the summary on every value, whatever it
        // holds.
        waypointViewModel.routeChanged.observe(this) {
            updateSummaryText()
        }
        waypointViewModel.globalHeight.observe(this) {
            updateSummaryText()
        }
        waypointViewModel.globalSpeed.observe(this) {
            updateSummaryText()
        }
        waypointViewModel.refreshEvent.observe(this) {
            updateSummaryText()
        }
        waypointViewModel.finishAction.observe(this) {
            updateSummaryText()
        }
        waypointViewModel.routeMode.observe(this) {
            updateSummaryText()
        }
        settingsViewModel.isMetricUnit.observe(this) {
            // A unit change rebuilds the summary and sets optionEvent to its own value again. That
            // resends the event, so tvOptionValue is formatted again in the new units.
            updateSummaryText()
            // 重新触发航点设置选项回调以更新显示文本
            waypointViewModel.optionEvent.value = waypointViewModel.optionEvent.value
        }


    }

    /**
     * The view is inflated with false, so it is not attached to the container; the fragment
     * machinery attaches it.
     */
    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): WaypointTopSettingsBinding {
        return WaypointTopSettingsBinding.inflate(inflater, container, false)
    }

}
