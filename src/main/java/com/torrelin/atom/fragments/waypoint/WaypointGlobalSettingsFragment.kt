/*
 * Drives the waypoint global-settings panel, showing one of three controls according to the view
 * model's setting type: an action picker list, a speed seek bar or a height seek bar. Seek bar
 * moves write the global speed or height into WaypointViewModel and into the waypoints in its
 * list. A picker that stops scrolling turns its position into an order, lost or finish choice
 * through handleItemSelected. Observers on region and unit settings re-apply ranges and labels,
 * and rebuild the lost-action picker while it is showing.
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
import com.torrelin.resource.R as ResourceR
import unnamed.CameraViewModel
import unnamed.FinishAction
import unnamed.FlightViewModel
import unnamed.FragmentToast
import unnamed.LostAction
import unnamed.RegionCode
import unnamed.ResourceHelper
import unnamed.SpeedType
import unnamed.UnitFormatter
import unnamed.WaypointGlobalSettingsBinding
import unnamed.WaypointMode
import unnamed.WaypointModeAdapter

class WaypointGlobalSettingsFragment : BaseFragment<WaypointGlobalSettingsBinding>() {
    /**
     * Activity-scoped, so this instance is shared with other fragments of the same activity.
     */
    private val waypointViewModelDelegate = activityViewModels<WaypointViewModel>()
    private val waypointViewModel
        get() = waypointViewModelDelegate.value
    private val settingsViewModelDelegate = activityViewModels<CameraViewModel>()
    private val settingsViewModel
        get() = settingsViewModelDelegate.value
    var adapter: WaypointModeAdapter? = null
    private val dataViewModelDelegate = activityViewModels<FlightViewModel>()
    private val dataViewModel
        get() = dataViewModelDelegate.value

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): WaypointGlobalSettingsBinding {
        return WaypointGlobalSettingsBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // The speed bar works in tenths, because the listener divides progress by 10. A value of
        // 50 here and in the observer's fallback is a speed of 5.0.
        mBind.csbSpeed.setRange(50, 5, 100)
        // The start value is the current global height, or 0 if unset. The top comes from the
        // flight view model's max height. The region observer applies this again.
        mBind.csbHeight.setRange(waypointViewModel.globalHeight().value ?: 0, 10, dataViewModel.maxHeight().value!!.toInt())
    }

    override fun initListener() {
        mBind.csbSpeed.setOnSeekListener { _, _, progress, isUser ->
            if (isUser) {
                // Only waypoints whose speed type is GLOBAL follow the bar, and the rest keep
                // their own speed. A progress of 73 gives 7.3.
                waypointViewModel.waypointList().forEach {
                    if (it.speedType == SpeedType.GLOBAL) it.speed = progress / 10.toFloat()
                }
                waypointViewModel.globalSpeed().value = progress / 10.toFloat()
            }
        }
        // While dragging, only globalHeight changes. The waypoints get the new height on release.
        mBind.csbHeight.setOnSeekListener { _, _, progress, isUser ->
            if (isUser) waypointViewModel.globalHeight().value = progress
        }
        mBind.csbHeight.setOnStopSeekListener { _, _, progress ->
            if (waypointViewModel.needHeightUnifyTip()) {
                waypointViewModel.setNeedHeightUnifyTip(false)
                FragmentToast.showToast(this@WaypointGlobalSettingsFragment, ResourceR.string.Toast_Waypoint_altitudes_have_been_unified_Please_ensure_flight_safety)
            }
            // Unlike speed, every waypoint gets the height, whatever its own settings.
            waypointViewModel.waypointList().forEach {
                it.height = progress.toFloat()
            }
            // Signals observers that waypoint heights changed; the string value itself carries no
            // data.
            waypointViewModel.heightUpdated().value = "1"
        }
        mBind.llHeight.setOnClickListener { waypointViewModel.panelType().value = WaypointMode.HEIGHT }
    }

    override fun initObserver() {
        waypointViewModel.settingType().observe(this) {
            // The picker is shared by ORDER, LOST and FINISH. Each of those branches below
            // rebuilds it with its own entry count.
            mBind.rvAction.setVisibility(if (it == WaypointMode.ORDER || it == WaypointMode.LOST || it == WaypointMode.FINISH) View.VISIBLE else View.GONE)
            mBind.csbSpeed.setVisibility(if (it == WaypointMode.SPEED) View.VISIBLE else View.GONE)
            mBind.rlHeight.visibility = (if (it == WaypointMode.HEIGHT) View.VISIBLE else View.GONE)
            when (it) {
                WaypointMode.ORDER -> {
                    // Two entries; handleItemSelected treats position 0 as true.
                    setupPicker(it!!, listOf(0, 1))
                }
                WaypointMode.SPEED -> {
                    // This restores the bar from the stored speed, so 4.5 becomes 45. With no
                    // speed stored it uses 50.
                    waypointViewModel.globalSpeed().value?.let { speed ->
                        mBind.csbSpeed.setValue((speed * 10).toInt())
                    } ?: mBind.csbSpeed.setValue(50)
                }
                WaypointMode.HEIGHT -> {
                }
                WaypointMode.LOST -> {
                    // In the EUROPE region the lost picker offers a single entry, which maps to
                    // RETURN.
                    if (settingsViewModel.regionCode().value == RegionCode.EUROPE) {
                        setupPicker(it!!, listOf(0))
                    } else {
                        setupPicker(it!!, listOf(0, 1))
                    }
                }
                WaypointMode.FINISH -> {
                    setupPicker(it!!, listOf(0, 1, 2, 3))
                }
                else -> {}
            }
        }
        // Fires for the user's own drags too, setting the bar back to the value it just produced.
        waypointViewModel.globalHeight().observe(this) {
            mBind.csbHeight.setValue(it!!)
        }

        waypointViewModel.heightMode().observe(this) {
            // Mode 0 shows the custom label and hides the bar. Any other value shows the global
            // bar.
            if (it == 0) {
                mBind.tvHeight.text = getString(ResourceR.string.Waypoint_Custom)
                mBind.csbHeight.visibility = View.GONE
                mBind.tvDefine.visibility = View.VISIBLE
            } else {
                mBind.tvHeight.text = getString(ResourceR.string.Waypoint_Global_Settings)
                mBind.csbHeight.visibility = View.VISIBLE
                mBind.tvDefine.visibility = View.GONE
            }
        }
        // Region affects both the height limits and the lost-action choices. The picker is rebuilt
        // only if LOST is the current setting type.
        settingsViewModel.regionCode().observe(this) {
            mBind.csbHeight.setRange(waypointViewModel.globalHeight().value ?: 0, 10, dataViewModel.maxHeight().value!!.toInt())
            mBind.csbHeight.setMaxText(dataViewModel.formatAltitudeDefault(dataViewModel.maxHeight().value!!.toInt()))
            if (waypointViewModel.settingType().value == WaypointMode.LOST) {
                if (it == RegionCode.EUROPE) {
                    setupPicker(WaypointMode.LOST, listOf(0))
                } else {
                    setupPicker(WaypointMode.LOST, listOf(0, 1))
                }
            }
        }
        dataViewModel.unitSetting().observe(this) {
            // 0.5 and 10 are the speed progress values 5 and 100 after the listener's division by
            // 10.
            mBind.csbSpeed.setMinText(UnitFormatter.formatSpeed(0.5f, it!!))
            mBind.csbSpeed.setMaxText(UnitFormatter.formatSpeedInt(10, it))
            mBind.csbHeight.setMinText(dataViewModel.formatAltitudeDefault(10))
            mBind.csbHeight.setMaxText(dataViewModel.formatAltitudeDefault(dataViewModel.maxHeight().value!!.toInt()))

        }
    }

    /**
     * Maps a picker position to a setting for the given mode. Modes without a picker are ignored.
     */
    fun handleItemSelected(itemType: WaypointMode, pos: Int) {
        when (itemType) {
            WaypointMode.ORDER -> {

                // Only the first member of the pair is set from the position. The second is kept,
                // defaulting to true when no pair exists yet.
                waypointViewModel.orderSetting().value =
                    Pair(pos == 0, waypointViewModel.orderSetting().value?.second ?: true)
            }
            WaypointMode.LOST -> {
                // Position 0 means RETURN, and any other position means KEEP.
                if (pos == 0) {
                    waypointViewModel.lostAction().value = LostAction.RETURN
                } else {
                    waypointViewModel.lostAction().value = LostAction.KEEP
                }
            }
            WaypointMode.FINISH -> {
                // Positions 0 to 2 are explicit, and anything else, such as 3, becomes BACK.
                when (pos) {
                    0 -> waypointViewModel.finishAction().value = FinishAction.RETURN
                    1 -> waypointViewModel.finishAction().value = FinishAction.HOVER
                    2 -> waypointViewModel.finishAction().value = FinishAction.LAND
                    else -> waypointViewModel.finishAction().value = FinishAction.BACK
                }
            }
            else -> {}
        }
    }

    fun setupPicker(type: WaypointMode, dataList: List<Int>) {
        // Each call creates a new adapter that replaces the previous one. The scroll-stop listener
        // reads this field, so it always uses the latest mode.
        adapter = WaypointModeAdapter(requireContext(), dataList)
        adapter?.setOnItemClickListener { _, position ->
            mBind.rvAction.smoothScrollToPos(position)
        }
        waypointViewModel.setPickerType(type)
        adapter?.mode = type
        // Clears any selection left from the previous list before the new adapter is attached.
        mBind.rvAction.setSelectedPosition(-1)
        mBind.rvAction.adapter = adapter
        // The text of the item moving into the center turns highlighted, and the item leaving
        // turns white.
        mBind.rvAction.setStyleCenterView { _, centerView, lastCenterView ->
            lastCenterView?.findViewById<TextView>(R.id.tvHead)?.setTextColor(ResourceHelper.getColor(requireContext(), ResourceR.color.white))
            centerView.findViewById<TextView>(R.id.tvHead)?.setTextColor(ResourceHelper.getColor(requireContext(), ResourceR.color.highlight2))
        }
        // The position is saved in the view model before it is applied, so a later rebuild can
        // restore it.
        mBind.rvAction.setOnScrollStoppedListener { position ->
            waypointViewModel.setPickerPosition(position)
            handleItemSelected(adapter!!.mode, position)
        }
        // A saved position is restored only if it fits the new list. For example, position 1 is
        // skipped when the EUROPE lost list has one entry.
        if (waypointViewModel.pickerPosition()>=0&&waypointViewModel.pickerPosition()<dataList.size) {
            mBind.rvAction.scrollToCenter(waypointViewModel.pickerPosition())
        }
    }
}
