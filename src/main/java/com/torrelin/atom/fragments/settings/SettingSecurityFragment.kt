/*
 * Runs the flight-protection settings screen. It copies aircraft, remote-controller and remote-ID
 * state from five activity-scoped view models into switches, seek bars and selectors. It turns
 * user edits into settings objects, key commands or confirmation dialogs. initData seeds the
 * seek-bar ranges and the unit list. initObserver wires LiveData so that connection, flight and
 * mode changes re-run refresh methods that enable, dim or hide controls. initListener maps taps to
 * createSettings/sendSetting, KeyCommandSender values or dialogs. Several switches undo the tap at
 * once and show the new state only after it comes back through LiveData.
 */
package com.torrelin.atom.fragments.settings

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.model.PopTitleItem
import com.lorrovia.common.views.dialog.CommonOneButtonDialog
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.zenlenix.log.LogUtil
import com.torrelin.atom.views.dialog.GuideVideoDialog
import com.torrelin.atom.views.dialog.SingleTakeoffTipDialog
import com.torrelin.map.bean.OnlineBus
import com.torrelin.map.utils.MapUtil
import com.torrelin.resource.R
import unnamed.ActivateStatus
import unnamed.FeatureFlags
import unnamed.BatteryInfoManager
import unnamed.CameraViewModel
import unnamed.CommandCatalog
import unnamed.ConnectState
import unnamed.DeviceManager
import unnamed.DialogManager
import unnamed.DroneModel
import unnamed.DroneModelResources
import unnamed.FlightMode
import unnamed.FlightSettings
import unnamed.FlightViewModel
import unnamed.FragmentSettingSecurityBinding
import unnamed.FragmentToast
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.PreferenceStore
import unnamed.LostAction2
import unnamed.MapDelegate
import unnamed.ModelProvider
import unnamed.NoFlyZoneViewModel
import unnamed.NumberRounder
import unnamed.PermissionHelper
import unnamed.RegionCode
import unnamed.RemoterViewModel
import unnamed.RockerMode
import unnamed.SpeedLevel
import unnamed.SwitchState
import unnamed.UnitFormatter
import unnamed.ViewUtils

/**
 * The layout is inflated through onCreateViewBinding. The base class calls initData, initObserver
 * and initListener. Every view is reached through mBind.
 */
class SettingSecurityFragment : BaseFragment<FragmentSettingSecurityBinding>() {

    /**
     * The unit picker's four rows, in fixed order: metric, kilometre, imperial, mile. Indices 0 to
     * 3 are matched in the imperialLive observer and in the showUnitPicker callback, so the order
     * must stay in step with both.
     */
    private var unitItems: MutableList<PopTitleItem> = ArrayList()

    companion object {
        // Entry points of the return-mode selector and the pinned-value binder.
        @JvmStatic fun getViewModel(fragment: SettingSecurityFragment) = fragment.flightViewModel
        @JvmStatic fun applyLostAction(fragment: SettingSecurityFragment, action: LostAction2) =
            fragment.setLostAction(action)
    }

    /**
     * activityViewModels gives these instances the activity's scope. Values written here, such as
     * networkTipShownLive or guideVisibleLive, are seen by other screens of the same activity and
     * outlive this fragment.
     */
    private val connectViewModel: KernelViewModel by activityViewModels()
    private val flightViewModel: FlightViewModel by activityViewModels()
    private val remoteIdViewModel: CameraViewModel by activityViewModels()
    private val settingsViewModel: RemoterViewModel by activityViewModels()
    private val noFlyZoneViewModel: NoFlyZoneViewModel by activityViewModels()

    /**
     * Each field holds the most recently shown dialog of its kind, so that a connection loss or
     * onDestroy can close it. Some fields are cleared after hiding and others are only dismissed,
     * so a non-null value does not always mean the dialog is still on screen.
     */
    private var flightLostDialog: CommonTwoButtonDialog? = null
    private var altitudeWarningDialog: CommonTwoButtonDialog? = null
    private var exitBeginnerDialog: CommonOneButtonDialog? = null
    private var guideVideoDialog: GuideVideoDialog? = null
    private var networkDialog: CommonTwoButtonDialog? = null
    private var dynamicHomeDialog: CommonTwoButtonDialog? = null
    private var remoteIdDialog: CommonOneButtonDialog? = null
    private var beginnerModeDialog: CommonTwoButtonDialog? = null
    private var propellerGuardDialog: CommonTwoButtonDialog? = null
    private var lowAltitudeDialog: CommonTwoButtonDialog? = null
    private var landingProtectionDialog: CommonTwoButtonDialog? = null

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentSettingSecurityBinding =
        FragmentSettingSecurityBinding.inflate(inflater, container, false)

    /**
     * Picks the battery header for the model: the status layout when isAtom3() holds, otherwise
     * the toolbar. It then seeds the seek bars and builds the unit list. The later LiveData
     * observers overwrite these starting values.
     */
    override fun initData() {
        if (ModelProvider.isAtom3()) {
            mBind.toolbarBinding.root.visibility = View.GONE
            mBind.statusBinding.root.visibility = View.VISIBLE
        } else {
            mBind.toolbarBinding.root.visibility = View.VISIBLE
            mBind.statusBinding.root.visibility = View.GONE
        }

        // When connected, the lost action reported in the latest drone state is copied into
        // lostActionLive. This lets the lostActionLive observer draw the selector from aircraft
        // data, not from a stale default.
        if (connectViewModel.isConnect()) {
            flightViewModel.droneStateLive.value?.lostAction()?.let {
                flightViewModel.lostActionLive.value = it
            }
        }

        // Each setRange call passes the current value, then the minimum and maximum.
        // limitHeightLive and maxHeightLive are dereferenced with !!, so both must already hold
        // values when this runs. The distance bar tops out at 4000, the same value the no-limit
        // switch sends when turned off.
        mBind.sbReturnHeight.setRange(flightViewModel.returnHeightValue(), 10, 120)
        mBind.sbHeight.setRange(
            flightViewModel.limitHeightLive.value!!,
            10,
            flightViewModel.maxHeightLive.value!!
        )

        mBind.sbDistance.setRange(flightViewModel.distanceLive(), 20, 4000)

        // The silence switch starts from the stored flag. resultDataLive later corrects it once a
        // heartbeat result arrives.
        mBind.csvSilence.setChecked(settingsViewModel.isSilenceFly)

        // The label strings are only display text. The position of each item is what the selection
        // code relies on, not its wording.
        unitItems = mutableListOf(
            PopTitleItem(getString(R.string.Settings_Safety_General_Settings_Units_Metric), false),
            PopTitleItem(getString(R.string.Settings_Metric_km), false),
            PopTitleItem(getString(R.string.Settings_Safety_General_Settings_Units_Imperial), false),
            PopTitleItem(getString(R.string.Settings_Safety_General_Settings_Units_Imperial_mi), false)
        )

        // Only the tip wording under the dynamic return point switch depends on isPtd1().
        // showDynamicHomeDialog picks its tips with the same test.
        if (FeatureFlags.isPtd1()) mBind.tvDynamicReturnPointTip.text =
            getString(R.string.PTD1_Switch_Dynamic_HOME_Point_tips)
        else mBind.tvDynamicReturnPointTip.text = getString(R.string.Switch_Dynamic_HOME_Point_tip)

        refreshArReturnView()
    }

