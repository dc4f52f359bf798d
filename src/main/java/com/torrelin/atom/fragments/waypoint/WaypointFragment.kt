/*
 * Hosts the waypoint planning screen: it swaps child panels in response to the shared edit mode,
 * turns add-point requests into location events, and gates mission start behind a chain of checks.
 * Clicks on the four text buttons go through the view model's changeMode. The editMode observer
 * then re-styles the tabs and places the matching settings and bottom fragments. The Next button
 * has two stages: in editing modes it moves to the overview (mode 4), and in the overview it runs
 * connection, sending, status, battery and takeoff checks before executeMission. The view models
 * are activity-scoped, so their state is shared with the child panels that raise the observed
 * events.
 */
package com.torrelin.atom.fragments.waypoint

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.WaypointState
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.map.utils.MapUtil
import com.torrelin.resource.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import unnamed.CameraViewModel
import unnamed.DeviceConfig
import unnamed.DialogHelper
import unnamed.FlightViewModel
import unnamed.FragmentTransactions
import unnamed.FragmentWaypointBinding
import unnamed.KernelViewModel
import unnamed.RemoterViewModel
import unnamed.ToastHelper
import unnamed.WaypointMode
import com.torrelin.atom.R as AtomR

class WaypointFragment : BaseFragment<FragmentWaypointBinding>() {

    /**
     * All five view models come from activityViewModels, so the child fragments placed in this
     * screen's containers read and write the same instances.
     */
    private val droneViewModel by activityViewModels<FlightViewModel>()
    private val poiViewModel by activityViewModels<RemoterViewModel>()
    private val waypointViewModel by activityViewModels<WaypointViewModel>()

    private val distributionViewModel by activityViewModels<CameraViewModel>()
    private val connectionViewModel by activityViewModels<KernelViewModel>()

    /**
     * Created eagerly, unlike the panels below, which are built on first use and then kept in
     * their fields so later mode switches reuse the same instance.
     */
    private var settingsFragment: WaypointSettingsFragment = WaypointSettingsFragment()
    private var bottomFragment: WaypointBottomFragment? = null
    private var globalSettingsFragment: WaypointGlobalSettingsFragment? = null
    private var globalBottomFragment: WaypointGlobalBottomFragment? = null
    private var poiSettingFragment: WaypointPoiSettingFragment? = null
    private var poiBottomFragment: WaypointPoiBottomFragment? = null
    /**
     * Set back to null on dismissal, so the next showWindowEvent builds a fresh window fragment.
     */
    private var windowFragment: WaypointWindowFragment? = null

    companion object {
    }

    /**
     * Outside modes 2 and 4, any click switches to POI editing. In mode 4 it restores a waypoint
     * selection before returning to waypoint editing. In mode 2 it goes straight to mode 0 with
     * the selection untouched.
     */
    fun onModeButtonClick(view: View) {
        if (waypointViewModel.editMode().value != 2 && waypointViewModel.editMode().value != 4) {
            waypointViewModel.changeMode(1)
            return
        }
        if (waypointViewModel.editMode().value == 4) {
            // Prefers the waypoint selected before entering the overview and falls back to the
            // first waypoint. With an empty list nothing is selected.
            val local = waypointViewModel.lastSelectedWaypoint()
            if (local != null) {
                waypointViewModel.selectWaypoint(local)
            } else if (waypointViewModel.waypoints().isNotEmpty()) {
                waypointViewModel.selectWaypoint(waypointViewModel.waypoints().first())
            }
        }
        waypointViewModel.changeMode(0)
    }

    /**
     * Always switches to waypoint editing and selects the first waypoint, if there is one.
     */
    fun onWaypointTabClick(view: View) {
        waypointViewModel.changeMode(0)
        if (waypointViewModel.waypoints().isNotEmpty()) {
            waypointViewModel.selectWaypoint(waypointViewModel.waypoints().first())
        }
    }

    /**
     * Same pattern as the waypoint tab, but for POI editing and the first POI.
     */
    fun onPoiTabClick(view: View) {
        waypointViewModel.changeMode(1)
        if (waypointViewModel.pois().isNotEmpty()) {
            waypointViewModel.selectPoi(waypointViewModel.pois().first())
        }
    }