    /**
     * Registers one observer per LiveData. Most of them call shared refresh methods instead of
     * touching views directly, so each refresh method must work from view-model state alone,
     * whatever the order of the calls.
     */
    override fun initObserver() {
        // Any connection change, including a reconnect to the same state, re-runs the whole
        // refresh chain below. First it resets the silence switch to enabled, then it narrows that
        // in the disconnected branch.
        connectViewModel.connectStateLiveFlow.observe(this) {
            refreshArReturnView()
            ViewUtils.setInteractiveAndAlpha(mBind.csvSilence, true)
            mBind.csvSilence.setSwitchButtonEnable(true)
            refreshBeginnerModeState()
            // The propeller-guard and low-altitude-follow rows exist only when isAtom3() holds.
            // Their enabled state is still set by updatePropellerGuard and updateLowAltitudeFollow
            // at the end of this observer.
            mBind.csvPropellerGuards.visibility =
                if (ModelProvider.isAtom3()) View.VISIBLE else View.GONE
            mBind.csvLowAltitudeFollow.visibility =
                if (ModelProvider.isAtom3()) View.VISIBLE else View.GONE

            // Only the FLIGHT_CONNECT state enables the battery details, the mid-flight stop
            // switch and the remote-ID row. Any other state, even one that counts as connected
            // elsewhere, takes the else branch.
            if (it.connectState == ConnectState.FLIGHT_CONNECT) {
                setTemperatureVisible(true)
                ViewUtils.setInteractiveAndAlpha(mBind.csvStopMidflight, true)
                mBind.csvStopMidflight.setSwitchButtonEnable(true)
                ViewUtils.setViewInteractive(mBind.rlRid, true)
                ViewUtils.setAlphaDimmed(mBind.tvRid, true)
                ViewUtils.setAlphaDimmed(mBind.tvOpenRid, true)
            } else {
                // Leaving FLIGHT_CONNECT closes every aircraft-related dialog, so a confirm tap
                // cannot send a setting after the link is gone. The network dialog is not closed
                // here, because it does not depend on the aircraft.
                dismissFlightLostDialog()
                dismissExitBeginnerDialog()
                dismissAltitudeWarningDialog()
                dismissGuideVideoDialog()
                dismissDynamicHomeDialog()
                dismissBeginnerModeDialog()
                dismissRemoteIdDialog()
                dismissLandingProtectionDialog()
                dismissPropellerGuardDialog()
                dismissLowAltitudeDialog()
                setTemperatureVisible(false)
                // The silence switch is disabled only on a full DISCONNECT. Other non-flight
                // states keep it enabled, because it was enabled above before this branch ran.
                if (it.connectState == ConnectState.DISCONNECT) {
                    ViewUtils.setInteractiveAndAlpha(mBind.csvSilence, false)
                    mBind.csvSilence.setSwitchButtonEnable(false)
                }
                ViewUtils.setInteractiveAndAlpha(mBind.csvStopMidflight, false)
                mBind.csvStopMidflight.setSwitchButtonEnable(false)
                ViewUtils.setViewInteractive(mBind.rlRid, false)
                ViewUtils.setAlphaDimmed(mBind.tvRid, false)
                ViewUtils.setAlphaDimmed(mBind.tvOpenRid, false)
            }
            // These refreshes run after the branch above, so they see the final connection state.
            // Each one reads isConnect() itself, without relying on the branch's result.
            setFlightLostUi()
            updateSingleTakeoffSwitch()
            updateHeightLimitViews()
            setReturnHeightViews()
            refreshSingleTakeoff()
            updateSpeedGear()
            setDynamicReturnPointState()
            updateLandingProtection()
            updateLowAltitudeFollow()
            updatePropellerGuard()
        }

        // A model change can swap the battery header and the beginner tip wording. It can also
        // show or hide the landing-protection row, which is shown only for DroneModel.ATOM3.
        flightViewModel.droneModelLive.observe(this) {
            setTemperatureVisible(connectViewModel.isConnect())
            setBeginnerModeTipsText()
            updateLandingProtection()
        }

        // The beginner switch follows only this LiveData. Height, distance, dynamic-return,
        // return-height and speed controls are then refreshed, because isLandingLocked() can
        // change along with beginner mode.
        flightViewModel.beginnerModeLive.observe(this) {
            mBind.csvBeginner.setChecked(it!!)
            updateHeightLimitViews()
            setDynamicReturnPointState()
            setReturnHeightViews()
            updateSpeedGear()
        }

        // Selector positions: 0 is low, 1 is normal, 2 is high. Any level other than normal or
        // high, including null, shows position 0.
        flightViewModel.speedLevelLive.observe(this) { level ->
            when (level) {
                SpeedLevel.SPEED_NORMAL -> {
                    mBind.speedSelection.setIndex(1)
                }

                SpeedLevel.SPEED_HIGH -> {
                    mBind.speedSelection.setIndex(2)
                }

                else -> {
                    mBind.speedSelection.setIndex(0)
                }
            }
        }

        flightViewModel.speedGearEnabledLive.observe(this) {
            updateSpeedGear()
        }

        // 飞行时信号后操作
        flightViewModel.lostActionLive.observe(this) { action ->
            updateLostActionViews(action!!)
            // RETURN shows the unselected return-to-120 toggle. LAND and HOVER hide it and show
            // the warning text instead. Every other action, such as RETURN_TO_120M, shows the
            // toggle selected. updateLostActionViews has already put the selector on position 0
            // for these.
            when (action) {
                LostAction2.RETURN -> {
                    mBind.tvLost120.isSelected = false
                    mBind.tvLostActionWarning.visibility = View.GONE
                    mBind.tvLost120.visibility = View.VISIBLE
                }

                LostAction2.LAND, LostAction2.HOVER -> {
                    mBind.tvLostActionWarning.visibility = View.VISIBLE
                    mBind.tvLost120.visibility = View.GONE
                }

                else -> {
                    mBind.tvLost120.isSelected = true
                    mBind.tvLostActionWarning.visibility = View.GONE
                    mBind.tvLost120.visibility = View.VISIBLE
                }
            }
        }

        // The label and the seek bar both follow returnHeight. A user drag writes the value here
        // first, so the label updates live while the setting is sent only on release.
        flightViewModel.returnHeight.observe(this) { height ->
            mBind.tvReturnHeightValue.text = flightViewModel.formatAltitudeDefault(height!!)
            mBind.sbReturnHeight.setValue(height)
        }

        // Runs whenever the unit system changes. It re-derives the picker selection, the unit
        // suffix and every height or distance text shown in the current unit.
        flightViewModel.imperialLive.observe(this) {
            val imperial = it!!
            // The selected row comes from two flags. Imperial with mile gives 3, imperial alone
            // gives 2, metric with kilometre gives 1, and plain metric gives 0. Example:
            // imperialLive true and isMile() false selects index 2.
            if (imperial) {
                if (FlightSettings.isMile()) {
                    unitItems.forEachIndexed { index, popTitleItem ->
                        popTitleItem.isSelect = index == 3
                    }
                } else {
                    unitItems.forEachIndexed { index, popTitleItem ->
                        popTitleItem.isSelect = index == 2
                    }
                }
            } else {
                if (FlightSettings.isKilometer()) {
                    unitItems.forEachIndexed { index, popTitleItem ->
                        popTitleItem.isSelect = index == 1
                    }
                } else {
                    unitItems.forEachIndexed { index, popTitleItem ->
                        popTitleItem.isSelect = index == 0
                    }
                }
            }
            // Rebinds the picker with the updated isSelect flags, so the popup shows the current
            // unit. Its item callback writes imperialLive back, which runs this observer again.
            showUnitPicker()
            // unitLive must be set before the String.format calls below, because they read it as
            // the unit suffix.
            flightViewModel.unitLive.value = if (imperial) "ft" else "m"
            mBind.tvReturnHeightValue.text =
                flightViewModel.formatAltitudeDefault(flightViewModel.returnHeight.value!!)
            mBind.tvHeightValue.text =
                flightViewModel.formatAltitudeDefault(flightViewModel.limitHeightLive.value!!)

            // An unlimited distance shows the infinity icon with no text. Otherwise the number is
            // shown and the icon is cleared, so the two displays never appear together.
            if (flightViewModel.isDistanceUnlimited()) {
                mBind.tvDistanceValue.text = null
                mBind.tvDistanceValue.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.icon_infinite, 0, 0, 0
                )
            } else {
                mBind.tvDistanceValue.text =
                    flightViewModel.formatAltitudeDefault(flightViewModel.distanceLimitLive.value!!)
                mBind.tvDistanceValue.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
            // Builds "title(min~maxunit)". For example, if toFeetInt gives 10 and 120 and unitLive
            // is "m", the text reads "title(10~120m)".
            mBind.tvReturnHeight.text = String.format(
                "%s(%d~%d%s)",
                getString(R.string.Settings_Safety_Return_Minimum_Return_Altitude_title),
                flightViewModel.toFeetInt(10),
                flightViewModel.toFeetInt(120),
                flightViewModel.unitLive.value
            )
            // This header is first built with a fixed 800 maximum. setAltitudeLimitViews below
            // rewrites it with the region's maxHeightLive, so the region value is what stays on
            // screen.
            mBind.tvHeightLimit.text = String.format(
                "%s(%d~%d%s)",
                getString(R.string.Settings_Safety_Virtual_Fence_Altitude_Limit_title),
                flightViewModel.toFeetInt(10),
                flightViewModel.toFeetInt(800),
                flightViewModel.unitLive.value
            )

            mBind.tvDistanceLimit.text = String.format(
                "%s(%d~%d%s)",
                getString(R.string.Settings_Safety_Virtual_Fence_Distance_Limit),
                flightViewModel.toFeetInt(20),
                flightViewModel.toFeetInt(4000),
                flightViewModel.unitLive.value
            )
            // Re-applies the region limits and the bar colour in the new unit. Then it reformats
            // the beginner tip, which contains a 30 height value.
            setAltitudeLimitViews()
            setBeginnerModeTipsText()

            // The return-to-120 toggle text embeds the 20 and 120 heights, formatted in the
            // current unit.
            mBind.tvLost120.text = getString(
                R.string.Settings_Safety_Return_Signal_Lost_Return_tips,
                flightViewModel.formatAltitudeDefault(20),
                flightViewModel.formatAltitudeDefault(120)
            )

            //安全飞行高度警告
            val maxHeight =
                if (remoteIdViewModel.regionCodeLive.value == RegionCode.JAPAN) 150 else 120
            // The warning threshold is 150 for RegionCode.JAPAN and 120 for every other region.
            // updateAltitudeSeekBarColor and the height seek bar's release handler use the same
            // rule.
            mBind.altitudeCarefulTipsText.text = getString(
                R.string.Settings_Safety_Virtual_Fence_Altitude_Limit_tips,
                flightViewModel.formatAltitudeDefault(maxHeight)
            )

            // 低空跟飞
            mBind.csvLowAltitudeFollow.setContent(
                getString(
                    R.string.Low_altitude_Follow_tips, flightViewModel.formatAltitudeDefault(4)
                )
            )

        }
        // Any change to the height limit also recolours the bar and toggles the warning text. A
        // limit above the region threshold turns both red.
        flightViewModel.limitHeightLive.observe(this) { height ->
            mBind.tvHeightValue.text = flightViewModel.formatAltitudeDefault(height!!)
            mBind.sbHeight.setValue(height)
            updateAltitudeSeekBarColor()
        }

        // The unlimited case parks the distance bar at its 4000 maximum and checks the no-limit
        // switch. A finite value moves the bar to that distance and unchecks the switch.
        flightViewModel.distanceLimitLive.observe(this) { distance ->
            if (flightViewModel.isDistanceUnlimited()) {
                mBind.tvDistanceValue.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.icon_infinite, 0, 0, 0
                )
                mBind.tvDistanceValue.text = null
                mBind.sbDistance.setValue(4000)
                mBind.switchBtnNoLimit.setChecked(true)
            } else {
                mBind.tvDistanceValue.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                mBind.tvDistanceValue.text =
                    flightViewModel.formatAltitudeDefault(distance!!)
                mBind.sbDistance.setValue(distance)
                mBind.switchBtnNoLimit.setChecked(false)
            }
        }

        // The switch mirrors flySafetyTipsLive. Its own listener writes that same LiveData back
        // and also stores the value under "key_fly_safety_tips".
        flightViewModel.flySafetyTipsLive.observe(this) {
            mBind.flightSafeSwitch.setChecked(it!!)
        }

        // A null packet falls through to the run block, which shows n/a. When isAtom3() holds, the
        // status binding also gets per-cell voltages. The toolbar binding shows only the totals.
        flightViewModel.batteryPacketLive.observe(this) { packet ->
            packet?.let {
                if (ModelProvider.isAtom3()) {
                    val binding = mBind.statusBinding
                    binding.tvTempValue.text = "${packet.temperature}°C"
                    binding.tvCurrentValue.text = "${packet.current}mA"
                    binding.tvVoltage.text = "${NumberRounder.round(packet.totalVoltage(), 1)}V"
                    binding.tvRecycleValue.text = "${packet.cycleCount}"
                    val profile = BatteryInfoManager.flightProfile

                    // Cell gauges are drawn only when BatteryInfoManager has a flight profile.
                    // Without one, the per-cell views keep whatever they last showed.
                    if (profile != null) {
                        // The cell voltage is scaled by 1000 to match the profile's units, then
                        // placed between cut-off and full. Example: a cell at 3.8 with cutVol 3300
                        // and fullVol 4200 gives (3800-3300)/900 ≈ 0.556.
                        val v1 = (it.cell1Voltage * 1000 - profile.cutVol).toDouble() /
                                (profile.fullVol - profile.cutVol)

                        val v2 = (it.cell2Voltage * 1000 - profile.cutVol).toDouble() /
                                (profile.fullVol - profile.cutVol)

                        // Drawable levels run from 0 to 10000, so the fraction is scaled by
                        // 10_000. The 0.556 example gives level 5555.
                        binding.batteryIvVol1.setImageLevel((v1 * 10_000).toInt())
                        binding.batteryIvVol2.setImageLevel((v2 * 10_000).toInt())
                        binding.tvVol1.text = "${NumberRounder.format(it.cell1Voltage)}V"
                        binding.tvVol2.text = "${NumberRounder.format(it.cell2Voltage)}V"
                    }
                } else {
                    val binding = mBind.toolbarBinding
                    binding.tvTempValue.text = "${packet.temperature}°C"
                    binding.tvCurrentValue.text = "${packet.current}mA"
                    binding.tvVoltage.text = "${NumberRounder.round(packet.totalVoltage(), 1)}V"
                    binding.tvRecycleValue.text = "${packet.cycleCount}"
                }
            } ?: run {
                // With no battery packet, every battery value reads n/a, and the cell gauges are
                // emptied to level 0 when isAtom3() holds.
                if (ModelProvider.isAtom3()) {
                    val binding = mBind.statusBinding
                    binding.tvTempValue.text = getString(R.string.n_a)
                    binding.tvCurrentValue.text = getString(R.string.n_a)
                    binding.tvVoltage.text = getString(R.string.n_a)
                    binding.tvRecycleValue.text = getString(R.string.n_a)

                    binding.batteryIvVol1.setImageLevel(0)
                    binding.batteryIvVol2.setImageLevel(0)
                    binding.tvVol1.text = getString(R.string.n_a)
                    binding.tvVol2.text = getString(R.string.n_a)
                } else {
                    val binding = mBind.toolbarBinding
                    binding.tvTempValue.text = getString(R.string.n_a)
                    binding.tvCurrentValue.text = getString(R.string.n_a)
                    binding.tvVoltage.text = getString(R.string.n_a)
                    binding.tvRecycleValue.text = getString(R.string.n_a)
                }
            }
        }

        // Both battery headers get the percentage whatever the model, so the hidden one is already
        // current if the header is switched.
        flightViewModel.batteryPercentLive.observe(this) {
            val binding = mBind.statusBinding
            binding.batteryProgressView.setProgress(it!!)
            mBind.toolbarBinding.batteryProgressView.setProgress(it)
        }

        // Handles the outcome of a silence change sent by startHeartbeat.
        settingsViewModel.resultDataLive.observe(this) { result ->
            result?.let {
                // The success toast needs !isReady. The csvSilence listener calls setReady(false)
                // just before startHeartbeat, so a result that follows a tap can show the toast.
                if (result.isSuccess && !settingsViewModel.isReady) {
                    FragmentToast.showToast(
                        this@SettingSecurityFragment,
                        getString(R.string.Settings_Safety_Return_Silent_Return_set_successfully_tips)
                    )
                }
                // A successful result shows the stored silence flag, and a failed one unchecks
                // the switch. A null result falls back to the stored silence flag.
                mBind.csvSilence.setChecked(if (it.isSuccess) settingsViewModel.isSilenceFly else false)
            } ?: let {
                mBind.csvSilence.setChecked(settingsViewModel.isSilenceFly)
            }
        }
        // flightStateLive and flyingLive run the same refresh list. If either one reports true,
        // the guide video dialog is closed.
        flightViewModel.flightStateLive.observe(this) {
            setFlightLostUi()
            updateHeightLimitViews()
            setDynamicReturnPointState()
            if (it!!) dismissGuideVideoDialog()
            refreshBeginnerModeState()
            setReturnHeightViews()
            updateSpeedGear()
        }
        flightViewModel.flyingLive.observe(this) {
            setFlightLostUi()
            updateHeightLimitViews()
            setDynamicReturnPointState()
            if (it!!) dismissGuideVideoDialog()
            refreshBeginnerModeState()
            setReturnHeightViews()
            updateSpeedGear()
        }

        // Going into guide mode while dynamic home is on shows the toast.
        // setDynamicReturnPointState then sees guideLiveFlow true, takes its else branch, calls
        // setStudioMode(false) and dims the switch.
        flightViewModel.guideLiveFlow.observe(this) {
            if (it!! && flightViewModel.dynamicHomeLive.value == true) {
                FragmentToast.showToastResource(
                    this@SettingSecurityFragment,
                    R.string.Toast_The_Dynamic_HOME_Point_function_is_disabled
                )
            }
            setDynamicReturnPointState()
        }
        // Login state and activation status both decide whether the beginner switch may be
        // changed. A null activation value is ignored.
        connectViewModel.activeStatusLiveFlow.observe(this) {
            refreshBeginnerModeState()
        }
        connectViewModel.activateStatusLive.observe(this) {
            if (it != null) {
                refreshBeginnerModeState()
            }
        }
        // The remote-ID text is rebuilt from the region held in regionCodeLiveFlow. The changed
        // tips text only changes what tvOpenRid shows.
        remoteIdViewModel.remoteIdTipsLive.observe(this) {
            updateRemoteIdStatus(remoteIdViewModel.regionCodeLiveFlow.value)
        }
        // A new region resets the altitude limits for that region and asks the view model to fetch
        // the remote-ID status again.
        remoteIdViewModel.regionCodeLive.observe(this) {
            setAltitudeLimitViews()
            remoteIdViewModel.fetchRemoteIdStatus()
        }
        remoteIdViewModel.regionCodeLiveFlow.observe(this) {
            updateRemoteIdStatus(it)
        }
        // Writing regionCodeLiveFlow's current value back re-notifies its observer. That observer
        // then runs updateRemoteIdStatus with the newly arrived status.
        remoteIdViewModel.remoteIdStatusLive.observe(this) {
            remoteIdViewModel.regionCodeLiveFlow.value = remoteIdViewModel.regionCodeLiveFlow.value
        }