    /**
     * The first click from an editing mode only opens the overview with the list set to ORDER.
     * Only a click while already in mode 4 can reach startMission.
     */
    fun onExecuteClick(view: View) {
        if (waypointViewModel.waypoints().size < 2) return  // 不可点击

        if (waypointViewModel.editMode().value != 4) {
            waypointViewModel.listMode().value = WaypointMode.ORDER
            waypointViewModel.changeMode(4)
            return
        }

        // A disconnected link returns silently. updateNextButtonColor shows the same state by
        // dimming the button in mode 4.
        if (!connectionViewModel.isConnect()) {
            return
        }

        // Prevents a second send while one is pending. The flag is cleared by finishSending in the
        // taskSendResult and startResultEvent observers.
        if (waypointViewModel.isSending()) {
            LogUtil.info("WaypointFragment", "\u822a\u7ebf\u53d1\u9001\u4e2d")
            return
        }

        // 错误拦截
        getStartErrorResId().takeIf { it != 0 }?.let { resId ->
            ToastHelper.show(this, getString(resId))
            return
        }

        // A null battery reading counts as 0. For example, with requiredBattery 30 and a reading
        // of 25, the dialog appears instead of starting. Confirming it calls startMission
        // directly, so the takeoff check below is not reached on that path.
        if ((droneViewModel.availableBattery().value ?: 0) < waypointViewModel.requiredBattery()) {
            showLowBatteryDialog()
            return
        }

        // If the drone is on the ground, the user must confirm a dialog saying the drone will take
        // off automatically before the mission starts.
        if (!droneViewModel.isTakenOff()) {
            showTakeoffDialog()
            return
        }

        startMission()
    }

    /**
     * True only when the window fragment exists and is both added and visible. With a null field,
     * both comparisons with true fail.
     */
    fun isWindowShowing() =
        windowFragment?.isAdded == true && windowFragment?.isVisible == true

    /**
     * Repeats the dismissWindowEvent handling so callers can close the window directly. Calling it
     * twice is harmless because the field is null after the first removal.
     */
    fun dismissWindow() {
        windowFragment?.let {
            FragmentTransactions.remove(childFragmentManager, it)
            windowFragment = null
        }
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ) = FragmentWaypointBinding.inflate(inflater, container, false)

    override fun initData() {
        // Places the top settings panel once. changeMode(0) then triggers the editMode observer,
        // which fills flSettings and flBottom for waypoint editing.
        FragmentTransactions.show(childFragmentManager, AtomR.id.flTopSettings, WaypointTopSettingsFragment())
        waypointViewModel.changeMode(0)
    }

    override fun initListener() {
        mBind.tvModeSwitch.setOnClickListener {
            onModeButtonClick(it)
        }
        mBind.tvWaypoint.setOnClickListener {
            onWaypointTabClick(it)
        }
        mBind.tvPoi.setOnClickListener {
            onPoiTabClick(it)
        }
        mBind.tvNext.setOnClickListener {
            onExecuteClick(it)
        }
    }