        // The one-hand takeoff tip depends on the stick mode. In CUSTOM_HANDS it also depends on
        // handModeLive: 1 gives the C2 tip, any other value gives the C1 tip. The handModeLive
        // observer repeats this choice, so whichever value changes last still sets the text.
        flightViewModel.rockerModeLive.observe(this) { mode ->
            updateSingleTakeoffSwitch()
            refreshSingleTakeoff()
            when (mode) {
                RockerMode.JAPAN_HANDS -> mBind.tvSingleTakeoffContent.text =
                    getString(R.string.Settings_Safety_Take_off_with_One_Hand_Mode1_tips)

                RockerMode.AMERICAN_HANDS -> mBind.tvSingleTakeoffContent.text =
                    getString(R.string.Settings_Safety_Take_off_with_One_Hand_Mode2_tips)

                RockerMode.CUSTOM_HANDS -> {
                    val handMode = flightViewModel.handModeLive.value
                    if (handMode == 1)
                        mBind.tvSingleTakeoffContent.text =
                            getString(R.string.TIPS_C2_Left_Stick)
                    else mBind.tvSingleTakeoffContent.text =
                        getString(R.string.TIPS_C1_Left_Stick)
                }

                else -> mBind.tvSingleTakeoffContent.text =
                    getString(R.string.Settings_Safety_Take_off_with_One_Hand_Mode2_tips)
            }
        }
        flightViewModel.landingProtectionLive.observe(this) {
            mBind.csvLandingProtection.setChecked(it!!)
        }
        flightViewModel.stopMidflightLive.observe(this) {
            mBind.csvStopMidflight.setChecked(it!!)
        }
        flightViewModel.singleTakeoffLive.observe(this) {
            mBind.csvSingleTakeoff.setChecked(it!!)
            refreshSingleTakeoff()
        }
        // Each drone state update checks the height limit against the regional maximum, checks
        // that the aircraft is in GPS mode while dynamic home is on, and re-reads the propeller
        // guard state.
        flightViewModel.droneStateLive.observe(this) { state ->
            state?.let {
                // A stored limit above maxHeightLive is pulled down to that maximum, but only once
                // the aircraft is below it. Example: limit 500, max 120. At 80 the limit is sent
                // as 120. At 200 nothing is sent until the aircraft descends.
                val limitHeight = flightViewModel.settingsLive.value?.limitHeight ?: 0
                if (limitHeight > flightViewModel.maxHeightLive.value!!) {
                    val height = flightViewModel.aircraftInfoLive.value?.height ?: 0f
                    if (height < flightViewModel.maxHeightLive.value!!) {
                        setLimitHeight(flightViewModel.maxHeightLive.value!!)
                    }
                }
                // Leaving MODE_GPS turns dynamic home off through setStudioMode(false) and tells
                // the user why.
                if (state.flightMode != FlightMode.MODE_GPS && flightViewModel.dynamicHomeLive.value == true) {
                    flightViewModel.setStudioMode(false)
                    FragmentToast.showToast(
                        this@SettingSecurityFragment,
                        getString(R.string.Toast_The_aircraft_is_in_non_GNSS_mode_and_has_exited_dynamic_RTH)
                    )
                }
                mBind.csvPropellerGuards.setChecked(flightViewModel.isPropellerGuardOpen())
            }
        }
        flightViewModel.isFlight.observe(this) {
            updatePropellerGuard()
        }
        // Any error-tracker update unchecks the propeller-guard switch, whatever the value.
        flightViewModel.errorTrackerLive.observe(this) {
            mBind.csvPropellerGuards.setChecked(false)
        }
        flightViewModel.dynamicHomeLive.observe(this) {
            mBind.switchDynamicReturnPoint.setChecked(it!!)
        }
        // The two hand-mode buttons swap their backgrounds, so the one for the current mode stands
        // out. Then the tip text is re-chosen with the same rules as in the rockerModeLive
        // observer.
        flightViewModel.handModeLive.observe(this) { mode ->
            if (mode == 1) {
                mBind.tvSingleTakeoffC1Left.setBackgroundResource(R.drawable.shape_1c1c1e_4)
                mBind.tvSingleTakeoffC2Right.setBackgroundResource(R.drawable.shape_2a2a2a_smain_4)
            } else {
                mBind.tvSingleTakeoffC1Left.setBackgroundResource(R.drawable.shape_2a2a2a_smain_4)
                mBind.tvSingleTakeoffC2Right.setBackgroundResource(R.drawable.shape_1c1c1e_4)
            }
            when (flightViewModel.rockerModeLive.value) {
                RockerMode.JAPAN_HANDS -> mBind.tvSingleTakeoffContent.text =
                    getString(R.string.Settings_Safety_Take_off_with_One_Hand_Mode1_tips)

                RockerMode.AMERICAN_HANDS -> mBind.tvSingleTakeoffContent.text =
                    getString(R.string.Settings_Safety_Take_off_with_One_Hand_Mode2_tips)

                RockerMode.CUSTOM_HANDS -> {
                    if (mode == 1) mBind.tvSingleTakeoffContent.text =
                        getString(R.string.TIPS_C2_Left_Stick) else mBind.tvSingleTakeoffContent.text =
                        getString(R.string.TIPS_C1_Left_Stick)
                }

                else -> mBind.tvSingleTakeoffContent.text = getString(R.string.Settings_Safety_Take_off_with_One_Hand_Mode2_tips)
            }
        }
        // OFF opens the exit-beginner notice. ON only shows a toast when dynamic home was on. Null
        // and any other state do nothing.
        flightViewModel.stickMappingLiveFlow.observe(this) {
            it?.let {
                when (it) {
                    SwitchState.OFF -> {
                        showExitBeginnerDialog()
                    }

                    SwitchState.ON -> {
                        if (flightViewModel.dynamicHomeLive.value == true) FragmentToast.showToastResource(
                            this@SettingSecurityFragment,
                            R.string.Toast_The_aircraft_has_exited_dynamic_RTH
                        )
                    }

                    else -> {}
                }
            }
        }
        // The propeller-guard switch is checked only on a true value. null counts as off.
        // updatePropellerGuard runs after setChecked because it reads getCheck().
        flightViewModel.cameraStateLiveFlow.observe(this) {
            mBind.csvPropellerGuards.setChecked(it == true)
            updatePropellerGuard()
        }
        // As with the propeller guard, the switch state is set before the enabled state is worked
        // out again.
        remoteIdViewModel.remoteIdEnabledLive.observe(this) {
            mBind.csvLowAltitudeFollow.setChecked(it == true)
            updateLowAltitudeFollow()
        }
        remoteIdViewModel.appInfoLive.observe(this) {
            updateLowAltitudeFollow()
            updatePropellerGuard()
        }
        flightViewModel.aircraftModeLive.observe(this) {
            updateLandingProtection()
        }
        // The mid-flight stop row shows a different illustration for on and off. A null value
        // would throw at the !!.
        flightViewModel.stopMidFlightOpenLiveFlow.observe(this) {
            val icon =
                if (it!!) R.mipmap.img_stop_midflight_2 else R.mipmap.img_stop_midflight
            mBind.csvStopMidflight.setDescribeDrawable(requireContext().getDrawable(icon))
        }
    }

    /**
     * Wires user input. Most handlers build a full settings object with createSettings, change one
     * or two fields and send it. Key-based features go through KeyCommandSender instead.
     */
    override fun initListener() {
        // An offline event from the bus asks for the network dialog. showNetworkDialog shows it at
        // most once per activity, because of networkTipShownLive.
        registerSimpleRxBus(OnlineBus::class.java) { onlineBus ->
            if (onlineBus.offline) {
                showNetworkDialog()
            }
        }
        // The title's right button sets guideDismissedLive to false.
        mBind.titleView.setOnRightClick {
            connectViewModel.guideDismissedLive.value = false
        }
        // The switch follows the aircraft state, not the tap
        mBind.csvBeginner.setOnCheckChangeListener {
            mBind.csvBeginner.setChecked(!it)
            // Turning beginner mode on while dynamic home is active asks first, because beginner
            // mode ends dynamic return. Turning it off sends the setting at once. Either way the
            // shown state waits for beginnerModeLive.
            if (it) {
                if (flightViewModel.dynamicHomeLive.value == true) {
                    showBeginnerModeDialog()
                } else {
                    setBeginnerModeState(true)
                }
            } else setBeginnerModeState(false)
        }
        // Runs when the disabled switch is tapped. The login toast appears only while connected
        // and not logged in. Disabled for other reasons, such as returning or landing, the tap
        // shows nothing.
        mBind.csvBeginner.setOnDisableListener {
            if (connectViewModel.isConnect() && connectViewModel.activeStatusLiveFlow.value == false) {
                FragmentToast.showToastResource(
                    this@SettingSecurityFragment,
                    R.string.TIPS_You_must_log_in_to_exit_Beginner_Mode
                )
            }
        }

        // Positions 0 and 1 are sent directly. Position 2 is sent only when isSpeedGearAllowed()
        // holds. Otherwise nothing is sent, and the displayed level is set again by speedLevelLive
        // on its next update.
        mBind.speedSelection.setListener { index, _ ->
            val settings = flightViewModel.createSettings()
            when (index) {
                0 -> {
                    settings.speedMode = SpeedLevel.SPEED_LOW
                    flightViewModel.sendSetting(settings)
                }

                1 -> {
                    settings.speedMode = SpeedLevel.SPEED_NORMAL
                    flightViewModel.sendSetting(settings)
                }

                else -> {
                    if (flightViewModel.isSpeedGearAllowed()) {
                        settings.speedMode = SpeedLevel.SPEED_HIGH
                        flightViewModel.sendSetting(settings)
                    }
                }
            }
        }
        // When the disabled selector is tapped, the toast gives the first blocking reason in this
        // order: beginner lock, return in progress, landing.
        mBind.speedSelection.setOnDisableListener {
            if (connectViewModel.isConnect() && flightViewModel.speedGearEnabledLive.value == true) {
                if (flightViewModel.isLandingLocked()) {
                    FragmentToast.showToastResource(
                        this,
                        R.string.Toast_The_current_parameters_are_not_adjustable_in_Beginner_Mode
                    )
                } else if (flightViewModel.isReturning()) {
                    FragmentToast.showToastResource(
                        this,
                        R.string.Toast_During_the_return_home_it_is_not_possible_to_switch_the_speed_gear
                    )
                } else if (flightViewModel.isLanding()) {
                    FragmentToast.showToastResource(
                        this,
                        R.string.Toast_When_landing_cannot_switch_speed_gears
                    )
                }
            }
        }
        // The tapped position is shown at once, and the confirm dialog decides whether it is sent.
        // Cancelling restores the position from lostActionLive.
        mBind.lostSelection.setListener { index, _ ->
            mBind.lostSelection.setIndex(index)
            showSignalLostDialog(index)
        }
        // Toggles between RETURN and RETURN_TO_120M and sends the result. Any other current
        // action, such as LAND, becomes RETURN_TO_120M.
        mBind.tvLost120.setOnClickListener {
            if (flightViewModel.lostActionLive.value == LostAction2.RETURN_TO_120M) {
                setLostAction(LostAction2.RETURN)
            } else {
                setLostAction(LostAction2.RETURN_TO_120M)
            }
        }
        mBind.returnHeightImage.setOnClickListener { showGuideVideo() }
        // The guide video opens by itself only on the first user drag. The preference key is set
        // before the video is shown, so later drags skip it even if the video is closed at once.
        mBind.sbReturnHeight.setOnSeekListener { _, _, progress, fromUser ->
            if (fromUser) {
                if (!PreferenceStore.PreferenceStoreFactory.getInstance()
                        .getBoolean("key_is_auto_show_return_height_guide_video", false)
                ) {
                    PreferenceStore.PreferenceStoreFactory.getInstance()
                        .putValue("key_is_auto_show_return_height_guide_video", true)
                    showGuideVideo()
                }
                // Only user drags update the return height. The value is sent when the drag stops.
                flightViewModel.returnHeight.value = progress
            }
        }
        // While the aircraft is returning, the release is undone by reloading the stored return
        // height. Otherwise the height is sent, and the limit is raised first if the new return
        // height is above it.
        mBind.sbReturnHeight.setOnStopSeekListener { _, _, _ ->
            if (flightViewModel.isReturning()) {
                flightViewModel.returnHeight.value =
                    flightViewModel.settingsLive.value?.returnHeight
            } else {
                val returnHeight = flightViewModel.returnHeight.value ?: 0
                // Example: the limit is 100 and the return height is dragged to 110.
                // updateMaxHeight(110) runs first. limitHeightLive is read afterwards, so the
                // settings sent carry whatever limit it holds by then.
                if (returnHeight > (flightViewModel.limitHeightLive.value ?: 0)) {
                    flightViewModel.updateMaxHeight(returnHeight)
                }
                val settings = flightViewModel.createSettings()
                settings.returnHeight = flightViewModel.returnHeight.value!!
                settings.limitHeight = flightViewModel.limitHeightLive.value!!
                flightViewModel.sendSetting(settings)
            }
        }
        // When the disabled bar is tapped, the toast gives the first reason in this order:
        // beginner lock, then return in progress.
        mBind.sbReturnHeight.setOnDisableListener {
            if (connectViewModel.isConnect()) {
                if (flightViewModel.isLandingLocked()) {
                    FragmentToast.showToastResource(
                        this,
                        R.string.Toast_The_current_parameters_are_not_adjustable_in_Beginner_Mode
                    )
                } else if (flightViewModel.isReturning()) {
                    FragmentToast.showToastResource(
                        this,
                        R.string.Settings_Safety_Return_Minimum_Return_Altitude_tips
                    )
                }
            }
        }
        // Dragging changes only the view-model value through updateMaxHeight. Nothing reaches the
        // aircraft until release.
        mBind.sbHeight.setOnSeekListener { _, _, progress, fromUser ->
            if (fromUser) {
                flightViewModel.updateMaxHeight(progress)
            }
        }
        // When isMaxHeightLimited() holds, the drag is rejected and the stored limit is restored.
        // Otherwise the return height is clamped so it never ends above the new limit.
        mBind.sbHeight.setOnStopSeekListener { _, _, progress ->
            if (flightViewModel.isMaxHeightLimited()) {
                FragmentToast.showToastResource(
                    this,
                    R.string.Toast_virtual_fence_failed_to_be_configured_altitude_limit
                )
                flightViewModel.updateMaxHeight(flightViewModel.settingsLive.value?.limitHeight)
            } else {
                // Example: the return height is 60 and the limit is dragged to 40. returnHeight
                // becomes 40, and both values go out in the same settings.
                if (progress < (flightViewModel.returnHeight.value ?: 0)) {
                    flightViewModel.returnHeight.value = progress
                }
                val maxHeight =
                    if (remoteIdViewModel.regionCodeLive.value == RegionCode.JAPAN) 150 else 120
                // The disclaimer is shown only when the limit crosses the regional threshold from
                // at or below it. Example: threshold 120, stored 120, dragged to 130 shows the
                // dialog. If 130 was already stored, the change is sent without it.
                if (progress > maxHeight && (flightViewModel.settingsLive.value?.limitHeight
                        ?: 0) <= maxHeight
                ) {
                    showAltitudeWarning(progress)
                } else {
                    val settings = flightViewModel.createSettings()
                    settings.returnHeight = flightViewModel.returnHeight.value!!
                    settings.limitHeight = flightViewModel.limitHeightLive.value!!
                    flightViewModel.sendSetting(settings)
                }
            }
        }
        mBind.sbHeight.setOnDisableListener {
            if (flightViewModel.isLandingLocked() && connectViewModel.isConnect()) {
                FragmentToast.showToastResource(
                    this,
                    R.string.Toast_The_current_parameters_are_not_adjustable_in_Beginner_Mode
                )
            }
        }
        mBind.sbDistance.setOnSeekListener { _, _, progress, fromUser ->
            if (fromUser) flightViewModel.updateMaxDistance(progress)
        }
        // The distance limit cannot be set below the aircraft's current horizontal distance. A
        // rejected value is replaced by the stored limit.
        mBind.sbDistance.setOnStopSeekListener { _, _, progress ->
            val horizontalDistance =
                flightViewModel.aircraftInfoLive.value?.horizontalDistance ?: 0f
            // Example: the aircraft is 300 away and the bar is released at 250. The rejection
            // toast appears and the bar goes back. Releasing at 350 sends limitDistance 350.
            if (progress < horizontalDistance) {
                FragmentToast.showToastResource(
                    this,
                    R.string.Toast_virtual_fence_failed_to_be_configured_distance_limit
                )
                flightViewModel.updateMaxDistance(flightViewModel.settingsLive.value?.limitDistance)
            } else {
                val settings = flightViewModel.createSettings()
                settings.limitDistance = progress
                flightViewModel.sendSetting(settings)
            }
        }
        mBind.sbDistance.setOnDisableListener {
            if (flightViewModel.isLandingLocked() && connectViewModel.isConnect()) {
                FragmentToast.showToastResource(
                    this,
                    R.string.Toast_The_current_parameters_are_not_adjustable_in_Beginner_Mode
                )
            }
        }
        // The switch is sent through the remote-controller view model's heartbeat, not the flight
        // settings. The result comes back through resultDataLive.
        mBind.csvSilence.setOnCheckChangeListener {
            settingsViewModel.setSilenceFly(it)
            settingsViewModel.setReady(false)
            settingsViewModel.startHeartbeat()
        }
        mBind.switchBtnNoLimit.setOnCheckChangeListener {
            val settings = flightViewModel.createSettings()
            // Checking the switch sends 65535 as the distance limit and unchecking it sends 4000.
            // The distanceLimitLive observer then updates the bar and switch from what the
            // aircraft reports.
            settings.limitDistance = if (it) 65535 else 4000
            flightViewModel.sendSetting(settings)
        }
        mBind.switchBtnNoLimit.setOnDisableListener {
            if (flightViewModel.isLandingLocked() && connectViewModel.isConnect()) {
                FragmentToast.showToastResource(
                    this,
                    R.string.Toast_The_current_parameters_are_not_adjustable_in_Beginner_Mode
                )
            }
        }

        // The value is stored before the LiveData is set, so anything reacting to the LiveData
        // already finds it in storage.
        mBind.flightSafeSwitch.setOnCheckChangeListener {
            PreferenceStore.PreferenceStoreFactory.getInstance().putValue("key_fly_safety_tips", it)
            flightViewModel.flySafetyTipsLive.value = it
        }

        ViewUtils.throttleClick(mBind.tvArReturnSetting) {
            connectViewModel.guideVisibleLive.value = true
        }
        // With location on and permission granted, the action depends on region and position. A
        // known region opens the region's setting screen, and only when remote-ID status is 1. An
        // unknown region, or a phone in a restricted area, gets the network/remote-ID dialog.
        mBind.rlRid.setOnClickListener {
            if (PermissionHelper.isLocationEnabled(requireContext())
                && PermissionHelper.isLocationGranted(requireContext())
            ) {
                if (remoteIdViewModel.regionCodeLive.value != RegionCode.UNKNOWN) {
                    // The restricted-area check runs before the region switch, so a restricted
                    // position shows the dialog even in a supported region.
                    if (MapUtil.isInRestrictedArea(FeatureFlags.getCurrentPoint().toCommonLatLng())) {
                        showRemoteIdDialog()
                    } else {
                        when (remoteIdViewModel.regionCodeLive.value) {
                            RegionCode.AMERICA, RegionCode.EUROPE -> {
                                if (remoteIdViewModel.remoteIdStatusLive.value == 1) {
                                    connectViewModel.showRemoteIdSettingLive.value = true
                                }
                            }

                            RegionCode.JAPAN -> {
                                if (remoteIdViewModel.remoteIdStatusLive.value == 1) {
                                    connectViewModel.showJapanRemoteIdLive.value = true
                                }
                            }

                            RegionCode.CHINA -> {}

                            else -> FragmentToast.showToastResource(
                                this,
                                R.string.Toast_Remote_ID_function_is_not_supported_in_the_current_flight_region
                            )
                        }
                    }
                } else {
                    showRemoteIdDialog()
                }
            } else {
                // Without location access, the row only asks for it. PermissionCallbacks ignores
                // the result, so the user has to tap again after granting.
                PermissionHelper.requestLocationWithGps(
                    requireActivity() as AppCompatActivity,
                    PermissionCallbacks()
                )
            }
        }
        // Sends 1 or 0 under the single-takeoff key. The displayed state is then set by
        // singleTakeoffLive.
        mBind.csvSingleTakeoff.setOnCheckChangeListener { checked ->
            KeyCommandSender.getInstance()
                .sendValue(CommandCatalog.getSingleTakeoffKey(), if (checked) 1 else 0)
        }
        ViewUtils.throttleClick(mBind.imgSingleTakeoffMarker) {
            SingleTakeoffTipDialog(false, RockerMode.AMERICAN_HANDS, 0).show(requireActivity())
        }
        // Hand-mode taps send 0 for C1 and 1 for C2, and only when that mode is not already
        // active, so repeated taps send nothing.
        ViewUtils.throttleClick(mBind.tvSingleTakeoffC1Left) {
            if (flightViewModel.handModeLive.value != 0) {
                KeyCommandSender.getInstance()
                    .sendValue(CommandCatalog.SUB_29, 0)
            }
        }
        ViewUtils.throttleClick(mBind.tvSingleTakeoffC2Right) {
            if (flightViewModel.handModeLive.value != 1) {
                KeyCommandSender.getInstance()
                    .sendValue(CommandCatalog.SUB_29, 1)
            }
        }

        // Turning the feature on sends 1 at once. Turning it off puts the check back and waits for
        // openLandingProtectionConfirm, so 0 is sent only on confirm.
        mBind.csvLandingProtection.setOnCheckChangeListener {
            if (it) KeyCommandSender.getInstance()
                .sendValue(CommandCatalog.getLandingProtectionKey(), 1)
            else {
                mBind.csvLandingProtection.setChecked(true)
                openLandingProtectionConfirm()
            }
        }


        // Enabling sends 1 directly. Disabling asks first. Cancel re-checks the switch, and only
        // confirm sends 0.
        mBind.csvStopMidflight.setOnCheckChangeListener {
            if (it) {
                KeyCommandSender.getInstance()
                    .sendValue(CommandCatalog.SUB_19, 1)
            } else {
                DialogManager.getInstance().showTwoButton(
                    requireActivity(),
                    getString(R.string.Popup_Confirm_to_disable_Emergency_Propeller_Stop_MidFlight_title),
                    getString(R.string.Popup_Confirm_to_disable_Emergency_Propeller_Stop_MidFlight_tip),
                    {
                        KeyCommandSender.getInstance()
                            .sendValue(CommandCatalog.SUB_19, 0)
                    },
                    getString(R.string.Button_Confirm),
                    getString(R.string.Button_Cancel),
                    cancelCallback = {
                        mBind.csvStopMidflight.setChecked(true)
                    }
                )
            }
        }

        // Turning the switch on runs getTakeoffBlockReason. A result of 0 opens the confirm
        // dialog. Any other result unchecks the switch and shows that message. Turning it off ends
        // dynamic return at once.
        mBind.switchDynamicReturnPoint.setOnCheckChangeListener {
            if (it) {
                val errorScript = getTakeoffBlockReason()

                if (errorScript == 0) {
                    showDynamicHomeDialog()
                } else {
                    mBind.switchDynamicReturnPoint.setChecked(false)
                    // The distance message takes a formatted 500 as an argument, so it is shown
                    // through getString with formatAltitudeDefault. All other reasons are plain
                    // resource toasts.
                    if (errorScript == R.string.Toast_This_function_can_only_be_used_when_the_distance_between_the_remote_controller_and_the_aircraft_is_less_than_500) FragmentToast.showToast(
                        this@SettingSecurityFragment,
                        getString(
                            R.string.Toast_This_function_can_only_be_used_when_the_distance_between_the_remote_controller_and_the_aircraft_is_less_than_500, flightViewModel.formatAltitudeDefault(500)
                        )
                    ) else FragmentToast.showToastResource(this@SettingSecurityFragment, errorScript)
                }
            } else {
                flightViewModel.setStudioMode(false)
                FragmentToast.showToast(
                    this@SettingSecurityFragment,
                    getString(R.string.Toast_The_aircraft_has_exited_dynamic_RTH)
                )
            }
        }
        mBind.switchDynamicReturnPoint.setOnDisableListener {
            if (flightViewModel.isLandingLocked() && connectViewModel.isConnect()) {
                FragmentToast.showToast(
                    this,
                    getString(R.string.Toast_The_current_parameters_are_not_adjustable_in_Beginner_Mode)
                )
            }
        }

        // The check is undone at once. Turning on needs the dialog's confirm to send 1. Turning
        // off sends 0 directly. The switch then follows droneStateLive and cameraStateLiveFlow.
        mBind.csvPropellerGuards.setOnCheckChangeListener {
            mBind.csvPropellerGuards.setChecked(!it)

            if (it) showPropellerGuardDialog() else flightViewModel.setPropellerGuard(0)
        }

        // Same pattern as the propeller guard, through the remote-ID view model: confirm sends 1,
        // and turning off sends 0 without a dialog.
        mBind.csvLowAltitudeFollow.setOnCheckChangeListener {
            mBind.csvLowAltitudeFollow.setChecked(!it)

            if (it) {
                showLowAltitudeDialog()
            } else {
                remoteIdViewModel.setLowAltitudeFollow(0)
            }
        }
    }

    /**
     * Sends beginner mode together with a reset of the limits. The reset method applied depends on
     * whether the mode is turned on or off.
     */
    fun setBeginnerModeState(isOpen: Boolean) {
        val settings = flightViewModel.createSettings()
        settings.isBeginnerModeOpen = isOpen
        if (isOpen) settings.resetSafeLimits() else settings.resetLimits()
        flightViewModel.sendSetting(settings)
    }

    fun refreshArReturnView() {
        ViewUtils.setInteractiveAndAlpha(
            mBind.tvArReturnSetting,
            connectViewModel.isConnect()
        )
    }

    /**
     * The switch is usable only while connected and not returning or landing. In that state,
     * factory mode or a true login flag allows changes. Otherwise the switch is locked and
     * beginner mode is sent as on.
     */
    fun refreshBeginnerModeState() {
        val enabled =
            connectViewModel.isConnect() && !flightViewModel.isReturning() && !flightViewModel.isLanding()
        if (enabled) {
            LogUtil.debug("activeStatus=${connectViewModel.activateStatusLive.value},isLogin=${connectViewModel.activeStatusLiveFlow.value}")
            if (connectViewModel.activateStatusLive.value == ActivateStatus.FACTORY_MODE) {
                mBind.csvBeginner.setSwitchButtonEnable(true)
                ViewUtils.setInteractiveAndAlpha(mBind.csvBeginner, true)
            } else if (connectViewModel.activeStatusLiveFlow.value == true) {
                mBind.csvBeginner.setSwitchButtonEnable(true)
                ViewUtils.setInteractiveAndAlpha(mBind.csvBeginner, true)
            } else {
                // The row stays fully visible while its switch is locked, so taps reach the
                // disable listener and its login toast. This branch also sends beginner-on
                // settings each time the method runs with these conditions.
                mBind.csvBeginner.setSwitchButtonEnable(false)
                ViewUtils.setInteractiveAndAlpha(mBind.csvBeginner, true)
                setBeginnerModeState(true)
            }
        } else {
            mBind.csvBeginner.setSwitchButtonEnable(false)
            ViewUtils.setInteractiveAndAlpha(mBind.csvBeginner, false)
        }
    }

    /**
     * Colours the height bar and value text by comparing the current limit with the regional
     * threshold. Example: in RegionCode.JAPAN a limit of 160 is above 150, so the bar turns red
     * and the warning tip appears. 150 stays blue.
     */
    fun updateAltitudeSeekBarColor() {
        val defaultColor = ContextCompat.getColor(requireContext(), R.color.setting_text_blue)
        val progressDrawable = mBind.sbHeight.progressDrawable as LayerDrawable
        val color: Int

        val maxHeight =
            if (remoteIdViewModel.regionCodeLive.value == RegionCode.JAPAN) 150 else 120
        if ((flightViewModel.limitHeightLive.value ?: 0) > maxHeight) {
            color = ContextCompat.getColor(requireContext(), R.color.red)
            mBind.tvHeightValue.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
            mBind.altitudeCarefulTipsText.visibility = View.VISIBLE
            mBind.altitudeCarefulTipsText.text = getString(
                R.string.Settings_Safety_Virtual_Fence_Altitude_Limit_tips, flightViewModel.formatAltitudeDefault(maxHeight)
            )
        } else {
            color = defaultColor
            mBind.tvHeightValue.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            mBind.altitudeCarefulTipsText.visibility = View.GONE
        }
        // Recolours layer 2 of the bar's progress drawable. The cast needs a LayerDrawable with at
        // least three layers. PorterDuff SRC replaces the layer's colour instead of tinting it.
        progressDrawable.getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC)
    }

    /**
     * America, Europe and Japan get the available message with the learn-more text. China gets its
     * own message without it. Any other region, or null, hides both remote-ID texts.
     */
    fun updateRemoteIdStatus(regionCode: RegionCode?) {
        when (regionCode) {
            RegionCode.AMERICA, RegionCode.EUROPE, RegionCode.JAPAN -> {
                showRemoteIdMessage(R.string.Overseas_Toast_Remote_ID_feature_available, true)
            }

            RegionCode.CHINA -> {
                showRemoteIdMessage(R.string.Friendly_tips_Remote_ID_is_functioning_properly, false)
            }

            else -> {
                mBind.tvOpenRid.visibility = View.GONE
                mBind.remoteIdTipText.visibility = View.GONE
            }
        }
    }

    /**
     * tvOpenRid is hidden first. Only status 1 with showLearnMore shows it again, so it never
     * stays visible from an earlier call.
     */
    fun showRemoteIdMessage(messageId: Int, showLearnMore: Boolean) {
        mBind.tvOpenRid.visibility = View.GONE

        // Status 1 shows the given message with no icon. Status 2 shows the malfunction message
        // with the warning icon. Any other status, including null, hides the tip.
        when (remoteIdViewModel.remoteIdStatusLive.value) {
            1 -> {
                showRemoteIdTip(messageId, 0)
                if (showLearnMore) {
                    mBind.tvOpenRid.visibility = View.VISIBLE
                    // The learn-more text reads "Enabled" only when remoteIdTipsLive has content.
                    // Otherwise the view is visible but empty.
                    mBind.tvOpenRid.text =
                        if (remoteIdViewModel.remoteIdTipsLive.value.isNullOrEmpty()) "" else getString(
                            R.string.Enabled
                        )
                }
            }

            // Outside China, status 2 also shows a toast. Because updateRemoteIdStatus runs again
            // on each status or region notification, the toast can appear more than once.
            2 -> {
                if (remoteIdViewModel.regionCodeLive.value != RegionCode.CHINA) {
                    FragmentToast.showToastResource(
                        this,
                        R.string.Toast_Remote_ID_malfunction_Please_contact_customer_support
                    )
                }
                showRemoteIdTip(
                    R.string.Toast_Remote_ID_malfunction_Please_contact_customer_support,
                    R.mipmap.icon_careful
                )
            }

            else -> {
                mBind.remoteIdTipText.visibility = View.GONE
            }
        }
    }

    /**
     * Passing 0 as iconId clears the start drawable, since compound drawable setters treat 0 as no
     * drawable.
     */
    fun showRemoteIdTip(textId: Int, iconId: Int) {
        mBind.remoteIdTipText.visibility = View.VISIBLE
        mBind.remoteIdTipText.text = getString(textId)
        mBind.remoteIdTipText.setCompoundDrawablesRelativeWithIntrinsicBounds(iconId, 0, 0, 0)
    }

    /**
     * Single takeoff is usable only while connected with one of the three named stick modes. Any
     * other mode, or null, dims the title, switch and tip together.
     */
    fun updateSingleTakeoffSwitch() {
        if (connectViewModel.isConnect() && (flightViewModel.rockerModeLive.value == RockerMode.AMERICAN_HANDS || flightViewModel.rockerModeLive.value == RockerMode.JAPAN_HANDS || flightViewModel.rockerModeLive.value == RockerMode.CUSTOM_HANDS)) {
            ViewUtils.setInteractiveAndAlpha(mBind.tvSingleTakeoffTitle, true)
            ViewUtils.setInteractiveAndAlpha(mBind.csvSingleTakeoff, true)
            ViewUtils.setInteractiveAndAlpha(mBind.tvSingleTakeoffContent, true)
            mBind.csvSingleTakeoff.setViewEnable(true)
        } else {
            ViewUtils.setInteractiveAndAlpha(mBind.tvSingleTakeoffTitle, false)
            ViewUtils.setInteractiveAndAlpha(mBind.csvSingleTakeoff, false)
            ViewUtils.setInteractiveAndAlpha(mBind.tvSingleTakeoffContent, false)
            mBind.csvSingleTakeoff.setViewEnable(false)
        }
    }

    /**
     * The same formatted 30 height fills both placeholders. Only the string resource depends on
     * isAtom3().
     */
    fun setBeginnerModeTipsText() {
        val height30m = flightViewModel.formatAltitudeDefault(30)
        if (ModelProvider.isAtom3()) {
            mBind.csvBeginner.setContent(
                getString(
                    R.string.ATOM3_Settings_Safety_Flight_Mode_Beginner_Mode_tips, height30m, height30m
                )
            )
        } else {
            mBind.csvBeginner.setContent(
                getString(
                    R.string.Settings_Safety_Flight_Mode_Beginner_Mode_tips, height30m, height30m
                )
            )
        }
    }

    /**
     * Region table, as maximum bar value and warning threshold: Japan 800 and 150, Europe 120 and
     * 120, unknown or Taiwan 120 and 120, any other region 800 and 120.
     */
    fun setAltitudeLimitViews() {
        val regionCode = remoteIdViewModel.regionCodeLive.value
        when (regionCode) {
            RegionCode.JAPAN -> {
                flightViewModel.maxHeightLive.value = 800
                flightViewModel.altitudeLimitLive.value = 150
            }

            RegionCode.EUROPE -> {
                flightViewModel.maxHeightLive.value = 120
                flightViewModel.altitudeLimitLive.value = 120
            }

            RegionCode.UNKNOWN, RegionCode.TAIWAN -> {
                flightViewModel.maxHeightLive.value = 120
                flightViewModel.altitudeLimitLive.value = 120
            }

            else -> {
                flightViewModel.maxHeightLive.value = 800
                flightViewModel.altitudeLimitLive.value = 120
            }
        }
        // The bar's range is rebuilt with the new maximum. The current limit stays as the value
        // even if it is above that maximum. The droneStateLive observer later pulls such a limit
        // down.
        mBind.sbHeight.setRange(
            flightViewModel.limitHeightLive.value!!,
            10,
            flightViewModel.maxHeightLive.value!!
        )

        // Unlike the header built in the imperialLive observer, this one uses the regional
        // maximum. Example: Europe gives "title(10~120m)" when toFeetInt passes metres through and
        // the unit is "m".
        val text = String.format(
            "%s(%d~%d%s)",
            getString(R.string.Settings_Safety_Virtual_Fence_Altitude_Limit_title),
            flightViewModel.toFeetInt(10),
            flightViewModel.toFeetInt(flightViewModel.maxHeightLive.value!!),
            flightViewModel.unitLive.value
        )
        mBind.tvHeightLimit.text = text
        updateAltitudeSeekBarColor()
    }

    /**
     * Hides the dialog and drops the reference, so showNetworkDialog's isShowing check starts
     * fresh.
     */
    fun dismissNetworkDialog() {
        networkDialog?.hideDialog()
        networkDialog = null
    }

    /**
     * A one-button notice whose text comes from DroneModelResources. It sends nothing. The
     * reference is kept only so connection loss can dismiss it.
     */
    fun showExitBeginnerDialog() {
        val dialog = DialogManager.getInstance()
            .showOneButton(
                requireActivity(),
                getString(R.string.Popup_Exit_Beginner_Mode_title),
                DroneModelResources.getExitBeginnerTip(requireActivity()),
                getString(R.string.Button_Confirm)
            )
        exitBeginnerDialog = dialog
    }

    /**
     * Shown only for DroneModel.ATOM3. It is usable only while connected with aircraftModeLive in
     * MODE_GPS, so in any other mode it stays visible but dimmed.
     */
    fun updateLandingProtection() {
        if (flightViewModel.droneModelLive.value == DroneModel.ATOM3) {
            mBind.csvLandingProtection.visibility = View.VISIBLE
            if (connectViewModel.isConnect() && (flightViewModel.aircraftModeLive.value == FlightMode.MODE_GPS)) {
                ViewUtils.setInteractiveAndAlpha(mBind.csvLandingProtection, true)
                mBind.csvLandingProtection.setSwitchButtonEnable(true)
            } else {
                ViewUtils.setInteractiveAndAlpha(mBind.csvLandingProtection, false)
                mBind.csvLandingProtection.setSwitchButtonEnable(false)
            }
        } else {
            mBind.csvLandingProtection.visibility = View.GONE
        }
    }

    /**
     * Confirm sends 0 under the landing-protection key. Cancel restores the switch from
     * landingProtectionLive, since the listener had re-checked it before opening this dialog.
     */
    fun openLandingProtectionConfirm() {
        val dialog = DialogManager.getInstance().showTwoButton(
            requireActivity(),
            getString(R.string.Popup_Confirm_to_disable_Soft_Landing_Protection_title),
            getString(R.string.Switch_Landing_Protection_tip),
            {
                KeyCommandSender.getInstance()
                    .sendValue(CommandCatalog.getLandingProtectionKey(), 0)
            },
            getString(R.string.Button_Confirm),
            getString(R.string.Button_Cancel),
            cancelCallback = {
                val set = flightViewModel.landingProtectionLive.value
                if (set != null) {
                    mBind.csvLandingProtection.setChecked(set)
                }
            }
        )
        landingProtectionDialog = dialog
    }

    /**
     * The lost-action controls follow the same gate as beginner mode: connected and neither
     * returning nor landing. The selector uses setEnabled, while the text views use the
     * interactive-and-alpha helper.
     */
    fun setFlightLostUi() {
        if (connectViewModel.isConnect() && !flightViewModel.isReturning() && !flightViewModel.isLanding()) {
            ViewUtils.setInteractiveAndAlpha(mBind.tvFlightLost, true)
            mBind.lostSelection.setEnabled(true)
            ViewUtils.setInteractiveAndAlpha(mBind.tvLost120, true)
            ViewUtils.setInteractiveAndAlpha(mBind.tvLostActionWarning, true)
        } else {
            mBind.lostSelection.setEnabled(false)
            ViewUtils.setInteractiveAndAlpha(mBind.tvFlightLost, false)
            ViewUtils.setInteractiveAndAlpha(mBind.tvLost120, false)
            ViewUtils.setInteractiveAndAlpha(mBind.tvLostActionWarning, false)
        }
    }

    /**
     * This dialog is dismissed only if visible, and its reference is kept, unlike the
     * hideDialog-and-clear helpers.
     */
    private fun dismissAltitudeWarningDialog() {
        val dialog = altitudeWarningDialog
        if (dialog != null && dialog.isVisible) {
            dialog.dismiss()
        }
    }

    /**
     * The disclaimer states the regional threshold from altitudeLimitLive, or 120 when that is
     * null, not the requested height. Agree sends limitHeight. Cancel restores the stored limit
     * through updateMaxHeight.
     */
    private fun showAltitudeWarning(limitHeight: Int) {
        val curHeight = flightViewModel.altitudeLimitLive.value ?: 120
        altitudeWarningDialog = DialogManager.getInstance().showTwoButton(
            requireActivity(),
            getString(R.string.Popup_Disclaimer_title),
            getString(
                R.string.Popup_Disclaimer_Settings_You_are_altering_the_maximum_altitude_setting, flightViewModel.formatAltitudeDefault(curHeight)
            ),
            {
                setLimitHeight(limitHeight)
            },
            getString(R.string.Button_Agree),
            cancelCallback = {
                flightViewModel.updateMaxHeight(flightViewModel.settingsLive.value?.limitHeight)
            })
    }

    /**
     * Sends only a limit change. The return height goes out unchanged from the rest of
     * createSettings.
     */
    private fun setLimitHeight(limitHeight: Int) {
        val settings = flightViewModel.createSettings()
        settings.limitHeight = limitHeight
        flightViewModel.sendSetting(settings)
    }

    /**
     * Also called through the companion's applyLostAction. The selector and toggle update only
     * when lostActionLive reports the new action.
     */
    fun setLostAction(lostAction: LostAction2) {
        val settings = flightViewModel.createSettings()
        settings.lostAction = lostAction
        flightViewModel.sendSetting(settings)
    }

    /**
     * The whole speed row is dimmed when disconnected or when the speed gear is off. When it is
     * shown, the selector is still locked during beginner lock, return or landing, so the disable
     * listener's toasts apply.
     */
    private fun updateSpeedGear() {
        if (connectViewModel.isConnect() && flightViewModel.speedGearEnabledLive.value == true) {
            ViewUtils.setInteractiveAndAlpha(mBind.speedSet, true)
            if (!flightViewModel.isLandingLocked() && !flightViewModel.isReturning() && !flightViewModel.isLanding()) {
                mBind.speedSelection.setEnabledAs(true)
            } else {
                mBind.speedSelection.setEnabledAs(false)
            }
        } else {
            ViewUtils.setInteractiveAndAlpha(mBind.speedSet, false)
            // The disconnected branch uses setEnabled, while the branch above uses setEnabledAs.
            // Both are methods of the selector view.
            mBind.speedSelection.setEnabled(false)
        }
    }

    /**
     * Marking the network tip as shown on destroy stops the dialog from returning the next time
     * this fragment is created in the same activity, because the value lives in the
     * activity-scoped view model.
     */
    override fun onDestroy() {
        hideUnitPicker()
        dismissGuideVideoDialog()
        dismissNetworkDialog()
        flightViewModel.networkTipShownLive.value = true
        super.onDestroy()
    }


    /**
     * Hiding the fragment closes the unit popup, which would otherwise stay over another screen.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            hideUnitPicker()
        }
    }

    /**
     * Hides the dialog and clears the field, so a later dismiss call does nothing.
     */
    fun dismissDynamicHomeDialog() {
        dynamicHomeDialog?.hideDialog()
        dynamicHomeDialog = null
    }

    /**
     * Dismissed only when visible. The field keeps the dialog, and a later call checks isVisible
     * again.
     */
    fun dismissFlightLostDialog() {
        val dialog = flightLostDialog
        if (dialog != null && dialog.isVisible) {
            dialog.dismiss()
        }
    }

    fun dismissRemoteIdDialog() {
        remoteIdDialog?.hideDialog()
        remoteIdDialog = null
    }

    fun dismissLowAltitudeDialog() {
        lowAltitudeDialog?.hideDialog()
        lowAltitudeDialog = null
    }

    fun dismissPropellerGuardDialog() {
        propellerGuardDialog?.hideDialog()
        propellerGuardDialog = null
    }

    private fun dismissGuideVideoDialog() {
        guideVideoDialog?.hideDialog()
        guideVideoDialog = null
    }

    fun dismissBeginnerModeDialog() {
        beginnerModeDialog?.hideDialog()
        beginnerModeDialog = null
    }

    fun dismissLandingProtectionDialog() {
        landingProtectionDialog?.hideDialog()
        landingProtectionDialog = null
    }

    fun dismissExitBeginnerDialog() {
        val dialog = exitBeginnerDialog
        if (dialog != null && dialog.isVisible) {
            dialog.dismiss()
        }
    }

    /**
     * Binds the four unit rows. Each choice writes the three FlightSettings flags, then
     * imperialLive, which makes the imperialLive observer rebuild the texts. Example: index 1 sets
     * imperial false, kilometre true, mile false.
     */
    fun showUnitPicker() {
        mBind.unitModeSelector.bindItems(
            requireActivity(), unitItems, { index, _ ->
            when (index) {
                0 -> {
                    FlightSettings.setImperial(false)
                    FlightSettings.setKilometer(false)
                    FlightSettings.setMile(false)
                    flightViewModel.imperialLive.value = false
                }

                1 -> {
                    FlightSettings.setImperial(false)
                    FlightSettings.setKilometer(true)
                    FlightSettings.setMile(false)
                    flightViewModel.imperialLive.value = false
                }

                2 -> {
                    FlightSettings.setImperial(true)
                    FlightSettings.setKilometer(false)
                    FlightSettings.setMile(false)
                    flightViewModel.imperialLive.value = true
                }

                else -> {
                    FlightSettings.setImperial(true)
                    FlightSettings.setKilometer(false)
                    FlightSettings.setMile(true)
                    flightViewModel.imperialLive.value = true
                }
            }
            // After a unit change, image transfer is restarted through the remote-ID view model,
            // but only if a camera exists and reports a connection.
            val camera = DeviceManager.getCamera()
            if (camera != null && camera.isConnected()) {
                remoteIdViewModel.startImageTransfer()
            }
        }, mBind.layoutSetting, mBind.tvCommonTitle
        )
    }

    /**
     * checkInitialization guards mBind, because this can run from onDestroy or onHiddenChanged
     * when the binding may not be there.
     */
    fun hideUnitPicker() {
        if (checkInitialization()) {
            mBind.unitModeSelector.dismissPopup()
        }
    }

    /**
     * Dims or restores every battery label in the header for the current model and sets which
     * header is visible. The cell voltage labels exist only in the status binding.
     */
    fun setTemperatureVisible(visible: Boolean) {
        if (ModelProvider.isAtom3()) {
            val binding = mBind.statusBinding
            ViewUtils.setInteractiveAndAlpha(binding.tvTempValue, visible)
            ViewUtils.setInteractiveAndAlpha(binding.tvTemperatureTips, visible)
            ViewUtils.setInteractiveAndAlpha(binding.tvCurrent, visible)
            ViewUtils.setInteractiveAndAlpha(binding.tvCurrentValue, visible)
            ViewUtils.setInteractiveAndAlpha(binding.tvVoltageTips, visible)
            ViewUtils.setInteractiveAndAlpha(binding.tvVoltage, visible)
            ViewUtils.setInteractiveAndAlpha(binding.tvRecycleValue, visible)
            ViewUtils.setInteractiveAndAlpha(binding.tvCycleTimeTips, visible)
            ViewUtils.setInteractiveAndAlpha(binding.tvVol1, visible)
            ViewUtils.setInteractiveAndAlpha(binding.tvVol2, visible)
            ViewUtils.setInteractiveAndAlpha(binding.tvVol1Text, visible)
            ViewUtils.setInteractiveAndAlpha(binding.tvVol2Text, visible)
            mBind.toolbarBinding.root.visibility = View.GONE
            mBind.statusBinding.root.visibility = View.VISIBLE
        } else {
            val toolbar = mBind.toolbarBinding
            ViewUtils.setInteractiveAndAlpha(toolbar.tvTempValue, visible)
            ViewUtils.setInteractiveAndAlpha(toolbar.tvTemperatureTips, visible)
            ViewUtils.setInteractiveAndAlpha(toolbar.tvCurrent, visible)
            ViewUtils.setInteractiveAndAlpha(toolbar.tvCurrentValue, visible)
            ViewUtils.setInteractiveAndAlpha(toolbar.tvVoltageTips, visible)
            ViewUtils.setInteractiveAndAlpha(toolbar.tvVoltage, visible)
            ViewUtils.setInteractiveAndAlpha(toolbar.tvRecycleValue, visible)
            ViewUtils.setInteractiveAndAlpha(toolbar.tvCycleTimeTips, visible)
            mBind.toolbarBinding.root.visibility = View.VISIBLE
            mBind.statusBinding.root.visibility = View.GONE
        }
    }

    /**
     * The one-hand layout appears only while connected in CUSTOM_HANDS. Its C1/C2 buttons respond
     * only while single takeoff is on.
     */
    fun refreshSingleTakeoff() {
        if (connectViewModel.isConnect() && flightViewModel.rockerModeLive.value == RockerMode.CUSTOM_HANDS) {
            mBind.oneHandFlyModeLayout.visibility = View.VISIBLE
            if (flightViewModel.singleTakeoffLive.value == true) {
                ViewUtils.setInteractiveAndAlpha(mBind.tvSingleTakeoffC1Left, true)
                ViewUtils.setInteractiveAndAlpha(mBind.tvSingleTakeoffC2Right, true)
            } else {
                ViewUtils.setInteractiveAndAlpha(mBind.tvSingleTakeoffC1Left, false)
                ViewUtils.setInteractiveAndAlpha(mBind.tvSingleTakeoffC2Right, false)
            }
        } else {
            mBind.oneHandFlyModeLayout.visibility = View.GONE
        }
    }

    /**
     * Position 1 maps to LAND, position 2 to HOVER, and any other position to RETURN, for both the
     * message and the action sent. Confirming position 0 therefore sends RETURN even when
     * RETURN_TO_120M is active.
     */
    fun showSignalLostDialog(position: Int) {
        val message = when (position) {
            1 -> getString(R.string.Popup_Change_drone_behavior_when_signal_lost_tips_Land)
            2 -> getString(R.string.Popup_Change_drone_behavior_when_signal_lost_tips_Hover)
            else -> getString(R.string.Popup_Change_drone_behavior_when_signal_lost_tips_Return)
        }
        flightLostDialog = DialogManager.getInstance().showTwoButton(
            requireActivity(),
            getString(R.string.Popup_Change_drone_behavior_when_signal_lost_title),
            message,
            {
                setLostAction(
                    when (position) {
                        1 -> LostAction2.LAND
                        2 -> LostAction2.HOVER
                        else -> LostAction2.RETURN
                    }
                )
            },
            cancelCallback = {
                updateLostActionViews(
                    flightViewModel.lostActionLive.value ?: LostAction2.RETURN_TO_120M
                )
            })
    }

    /**
     * RETURN_TO_120M and any other action not listed show position 0. The lostActionLive observer
     * tells them apart through the tvLost120 selection.
     */
    fun updateLostActionViews(lostAction: LostAction2) {
        when (lostAction) {
            LostAction2.RETURN -> mBind.lostSelection.setIndex(0)
            LostAction2.LAND -> mBind.lostSelection.setIndex(1)
            LostAction2.HOVER -> mBind.lostSelection.setIndex(2)
            else -> {
                mBind.lostSelection.setIndex(0)
            }
        }
    }

    /**
     * Dynamic return is usable only while connected, not returning and not in guide mode. Beginner
     * lock, and every failed gate, also turn dynamic return off through setStudioMode(false).
     */
    fun setDynamicReturnPointState() {
        if (connectViewModel.isConnect() && !flightViewModel.isReturning() && (flightViewModel.guideLiveFlow.value != true)) {
            if (flightViewModel.isLandingLocked()) {
                flightViewModel.setStudioMode(false)
                ViewUtils.setViewInteractive(mBind.tvDynamicReturnPoint, false)
                mBind.switchDynamicReturnPoint.setViewEnable(false)
                ViewUtils.setViewInteractive(mBind.tvDynamicReturnPointTip, false)
                ViewUtils.setViewInteractive(mBind.imgDynamicReturnPointTip, false)
                ViewUtils.setAlphaDimmed(mBind.tvDynamicReturnPoint, true)
                ViewUtils.setAlphaDimmed(mBind.switchDynamicReturnPoint, true)
                ViewUtils.setAlphaDimmed(mBind.tvDynamicReturnPointTip, true)
                ViewUtils.setAlphaDimmed(mBind.imgDynamicReturnPointTip, true)
            } else {
                ViewUtils.setInteractiveAndAlpha(mBind.tvDynamicReturnPoint, true)
                ViewUtils.setInteractiveAndAlpha(mBind.switchDynamicReturnPoint, true)
                ViewUtils.setInteractiveAndAlpha(mBind.tvDynamicReturnPointTip, true)
                ViewUtils.setInteractiveAndAlpha(mBind.imgDynamicReturnPointTip, true)
            }
        } else {
            // Being disconnected, returning or in guide mode turns the mode off, so a session that
            // was on never outlives these states.
            flightViewModel.setStudioMode(false)
            ViewUtils.setInteractiveAndAlpha(mBind.tvDynamicReturnPoint, false)
            ViewUtils.setInteractiveAndAlpha(mBind.switchDynamicReturnPoint, false)
            ViewUtils.setInteractiveAndAlpha(mBind.tvDynamicReturnPointTip, false)
            ViewUtils.setInteractiveAndAlpha(mBind.imgDynamicReturnPointTip, false)
        }
    }

    /**
     * While connected and not landing, the return-height controls stay visible, but return or
     * beginner lock makes them non-interactive, so taps reach the disable listener's toasts.
     */
    private fun setReturnHeightViews() {
        if (connectViewModel.isConnect() && !flightViewModel.isLanding()) {
            ViewUtils.setAlphaDimmed(mBind.tvReturnHeight, true)
            ViewUtils.setAlphaDimmed(mBind.tvReturnHeightValue, true)
            ViewUtils.setAlphaDimmed(mBind.sbReturnHeight, true)

            if (flightViewModel.isReturning() || flightViewModel.isLandingLocked()) {
                ViewUtils.setViewInteractive(mBind.tvReturnHeight, false)
                ViewUtils.setViewInteractive(mBind.tvReturnHeightValue, false)
                ViewUtils.setViewInteractive(mBind.sbReturnHeight, false)
            } else {
                ViewUtils.setViewInteractive(mBind.tvReturnHeight, true)
                ViewUtils.setViewInteractive(mBind.tvReturnHeightValue, true)
                ViewUtils.setViewInteractive(mBind.sbReturnHeight, true)
            }
        } else {
            ViewUtils.setInteractiveAndAlpha(mBind.tvReturnHeight, false)
            ViewUtils.setInteractiveAndAlpha(mBind.tvReturnHeightValue, false)
            ViewUtils.setInteractiveAndAlpha(mBind.sbReturnHeight, false)
        }
    }

    /**
     * The body text depends on isPtd1(). The dialog only informs and sends nothing.
     */
    fun showRemoteIdDialog() {
        val statusText =
            if (FeatureFlags.isPtd1()) R.string.PTD1_Popup_Please_reconnect_to_the_remote_controller_network_and_reset_the_Remote_ID else R.string.Popup_Please_enable_the_network_and_set_the_Remote_ID_tips
        remoteIdDialog = DialogManager.getInstance()
            .showOneButton(
                requireActivity(),
                getString(R.string.Popup_Please_enable_the_network_and_set_the_Remote_ID_title),
                getString(statusText),
                getString(R.string.Button_I_know)
            )
    }

    /**
     * The message gives the current phone-to-aircraft distance and the 500 limit. Confirm turns on
     * dynamic return with a toast. Cancel unchecks the switch that the user had turned on.
     */
    fun showDynamicHomeDialog() {
        // distanceToHome is -1 when the aircraft position is unknown, and that -1 is what gets
        // formatted here.
        val dialogContent = getString(
            R.string.Poup_Turn_on_dynamic_home_points_tips,
            UnitFormatter.formatShortDistance(distanceToHome.toFloat()),
            UnitFormatter.formatWholeMeters(500)
        )

        val tipText =
            if (FeatureFlags.isPtd1()) getString(R.string.PTD1_Switch_Dynamic_HOME_Point_tips) else getString(
                R.string.Switch_Dynamic_HOME_Point_tip
            )
        dynamicHomeDialog = DialogManager.getInstance().showTwoButtonFull(
            requireActivity(),
            getString(R.string.Poup_Turn_on_dynamic_home_points_title),
            dialogContent,
            {
                flightViewModel.setStudioMode(true)
                FragmentToast.showToastResource(
                    this,
                    R.string.Toast_The_dynamic_HOME_point_enabled
                )
            },
            tips = tipText,
            cancelCallback = {
                mBind.switchDynamicReturnPoint.setChecked(false)
            }
        )
    }

    /**
     * The activity check avoids requireActivity throwing when the fragment is detached. The dialog
     * is kept so flight start or connection loss can hide it.
     */
    private fun showGuideVideo() {
        if (activity != null) {
            val dialog = GuideVideoDialog()
            guideVideoDialog = dialog
            dialog.show(requireActivity())
        }
    }

    // Distance between the aircraft and the phone, -1 when the aircraft position is unknown
    private val distanceToHome: Double
        get() {
            val location = flightViewModel.aircraftInfoLive.value?.location
            if (location != null) {
                return MapDelegate.getInstance().calculateDistance(
                    location,
                    FeatureFlags.getCurrentPoint().toCommonLatLng()
                )
            }
            // -1 marks an unknown aircraft position for callers.
            return -1.0
        }

    /**
     * Returns 0 when dynamic return may be turned on. Otherwise it returns the resource id of the
     * first blocking reason: not flying in GNSS mode, no phone location, invalid phone position,
     * too far apart, or phone in a no-fly zone.
     */
    fun getTakeoffBlockReason(): Int {
        if (flightViewModel.isFlightLocked && flightViewModel.isGpsFlying()) {
            if (PermissionHelper.isLocationGranted(requireContext()) && PermissionHelper.isLocationEnabled(
                    requireContext()
                )
            ) {
                if (!FeatureFlags.getCurrentPoint().isValid()) {
                    return R.string.Toast_This_function_is_not_available_for_mobile_GNSS_search
                }
                val distance = distanceToHome
                // Example: 620 apart returns the distance message, while 480 passes on to the
                // no-fly-zone check. An unknown position gives -1, which does not exceed 500, so
                // this check passes.
                if (distance > 500.0) {
                    return R.string.Toast_This_function_can_only_be_used_when_the_distance_between_the_remote_controller_and_the_aircraft_is_less_than_500
                }
                if (noFlyZoneViewModel.isPointInNoFlyZone(FeatureFlags.getCurrentPoint().toCommonLatLng())) {
                    return R.string.Toast_The_remote_control_is_in_a_nofly_zone_and_cannot_use_this_feature
                }
            } else {
                return R.string.Toast_Please_enable_GPS_on_your_mobile_device
            }
        } else {
            return R.string.Toast_This_function_can_only_be_enabled_when_the_drone_takes_off_and_is_in_GNSS_mode
        }
        return 0
    }

    /**
     * Height and distance controls share one gate: connected and neither returning nor landing.
     * Inside it, beginner lock keeps them visible but inert. Outside it, they are dimmed and
     * inert.
     */
    private fun updateHeightLimitViews() {
        if (connectViewModel.isConnect() && !flightViewModel.isReturning() && !flightViewModel.isLanding()) {
            ViewUtils.setAlphaDimmed(mBind.tvHeightLimit, true)
            ViewUtils.setAlphaDimmed(mBind.tvHeightValue, true)
            ViewUtils.setAlphaDimmed(mBind.sbHeight, true)
            ViewUtils.setAlphaDimmed(mBind.tvDistanceLimit, true)
            ViewUtils.setAlphaDimmed(mBind.tvDistanceValue, true)
            ViewUtils.setAlphaDimmed(mBind.sbDistance, true)
            ViewUtils.setAlphaDimmed(mBind.tvHeightNoLimit, true)
            ViewUtils.setAlphaDimmed(mBind.switchBtnNoLimit, true)

            if (flightViewModel.isLandingLocked()) {
                ViewUtils.setViewInteractive(mBind.tvHeightLimit, false)
                ViewUtils.setViewInteractive(mBind.tvHeightValue, false)
                ViewUtils.setViewInteractive(mBind.sbHeight, false)
                ViewUtils.setViewInteractive(mBind.tvDistanceLimit, false)
                ViewUtils.setViewInteractive(mBind.tvDistanceValue, false)
                ViewUtils.setViewInteractive(mBind.sbDistance, false)
                ViewUtils.setViewInteractive(mBind.tvHeightNoLimit, false)
                mBind.switchBtnNoLimit.setViewEnable(false)
            } else {
                ViewUtils.setViewInteractive(mBind.tvHeightLimit, true)
                ViewUtils.setViewInteractive(mBind.tvHeightValue, true)
                ViewUtils.setViewInteractive(mBind.sbHeight, true)
                ViewUtils.setViewInteractive(mBind.tvDistanceLimit, true)
                ViewUtils.setViewInteractive(mBind.tvDistanceValue, true)
                ViewUtils.setViewInteractive(mBind.sbDistance, true)
                ViewUtils.setViewInteractive(mBind.tvHeightNoLimit, true)
                mBind.switchBtnNoLimit.setViewEnable(true)
            }
        } else {
            ViewUtils.setInteractiveAndAlpha(mBind.tvHeightLimit, false)
            ViewUtils.setInteractiveAndAlpha(mBind.tvHeightValue, false)
            ViewUtils.setInteractiveAndAlpha(mBind.sbHeight, false)
            ViewUtils.setInteractiveAndAlpha(mBind.tvDistanceLimit, false)
            ViewUtils.setInteractiveAndAlpha(mBind.tvDistanceValue, false)
            ViewUtils.setInteractiveAndAlpha(mBind.sbDistance, false)
            ViewUtils.setInteractiveAndAlpha(mBind.tvHeightNoLimit, false)
            ViewUtils.setInteractiveAndAlpha(mBind.switchBtnNoLimit, false)
        }
    }

    /**
     * Disconnected always disables the row. When connected, it is disabled only if follow is on
     * and isFollowBlocked() holds. The other cases, including unsupported, leave it enabled.
     */
    fun updateLowAltitudeFollow() {
        if (connectViewModel.isConnect()) {
            if (!remoteIdViewModel.isLowAltitudeSupported()) {
                ViewUtils.setInteractiveAndAlpha(mBind.csvLowAltitudeFollow, true)
                mBind.csvLowAltitudeFollow.setSwitchButtonEnable(true)
            } else if (remoteIdViewModel.isFollowEnabled() && remoteIdViewModel.isFollowBlocked()) {
                ViewUtils.setInteractiveAndAlpha(mBind.csvLowAltitudeFollow, false)
                mBind.csvLowAltitudeFollow.setSwitchButtonEnable(false)
            } else {
                ViewUtils.setInteractiveAndAlpha(mBind.csvLowAltitudeFollow, true)
                mBind.csvLowAltitudeFollow.setSwitchButtonEnable(true)
            }
        } else {
            ViewUtils.setInteractiveAndAlpha(mBind.csvLowAltitudeFollow, false)
            mBind.csvLowAltitudeFollow.setSwitchButtonEnable(false)
        }
    }

    /**
     * The guard can be changed only while connected and isFlightLocked holds. Any other state
     * disables it.
     */
    fun updatePropellerGuard() {
        if (connectViewModel.isConnect()) {
            if (flightViewModel.isFlightLocked) {
                // A checked guard is locked when follow, guide and low-altitude support all hold.
                // It still reads getCheck(), so callers must set the switch state before this
                // runs.
                if (remoteIdViewModel.isFollowEnabled() && remoteIdViewModel.isGuideSupported() && remoteIdViewModel.isLowAltitudeSupported() && mBind.csvPropellerGuards.getCheck()) {
                    ViewUtils.setInteractiveAndAlpha(mBind.csvPropellerGuards, false)
                    mBind.csvPropellerGuards.setSwitchButtonEnable(false)
                } else {
                    ViewUtils.setInteractiveAndAlpha(mBind.csvPropellerGuards, true)
                    mBind.csvPropellerGuards.setSwitchButtonEnable(true)
                }
            } else {
                ViewUtils.setInteractiveAndAlpha(mBind.csvPropellerGuards, false)
                mBind.csvPropellerGuards.setSwitchButtonEnable(false)
            }
        } else {
            ViewUtils.setInteractiveAndAlpha(mBind.csvPropellerGuards, false)
            mBind.csvPropellerGuards.setSwitchButtonEnable(false)
        }
    }

    /**
     * Confirm sends beginner mode on, which also ends dynamic return. Cancel unchecks the beginner
     * switch.
     */
    fun showBeginnerModeDialog() {
        beginnerModeDialog = DialogManager.getInstance()
            .showTwoButton(
                requireActivity(),
                getString(R.string.Popup_Turn_on_the_beginner_mode_and_exit_the_dynamic_return_title),
                getString(R.string.Popup_Turn_on_the_beginner_mode_and_exit_the_dynamic_return_tips),
                {
                    setBeginnerModeState(true)
                },
                cancelCallback = {
                    mBind.csvBeginner.setChecked(false)
                })
    }

    /**
     * A second request while the dialog is on screen is ignored. Confirm sends 1. There is no
     * cancel callback, because the listener already put the switch back.
     */
    fun showPropellerGuardDialog() {
        if (propellerGuardDialog?.isShowing == true) {
            return
        }
        propellerGuardDialog = DialogManager.getInstance().showTwoButton(
            requireActivity(),
            getString(R.string.Popup_Enable_Propeller_Guard_Mode_title),
            getString(R.string.Popup_Enable_Propeller_Guard_Mode_tips),
            { flightViewModel.setPropellerGuard(1) }
        )
    }

    /**
     * Both guideline tips are joined with a newline into one message. Confirm sends 1 through the
     * remote-ID view model.
     */
    fun showLowAltitudeDialog() {
        if (lowAltitudeDialog?.isShowing == true) {
            return
        }
        lowAltitudeDialog = DialogManager.getInstance().showTwoButton(requireActivity(),
            getString(R.string.Popup_Low_altitude_Follow_Guidelines_title), getString(R.string.Popup_Low_altitude_Follow_Guidelines_tips1) + "\n" + getString(
                R.string.Popup_Low_altitude_Follow_Guidelines_tips2
            ), { remoteIdViewModel.setLowAltitudeFollow(1) }, getString(R.string.Button_Enable)
        )
    }

    fun showNetworkDialog() {
        if (networkDialog?.isShowing == true) {
            return
        }
        // Once networkTipShownLive is true, through either button or onDestroy, the dialog is not
        // shown again while the activity's view model lives.
        if (flightViewModel.networkTipShownLive.value == true) {
            return
        }
        networkDialog = DialogManager.getInstance()
            .showTwoButton(requireActivity(),
                getString(R.string.Popup_Please_connect_to_the_network_title),
                getString(R.string.Popup_Please_connect_to_the_network_tips),
                {
                    flightViewModel.networkTipShownLive.value = true
                    val intent = Intent("android.settings.SETTINGS")
                    requireActivity().startActivity(intent)
                },
                getString(R.string.Button_Go_to_Settings),
                cancelCallback = {
                    flightViewModel.networkTipShownLive.value = true
                })
    }

    /**
     * The permission result is ignored, so granting location does not repeat the remote-ID action.
     */
    private class PermissionCallbacks : PermissionHelper.PermissionCallback {

        override fun onPermissionResult(granted: Boolean) {
        }
    }

}