    override fun initObserver() {
        waypointViewModel.run {
            // 0: waypoint editing, 1: POI editing, 4: route overview before execution
            editMode().observe(this@WaypointFragment) {
                mBind.tvWaypoint.visibility = View.VISIBLE
                mBind.tvPoi.visibility = View.VISIBLE
                mBind.tvModeSwitch.visibility = View.GONE
                mBind.tvNext.visibility = View.VISIBLE
                updateNextButtonColor()
                when (it) {
                    0 -> {
                        // flSettings and flBottom are shared containers. Each mode shows its own
                        // fragment in them, which is how panels are exchanged.
                        FragmentTransactions.show(
                            childFragmentManager,
                            AtomR.id.flSettings,
                            settingsFragment
                        )
                        mBind.tvWaypoint.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            R.mipmap.icon_waypoint,
                            0,
                            0
                        )
                        mBind.tvWaypoint.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.color_2AFF7B
                            )
                        )
                        mBind.tvPoi.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            R.mipmap.icon_interest_point_gray,
                            0,
                            0
                        )
                        mBind.tvPoi.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.white_60
                            )
                        )
                        mBind.tvNext.text = getString(R.string.Button_Next)
                        // Built on first entry into mode 0 and reused afterwards.
                        if (bottomFragment == null) bottomFragment = WaypointBottomFragment()
                        FragmentTransactions.show(childFragmentManager, AtomR.id.flBottom, bottomFragment!!)
                    }

                    1 -> {
                        if (poiSettingFragment == null) poiSettingFragment = WaypointPoiSettingFragment()
                        FragmentTransactions.show(
                            childFragmentManager,
                            AtomR.id.flSettings,
                            poiSettingFragment!!
                        )
                        mBind.tvWaypoint.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            R.mipmap.icon_waypoint_gray,
                            0,
                            0
                        )
                        mBind.tvWaypoint.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.white_60
                            )
                        )
                        mBind.tvPoi.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            R.mipmap.icon_interest_point,
                            0,
                            0
                        )
                        mBind.tvPoi.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.color_2AFF7B
                            )
                        )
                        mBind.tvNext.text = getString(R.string.Button_Next)
                        if (poiBottomFragment == null) poiBottomFragment = WaypointPoiBottomFragment()
                        FragmentTransactions.show(childFragmentManager, AtomR.id.flBottom, poiBottomFragment!!)
                    }

                    4 -> {
                        mBind.tvWaypoint.visibility = View.GONE
                        mBind.tvPoi.visibility = View.GONE
                        mBind.tvModeSwitch.visibility = View.VISIBLE
                        // In the overview, Next reads "GO" and the tabs give way to the mode
                        // switch button, which onModeButtonClick uses to leave the overview.
                        mBind.tvNext.text = "GO"
                        if (globalSettingsFragment == null) globalSettingsFragment = WaypointGlobalSettingsFragment()
                        FragmentTransactions.show(
                            childFragmentManager,
                            AtomR.id.flSettings,
                            globalSettingsFragment!!
                        )
                        if (globalBottomFragment == null) globalBottomFragment = WaypointGlobalBottomFragment()
                        FragmentTransactions.show(
                            childFragmentManager,
                            AtomR.id.flBottom,
                            globalBottomFragment!!
                        )
                    }

                    else -> {
                        // Any other mode value, including 2, hides Next entirely and leaves the
                        // settings and bottom panels as they were.
                        mBind.tvWaypoint.visibility = View.GONE
                        mBind.tvPoi.visibility = View.GONE
                        mBind.tvModeSwitch.visibility = View.VISIBLE
                        mBind.tvNext.visibility = View.GONE
                    }
                }
            }

            // Only hides Next. The next editMode emission makes it visible again.
            hideNextEvent().observe(this@WaypointFragment) {
                mBind.tvNext.visibility = View.GONE
            }
            // Creates the window lazily and shows it in flPopWindow. Repeated events reuse the
            // instance until it is dismissed.
            showWindowEvent().observe(this@WaypointFragment) {
                if (windowFragment == null) windowFragment = WaypointWindowFragment()
                FragmentTransactions.show(childFragmentManager, AtomR.id.flPopWindow, windowFragment!!)
            }
            dismissWindowEvent().observe(this@WaypointFragment) {
                windowFragment?.let {
                    FragmentTransactions.remove(childFragmentManager, it)
                    windowFragment = null
                }
            }
        }

        distributionViewModel.run {
            taskSendResult().observe(this@WaypointFragment) {
                // The sending flag is cleared on both outcomes, so another GO click is possible
                // after a failure.
                waypointViewModel.finishSending()
                // The head's answer has come: its timeout ends.
                waypointViewModel.cancelHeadSend()
                if (it) {
                    ToastHelper.show(this@WaypointFragment, R.string.Toast_Task_distribution_in_progress)
                    // On success, the waypoint data is sent with the arguments 0 and true. On
                    // failure, only a retry toast is shown.
                    waypointViewModel.sendWaypointData(0, true)
                } else {
                    ToastHelper.show(this@WaypointFragment, R.string.Toast_Waypoint_Failed_to_start_Please_try_again)
                }
            }
        }

        waypointViewModel.run {
            startResultEvent().observe(this@WaypointFragment) {
                // Only the value 0 is handled here, as a failed start: it clears the sending flag
                // and shows the retry toast. Other values are ignored by this observer.
                if (it == 0) {
                    waypointViewModel.finishSending()
                    ToastHelper.show(this@WaypointFragment, R.string.Toast_Waypoint_Failed_to_start_Please_try_again)
                }
            }
        }

        waypointViewModel.run {
            waypointUpdate().observe(this@WaypointFragment) {
                // Negative values skip the recolour. Any value of 0 or more may have changed the
                // waypoint count, which decides the Next colour.
                if (it >= 0) updateNextButtonColor()
            }
            poiUpdate().observe(this@WaypointFragment) {
                // The first element of the pair is read as a Number and converted to Int before
                // the same non-negative test.
                if ((it.first as Number).toInt() >= 0) updateNextButtonColor()
            }
            settingUpdate().observe(this@WaypointFragment) {
                if (it >= 0) updateNextButtonColor()
            }
        }

        waypointViewModel.run {
            // These requests call the add methods in every mode, unlike the pressed events below,
            // which are ignored during the overview.
            addWaypointRequest().observe(this@WaypointFragment) {
                addWaypoint()
            }
            addPoiRequest().observe(this@WaypointFragment) {
                addPoi()
            }
        }

        poiViewModel.run {
            addWaypointPressed().observe(this@WaypointFragment) {
                // Acts only on a true value, and never in mode 4, so points cannot be added from
                // the overview.
                if (it == true) {
                    if (!(waypointViewModel.editMode().value == 4)) {
                        addWaypoint()
                    }
                }
            }
            addPoiPressed().observe(this@WaypointFragment) {
                if (it == true) {
                    if (!(waypointViewModel.editMode().value == 4)) {
                        addPoi()
                    }
                }
            }
        }

        waypointViewModel.run {
            loadDefaultEvent().observe(this@WaypointFragment) {
                if (it.first) {
                    // Loading runs on a background dispatcher inside lifecycleScope, so it is
                    // cancelled when the fragment is destroyed. Only the state change returns to
                    // the main thread.
                    lifecycleScope.launch(Dispatchers.Default) {
                        waypointViewModel.loadDefaultTask(it.second)
                        withContext(Dispatchers.Main) {
                            connectionViewModel.setWaypointState(WaypointState.HIDE)
                        }
                    }
                }
            }
            taskItemClick().observe(this@WaypointFragment) { item ->
                if (item == null) return@observe
                // Reading the task files happens off the main thread. All view work after a
                // successful load is done back on Main.
                lifecycleScope.launch(Dispatchers.Default) {
                    LogUtil.info("WaypointFragment", "onTaskItemClick:${item}")
                    waypointViewModel.setTaskDate(item.date)
                    // Both files sit in the task's folder under the log root. For example, root R,
                    // item date D and path P give R/D/P and R/D/global.json.
                    val waypointFile =
                        "${LocalFileManager.getInstance().rootPath()}${File.separator}${item.date}${File.separator}${item.path}"
                    val globalFile =
                        "${LocalFileManager.getInstance().rootPath()}${File.separator}${item.date}${File.separator}${"global.json"}"
                    val result = waypointViewModel.loadTask(waypointFile, globalFile)
                    // A failed load shows nothing and leaves the mode and the selection unchanged.
                    if (result) {
                        withContext(Dispatchers.Main) {
                            updateNextButtonColor()
                            waypointViewModel.changeMode(0)
                            if (waypointViewModel.waypoints().isNotEmpty()) {
                                // When the device limits gimbal pitch, loaded waypoints are
                                // clamped in place. A pitch of 35 becomes 20, while -90 and 20
                                // stay as they are.
                                if (DeviceConfig.isGimbalPitchLimited()) {
                                    waypointViewModel.waypoints().forEach {
                                        if (it.gimbalPitch > 20) {
                                            it.gimbalPitch = 20
                                        }
                                    }
                                }
                                waypointViewModel.selectWaypoint(waypointViewModel.waypoints().first())
                            }
                            // The task name is reset to an empty value after every successful
                            // load.
                            waypointViewModel.taskName().value = ""
                        }
                    }
                }
            }
        }

        connectionViewModel.run {
            // Connection state affects the Next colour only in the overview, so recolouring is
            // limited to mode 4.
            deviceDetail().observe(this@WaypointFragment) { detail ->
                if (waypointViewModel.editMode().value == 4) {
                    updateNextButtonColor()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // release() acts on the activity-scoped view model each time this fragment is destroyed,
        // even though the activity itself may continue.
        waypointViewModel.release()
    }

    /**
     * The checks run in a fixed order: airborne, GNSS fault, GNSS presence, weak GNSS. Only the
     * first failing one is reported as a toast.
     */
    fun addPoi() {
        if (droneViewModel.isFlight().value != true) {
            ToastHelper.show(this, R.string.Toast_Not_yet_airborne_RC_cannot_add_the_point)
            return
        }
        if (droneViewModel.droneStatus().value?.isGnssFault() == true) {
            ToastHelper.show(this, R.string.Toast_GNSS_malfunction_Unable_to_add_the_point)
            return
        }
        if (!droneViewModel.hasGnss()) {
            ToastHelper.show(this, R.string.Toast_No_GNSS_signal_RC_cannot_add_the_point)
            return
        }
        if (droneViewModel.droneStatus().value?.isGnssWeak() == true) {
            ToastHelper.show(this, R.string.Toast_Poor_GNSS_signal_RC_cannot_add_the_point)
            return
        }

        // With no current location, nothing happens and no toast is shown.
        droneViewModel.droneLocation().value?.let { poi ->
            if (waypointViewModel.pois().isEmpty()) {
                waypointViewModel.addPoiEvent().value = poi
                return
            }
            // New points are compared with the first entry in the list, using that entry's
            // deFaultAlt as its altitude.
            val lastPoi = waypointViewModel.pois().first()
            val distance = MapUtil.getDistance(
                lastPoi.lat,
                lastPoi.lng,
                lastPoi.deFaultAlt.toDouble(),
                poi.latitude(),
                poi.longitude(),
                poi.altitude())

            // The comparison is strict. A distance of 5.0 or less, for example 3.2, is rejected
            // with the too-close toast.
            if (distance > 5.0) {
                waypointViewModel.addPoiEvent().value = poi
                return
            }
            ToastHelper.show(this, R.string.Toast_The_distance_is_too_close_to_hit_the_point)
        }
    }

    /**
     * Same guard chain and spacing rule as addPoi, applied to the waypoint list and its add event.
     */
    fun addWaypoint() {
        if (droneViewModel.isFlight().value != true) {
            ToastHelper.show(this, R.string.Toast_Not_yet_airborne_RC_cannot_add_the_point)
            return
        }
        if (droneViewModel.droneStatus().value?.isGnssFault() == true) {
            ToastHelper.show(this, R.string.Toast_GNSS_malfunction_Unable_to_add_the_point)
            return
        }
        if (!droneViewModel.hasGnss()) {
            ToastHelper.show(this, R.string.Toast_No_GNSS_signal_RC_cannot_add_the_point)
            return
        }
        if (droneViewModel.droneStatus().value?.isGnssWeak() == true) {
            ToastHelper.show(this, R.string.Toast_Poor_GNSS_signal_RC_cannot_add_the_point)
            return
        }

        droneViewModel.droneLocation().value?.let { poi ->
            if (waypointViewModel.waypoints().isEmpty()) {
                waypointViewModel.addWaypointEvent().value = poi
                return
            }

            val lastWaypoint = waypointViewModel.waypoints().first()
            val distance = MapUtil.getDistance(
                lastWaypoint.lat,
                lastWaypoint.lng,
                lastWaypoint.deFaultAlt.toDouble(),
                poi.latitude(),
                poi.longitude(),
                poi.altitude())

            if (distance > 5.0) {
                waypointViewModel.addWaypointEvent().value = poi
                return
            }
            ToastHelper.show(this, R.string.Toast_The_distance_is_too_close_to_hit_the_point)
        }
    }


     /**
      * Colour only reflects whether GO would pass the early returns in onExecuteClick: at least
      * two waypoints, and in mode 4 also a connection. The button stays clickable either way.
      */
     fun updateNextButtonColor() {
        if (waypointViewModel.editMode().value != 4) {
            val hasEnoughWaypoints = waypointViewModel.waypoints().size >= 2
            mBind.tvNext.setTextColor(
                ContextCompat.getColor(requireContext(), if (hasEnoughWaypoints) R.color.color_2AFF7B else R.color.color_2AFF7B_40))
            return
        }

        // In the overview, a missing connection dims the button whatever the waypoint count is.
        if (!connectionViewModel.isConnect()) {
            mBind.tvNext.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_2AFF7B_40))
            return
        }

        val hasEnoughWaypoints = waypointViewModel.waypoints().size >= 2
        mBind.tvNext.setTextColor(
            ContextCompat.getColor(requireContext(), if (hasEnoughWaypoints) R.color.color_2AFF7B else R.color.color_2AFF7B_40))
    }

    // Returns 0 when the mission may start, otherwise the message explaining why it can't.
    fun getStartErrorResId(): Int {
        // The checks run in order and the first failure wins, so a drone with several problems
        // reports only the earliest one.
        val status = droneViewModel.droneStatus().value

        if (status?.isTakeoffForbidden() == true) {
            return R.string.Toast_Unable_to_take_off_Unable_to_execute_Waypoint_flight
        }

        // A null status also fails this test and returns the firmware message. Every later use of
        // status therefore runs with a non-null value.
        if (status?.supportsWaypoint() != true) {
            return R.string.Toast_Please_upgrade_the_drone_to_the_latest_firmware
        }

        if (!droneViewModel.hasGnss()) {
            return R.string.Toast_No_GNSS_Unable_to_start_Waypoint
        }

        if (status.isGnssReady() != true) {
            return R.string.Toast_Weak_GNSS_signal_Unable_to_start_Waypoint
        }

        if (status.isBeeping() == true) {
            return R.string.Toast_Please_stop_beeping_before_using_this_feature
        }

        if (droneViewModel.isReturning()) {
            return R.string.Toast_Returning_unable_to_start_Waypoint
        }

        if (droneViewModel.isLanding()) {
            return R.string.Toast_Landing_unable_to_start_Waypoint
        }

        if (droneViewModel.isCruising()) {
            return R.string.Toast_During_Cruise_Control_unable_to_start_Waypoint
        }

        if (droneViewModel.isUnlocked()) {
            return R.string.Toast_Unlocked_Please_complete_takeoff_before_proceeding_with_waypoint
        }

        // This reads batteryLevel, a different value from the availableBattery compared in
        // onExecuteClick. A null reading becomes 0: for example 9 is rejected, while 10 passes.
        val power = droneViewModel.batteryLevel().value ?: 0
        if (power < 10) {
            return R.string.Toast_Low_battery_unable_to_start_Waypoint
        }

        if (!LoginUtil.isLoggedIn()) {
            return R.string.Toast_Log_in_to_your_account_before_using_the_Waypoint
        }

        if (droneViewModel.isBeginnerMode()) {
            return R.string.Toast_Please_exit_Beginner_Mode_before_starting_the_task
        }

        val nearNoFlyZone = droneViewModel.isNearNoFlyZone()
        // Either the location-based test or the status warning is enough to block the start.
        val nearNoFly = nearNoFlyZone || status.isNoFlyWarning() == true

        if (nearNoFly) {
            return R.string.Toast_Near_the_nofly_zone_the_current_feature_is_not_available
        }
        return 0
    }

    public fun startMission() {
        // Single entry point for execution, shared by the direct path in onExecuteClick and both
        // confirmation dialogs.
        waypointViewModel.executeMission()
    }

    fun showTakeoffDialog() {
        // Confirming starts the mission. Dismissing the dialog leaves the screen in the overview
        // with nothing sent.
        DialogHelper.getInstance().showConfirm(
            requireActivity(),
            getString(R.string.Popup_After_selecting_Execute_Mission_the_drone_will_automatically_take_off_and_fly_to_waypoint),
            { startMission() },
            getString(R.string.Button_Execute_Mission)
        )
    }

    fun showLowBatteryDialog() {
        // The confirm action calls startMission regardless of takeoff state.
        DialogHelper.getInstance().showConfirm(
            requireActivity(),
            getString(R.string.Popup_Insufficient_battery_to_complete_the_trajectory_flight_mission),
            { startMission() },
            getString(R.string.Button_Execute_Mission)
        )
    }

    /**
     * When no window is showing, a new, unattached View is returned, so callers always receive a
     * View.
     */
    fun getWindowRootView(): View = windowFragment?.mBind?.layoutRoot ?: View(context)
}
