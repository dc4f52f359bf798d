/*
 * Drives the kernel screen's top status bar from live flight, camera, gimbal, 4G-link and
 * connection data. Each value arrives through observers on activity-scoped view models and
 * repaints an icon, a text or the flight info view. Tapping an icon opens a popup anchored to it.
 * The popup is tracked in a nullable field that its listener clears, and its content is filled by
 * the update and refresh methods both at bind time and whenever observed data changes while it
 * exists. A main-looper handler, keyed by message codes 0 to 7, blinks the high-temperature icon,
 * closes popups after 5 s and opens the 4G popup 1 s after a hint asks for it. initData must run
 * before anything that touches dialogControl. onDestroy removes the observeForever observers and
 * clears every pending handler message.
 */
package com.torrelin.atom.fragments.kernel

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.R
import com.torrelin.atom.activitys.KernelActivity
import com.torrelin.atom.activitys.user.LoginActivity
import com.torrelin.atom.activitys.user.MyDeviceDetailActivity
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.atom.views.commonview.SwitchButton2
import com.torrelin.resource.R.color
import com.torrelin.resource.R.drawable
import com.torrelin.resource.R.mipmap
import com.torrelin.resource.R.string
import com.zenlenix.bean.VideoKBitRateBean
import com.zenlenix.log.LogUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.A4gHint
import unnamed.A4gLinkManager
import unnamed.AgoraViewModel
import unnamed.CamRevHeartbeatNotify
import unnamed.CameraCommands2
import unnamed.CameraViewModel
import unnamed.CommonPopup
import unnamed.ConnectState
import unnamed.DeviceHelper
import unnamed.DialogHelper
import unnamed.FeatureFlags
import unnamed.FlightSettings
import unnamed.FlightSpecialState
import unnamed.FlightState
import unnamed.FlightViewModel
import unnamed.FragmentToast
import unnamed.GimbalViewModel
import unnamed.GpsQuality
import unnamed.GuideMode
import unnamed.HighTempState
import unnamed.KernelDialogControl
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.LoginResult
import unnamed.NetworkQuality
import unnamed.NetworkType
import unnamed.ParamHolder
import unnamed.PopupHelper
import unnamed.PowerConsumeLevel
import unnamed.RemoterViewModel
import unnamed.ResourceHelper
import unnamed.SimCardType
import unnamed.SpeedLevel
import unnamed.StatusBarBinding
import unnamed.TimeFormatter
import unnamed.TouchListenerBase
import unnamed.ViewListener
import unnamed.ViewUtils

/**
 * @description StatusBar UI for Kernel 
 */
class StatusBarFragment : BaseFragment<StatusBarBinding>(), View.OnClickListener {
    // Access for the fragment's callback classes (popups closed after a delay, the blade switch).
    companion object {
        /**
         * Each setter only replaces the field and dismisses nothing. Writing null therefore lets
         * onClick open a fresh popup for that icon even while the old one is still on screen.
         */
        fun setHighTempPopup(fragment: StatusBarFragment, popup: CommonPopup?) { fragment.highTempPopup = popup }
        fun setGimbalPopup(fragment: StatusBarFragment, popup: CommonPopup?) { fragment.gimbalPopup = popup }
        fun setGpsPopup(fragment: StatusBarFragment, popup: CommonPopup?) { fragment.gpsPopup = popup }
        fun setBatteryPopup(fragment: StatusBarFragment, popup: CommonPopup?) { fragment.batteryPopup = popup }
        fun setA4gPopup(fragment: StatusBarFragment, popup: CommonPopup?) { fragment.a4gPopup = popup }
        fun setBladePopup(fragment: StatusBarFragment, popup: CommonPopup?) { fragment.bladePopup = popup }
        /**
         * These getters expose the fragment's activity-scoped view models and its dialog control.
         * getDialogControlOf throws UninitializedPropertyAccessException if it is called before
         * initData has assigned dialogControl.
         */
        fun getFlightViewModelOf(fragment: StatusBarFragment): FlightViewModel = fragment.flightViewModel
        fun getWaypointViewModelOf(fragment: StatusBarFragment): WaypointViewModel = fragment.waypointViewModel
        fun getDialogControlOf(fragment: StatusBarFragment): KernelDialogControl = fragment.dialogControl
        /** Restarts the blade popup's 5 s dismiss countdown. */
        fun handleBladePopupTimeout(fragment: StatusBarFragment) {
            // Removing before sending leaves at most one pending code-7 message, so repeated calls
            // push the close time back instead of stacking several closes.
            fragment.messageHandler.removeMessages(7)
            fragment.messageHandler.sendEmptyMessageDelayed(7, 5000)
        }
    }

    /**
     * Every view model here comes from the host activity's store, so the activity and its other
     * fragments share the same instances. Flags written here, such as loadingFlag or
     * isShow4GWifiNetworkCheck, are visible to them too.
     */
    private val kernelViewModel: KernelViewModel by activityViewModels()
    private val flightViewModel: FlightViewModel by activityViewModels()
    private val cameraViewModel: CameraViewModel by activityViewModels()
    private val fourGViewModel: AgoraViewModel by activityViewModels()
    private val controlViewModel: GimbalViewModel by activityViewModels()
    private val waypointViewModel: WaypointViewModel by activityViewModels()
    private val deviceViewModel: RemoterViewModel by activityViewModels()



    /**
     * Assigned in initData from the host KernelActivity. Any click, observer or reset that reaches
     * it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var dialogControl: KernelDialogControl

    /**
     * A null field means no popup is tracked for that icon. onClick opens a popup only while its
     * field is null, and the ViewListener passed to PopupHelper.showPopup sets it back to null. A
     * field that stays non-null therefore blocks reopening.
     */
    private var highTempPopup: CommonPopup? = null
    private var gimbalPopup: CommonPopup? = null
    private var gpsPopup: CommonPopup? = null
    private var batteryPopup: CommonPopup? = null
    private var a4gPopup: CommonPopup? = null
    private var bladePopup: CommonPopup? = null

    /**
     * Built on the main looper, so handleMessage runs on the UI thread and can touch mBind and the
     * popups directly. msg.what selects the action; no other message data is read.
     */
    private val messageHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Code 0 flips the icon between VISIBLE and INVISIBLE and reposts itself every 500
                // ms, giving a one-second blink cycle. The loop runs until removeMessages(0).
                // INVISIBLE keeps the icon's layout space, so neighbouring views do not shift
                // while it blinks.
                0 -> {
                    if (mBind.ivHighTemp.visibility == View.VISIBLE) {
                        mBind.ivHighTemp.visibility = View.INVISIBLE
                    } else {
                        mBind.ivHighTemp.visibility = View.VISIBLE
                    }
                    sendEmptyMessageDelayed(0, 500)
                }
                // Codes 1, 2, 3 and 5 are the 5 s auto-close timers posted in onClick. They only
                // dismiss and leave clearing the field to the popup's listener, whereas code 4
                // also clears batteryPopup itself.
                1 -> {
                    highTempPopup?.dismiss()
                }
                2 -> {
                    gimbalPopup?.let {
                        it.dismiss()
                    }
                }
                3 -> {
                    gpsPopup?.let {
                        it.dismiss()
                    }
                }
                4 -> {
                    batteryPopup?.dismiss()
                    batteryPopup = null
                }
                5 -> {
                    a4gPopup?.let {
                        it.dismiss()
                    }
                }
                // Code 6 is the delayed auto-open queued by the a4gHint observer. Any path there
                // that decides against showing the popup removes it.
                6 -> {
                    requestShowA4gPopup()
                }
                // Code 7 is the blade popup's close timer, armed in onClick and restarted by
                // handleBladePopupTimeout.
                7 -> {
                    dismissBladePopup()
                }
            }
        }
    }



    /**
     * Kept as a field, like the next four observers, because initObserver registers it with
     * observeForever. onDestroy must pass this same instance to removeObserver, otherwise the
     * LiveData keeps calling it after the fragment is gone.
     */
    private val flightSpecialStateObserver = Observer<FlightSpecialState> { uz ->
        mBind.flightInfoView.flightSpecialState = uz
    }
    /**
     * The emitted value is ignored; the view reads counter4GTakeoff from the view model instead,
     * so it shows whatever that property holds when the counter changes.
     */
    private val takeoffCounterObserver = Observer<Int?> { integer ->
        mBind.flightInfoView.counter4Gtakeoff = flightViewModel.counter4GTakeoff
    }
    private val camLowPowerObserver = Observer<Boolean> { b ->
        mBind.flightInfoView.camLowPower = b
    }
    private val flightStatusObserver = Observer<Int> { integer ->
        mBind.flightInfoView.setBadgeCount(integer)
    }

    private val flightInfoObserver = Observer<SpeedLevel?> { speedLevel ->
        mBind.flightInfoView.setSpeedText(speedLevel)
    }

    /**
     * Reads through mBind, so it is only valid while the binding exists.
     */
    val flightMainView: View
        get() = mBind.flightInfoView.mainView

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): StatusBarBinding {
        return StatusBarBinding.inflate(inflater, container, false)
    }

    /**
     * Hides the 4G icon and bitrate text, then resetStatusBar hides the temperature and gimbal
     * views and closes every popup and dialog it tracks.
     */
    fun showDisconnectedState() {
        mBind.ivA4gSignal.visibility = View.GONE
        mBind.codeRateText.visibility = View.GONE
        mBind.flightInfoView.setConnectState(ConnectState.DISCONNECT)
        resetStatusBar()
    }

    /**
     * Re-shows the gimbal icon and text that resetStatusBar hid and resets the text colour to
     * white. Open popups and the 4G icon are left as they are.
     */
    fun showFlightConnectedState() {
        mBind.ivGimbal.visibility = View.VISIBLE
        mBind.tvGimbal.visibility = View.VISIBLE
        mBind.tvGimbal.setTextColor(
            ContextCompat.getColor(requireContext(), color.white)
        )
        mBind.flightInfoView.setConnectState(ConnectState.FLIGHT_CONNECT)
    }

    /**
     * Same teardown as the disconnected state, differing only in the connect state handed to the
     * flight info view.
     */
    fun showRcConnectedState() {
        mBind.ivA4gSignal.visibility = View.GONE
        mBind.codeRateText.visibility = View.GONE
        mBind.flightInfoView.setConnectState(ConnectState.RC_CONNECT)
        resetStatusBar()
    }

    /**
     * Fills a 4G info popup: the SIM icon, the SIM row's click, the image-transmission switch's
     * checked and enabled state, the two signal rows and the hint line. Listeners are reassigned
     * on every call, so it can be rerun whenever data changes. The view must contain every id
     * below, because each lookup ends in !! and throws NullPointerException otherwise.
     */
    fun refreshA4gView(a4gView: View?) {
        a4gView?.let {
            val tvSkyNetwork: TextView = it.findViewById<TextView>(R.id.tvSkyNetwork)!!
            val tvTerNetwork: TextView = it.findViewById<TextView>(R.id.tvTerNetwork)!!
            val tvA4gHints: TextView = it.findViewById<TextView>(R.id.tvA4gHints)!!
            val ivSimCardType: ImageView = it.findViewById<ImageView>(R.id.ivSimCardType)!!
            val rlSimCardType: RelativeLayout = it.findViewById<RelativeLayout>(R.id.rlSimCardType)!!

            val switchEnhanceImageTrans: SwitchButton2 = it.findViewById<SwitchButton2>(R.id.switchEnhanceImageTrans)!!



            val simCardType = fourGViewModel.simCardType.value

            // A null SIM type and any type other than SIM both show the eSIM icon.
            ivSimCardType.setImageResource(
                simCardType?.let {
                    if (simCardType == SimCardType.SIM)
                        mipmap.icon_4gpop_sim
                    else
                        mipmap.icon_4gpop_esim
                } ?: mipmap.icon_4gpop_esim
            )

            // The row opens device details only when neither the Wi-Fi check nor the risk warning
            // is flagged and a device name exists. If the fly status reports newBattery(), the tap
            // returns without doing anything.
            ViewUtils.setThrottledClickListener(rlSimCardType){
                if (fourGViewModel.isShow4GWifiNetworkCheck.value != true && fourGViewModel.isShow4GRiskWarning.value != true) {
                    if (!TextUtils.isEmpty(fourGViewModel.getDeviceName())) {
                        val deviceInfo = ParamHolder.getFlyStatus()
                        if (deviceInfo != null && deviceInfo.newBattery()) {
                            return@setThrottledClickListener
                        } else {
                            // The third argument true makes the prefix match ignore case. Every
                            // occurrence of the drone name prefix in the product type name is
                            // replaced by "ATOM ".
                            val flightName = DeviceHelper.getProductType().name.replace(
                                FlightSettings.getDroneNamePrefix(),
                                "ATOM ",
                                true
                            )
                            val intent = Intent(requireActivity(), MyDeviceDetailActivity::class.java)
                            intent.putExtra("flightSN", fourGViewModel.getDeviceName())
                            intent.putExtra("flightName", flightName)
                            intent.putExtra("jumpFlag", 1)
                            startActivity(intent)
                        }
                    }
                } else {
                    LogUtil.errorWithCaller("StatusBarFragment 显示WIFI弹窗时，禁止操作Pop内容 isShow4GWifiNetworkCheck:${fourGViewModel.isShow4GWifiNetworkCheck.value.toString()} isShow4GRiskWarning:${fourGViewModel.isShow4GRiskWarning.value.toString()}")
                }
            }


            // While a switch request is loading, the switch keeps whatever state the user last
            // set, so a refresh cannot snap it back before the result arrives.
            if (fourGViewModel.loadingFlag.value != true) {
                switchEnhanceImageTrans.setChecked(fourGViewModel.isSwitchEnabled())
            }
            // The listener receives the new checked state as it. Whenever a toggle is refused, the
            // switch is flipped back with setChecked so the UI matches the unchanged link state.
            switchEnhanceImageTrans.setOnCheckChangeListener {
                val loadingFlag = fourGViewModel.loadingFlag.value ?: false
                val isShow4GWifiNetworkCheck = fourGViewModel.isShow4GWifiNetworkCheck.value ?: false
                val isShow4GRiskWarning = fourGViewModel.isShow4GRiskWarning.value ?: false

                if (loadingFlag || isShow4GWifiNetworkCheck || isShow4GRiskWarning) {
                    LogUtil.errorWithCaller("StatusBarFragment 无法点击 switchEnhanceImageTrans:${fourGViewModel.loadingFlag.value.toString()} isShow4GWifiNetworkCheck:${fourGViewModel.isShow4GWifiNetworkCheck.value.toString()} isShow4GRiskWarning:${fourGViewModel.isShow4GRiskWarning.value.toString()}")
                    switchEnhanceImageTrans.setChecked(!switchEnhanceImageTrans.isChecked())
                } else {
                    // A null level counts as 0. When the switch is on, the aircraft is airborne
                    // and the level is at most 1, the switch cannot be turned off. Level 0 shows
                    // the no-signal toast; for example, level 1 shows the weak-signal toast and
                    // the switch is reverted.
                    val rcSignal = flightViewModel.rcSignalLevel.value ?: 0
                    if (rcSignal <= 1 && fourGViewModel.isSwitchEnabled() && flightViewModel.isInAir()) {
                        if ((flightViewModel.rcSignalLevel.value ?: 0) == 0) {
                            FragmentToast.showToastResource(this, string.Toast_If_the_remote_controller_has_no_signal_the_4G_transmission_cannot_be_disabled_to_ensure_flight_safety) //如果遥控器无信号，无法关闭4G传输，请以飞行安全为主
                        } else {
                            FragmentToast.showToastResource(this, string.Toast_Due_to_a_weak_remote_controller_signal_the_4G_transmission_cannot_be_temporarily_disabled_to_ensure_flight_safety) //由于遥控器信号弱，为了飞行安全暂无法关闭4G传输
                        }
                        switchEnhanceImageTrans.setChecked(!switchEnhanceImageTrans.isChecked())
                        return@setOnCheckChangeListener
                    } else {
                        // An accepted toggle raises loadingFlag, which the loadingFlag observer
                        // turns into a 10 s timeout. It flags the Wi-Fi check only when switching
                        // on over WIFI, then sends 1 for on or 0 for off through KeyCommandSender.
                        fourGViewModel.setLoadingFlag(true)
                        if (it && fourGViewModel.stateLive.value == NetworkType.WIFI) {
                            fourGViewModel.isShow4GWifiNetworkCheck.value = true
                        }

                        KeyCommandSender.getInstance().setValue(CameraCommands2.getStatusCommand, if (it) 1 else 0)
                    }

                }
            }

            // Three situations enable the switch: the RTC/RTM link is ready while the camera
            // records; the switch is already on; or the camera is idle, has no heartbeat, is
            // reachable and online, and the link is ready. Every other combination disables it.
            // setAlphaDimmed is given the same flag as setViewEnable.
            if(A4gLinkManager.getInstance().isRtcAndRtmReady() && fourGViewModel.isCamRecording()) {
                switchEnhanceImageTrans.setViewEnable(true)
                ViewUtils.setAlphaDimmed(switchEnhanceImageTrans,true)
            }else if(fourGViewModel.isSwitchEnabled()){
                switchEnhanceImageTrans.setViewEnable(true)
                ViewUtils.setAlphaDimmed(switchEnhanceImageTrans,true)
            }else if(!fourGViewModel.isCamRecording() && !fourGViewModel.isCamHeartbeatAlive() && fourGViewModel.isCamReachable() && fourGViewModel.isCamOnline() && A4gLinkManager.getInstance().isRtcAndRtmReady()){
                switchEnhanceImageTrans.setViewEnable(true)
                ViewUtils.setAlphaDimmed(switchEnhanceImageTrans,true)
            }else {
                switchEnhanceImageTrans.setViewEnable(false)
                ViewUtils.setAlphaDimmed(switchEnhanceImageTrans,false)
            }


            // A null hint leaves the previous hint text untouched rather than hiding it.
            updateSkyNetworkText(tvSkyNetwork)
            updateTerNetworkText(tvTerNetwork)
            val error = fourGViewModel.a4gHint.value
            error?.let { error ->
                this.updateA4gHints(tvA4gHints, error)
            }
        }

    }

    /**
     * Fills the battery popup's return-time, forced-landing and power-usage rows. The view must
     * contain all four ids because of !!. The same popup view is updated repeatedly, so colours
     * changed in one state must be reset in the others.
     */
    fun updateBatteryInfo(batteryView: View?) {
        batteryView?.let {
            val tvReturnDistanceName: TextView =
                it.findViewById<TextView>(R.id.tv_return_distance_name)!!
            val tvReturnDistance: TextView =
                it.findViewById<TextView>(R.id.tv_return_distance)!!
            val tvForceLand: TextView = it.findViewById<TextView>(R.id.tv_force_land)!!
            val tvPowerConsume: TextView = it.findViewById<TextView>(R.id.tv_power_consume)!!

            // The forced-landing branch dims this label, so it is set back to white at the start
            // of each call.
            tvReturnDistanceName.setTextColor(ContextCompat.getColor(requireContext(), color.white))

            // Without a connection, all three rows read n/a in 40 % white and the power icon is
            // cleared. The early return skips the flight-state logic entirely.
            if (kernelViewModel.isConnect() == false) {
                tvReturnDistance.text = getString(string.n_a)
                tvForceLand.text = getString(string.n_a)
                tvPowerConsume.text = getString(string.n_a)
                tvReturnDistance.setTextColor(ContextCompat.getColor(requireContext(), color.white_40))
                tvForceLand.setTextColor(ContextCompat.getColor(requireContext(), color.white_40))
                tvPowerConsume.setTextColor(ContextCompat.getColor(requireContext(), color.white_40))
                tvPowerConsume.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                return
            } else {
                tvReturnDistance.setTextColor(ContextCompat.getColor(requireContext(), color.white))
            }


            // A null return time counts as 0, which the GPS-flight branch shows as dashes.
            val returnTime = flightViewModel.returnTime.value?: 0

            if (flightViewModel.isFlightOnline()) {

                if (flightViewModel.isReturning()) {
                    //返航中
                    if (flightViewModel.flyState.value?.isLowPowerMode() == true) {
                        //低电自动RTH中
                        tvReturnDistance.text = getString(string.Auto_RTH_in_progress)
                    } else {
                        tvReturnDistance.text = getString(string.Navigation_Bar_Returning)
                    }

                    val landTime = flightViewModel.remainingFlightTime.value
                    if (landTime != null) {
                        // The forced-landing countdown is the remaining flight time minus 120
                        // seconds. For example, 600 s remaining formats 480 s. A null remaining
                        // time leaves the row's previous text.
                        tvForceLand.text = TimeFormatter.formatTime(landTime - 120)
                    }
                } else if (flightViewModel.isLanding()) {
                    //降落中
                    if (flightViewModel.flyState.value?.isForcedLanding() == true) {
                        tvReturnDistanceName.setTextColor(ContextCompat.getColor(requireContext(), color.white_40))
                        tvReturnDistance.setTextColor(ContextCompat.getColor(requireContext(), color.white_40))
                        tvReturnDistance.text = getString(string.return_time_zero)
                        tvForceLand.text = getString(string.Navigation_Bar_Forced_landing)
                    } else {
                        tvReturnDistance.text = "— —"
                        tvForceLand.text = getString(string.Navigation_Bar_Landing)
                    }
                } else {
                    // Only GPS flight gets a numeric return time. The low-power check is made
                    // before returnTime, so the prompt to return wins even when a time is
                    // available.
                    if (flightViewModel.isGpsFlying()) {
                        //GPS飞行中
                        if (flightViewModel.flyState.value?.isLowPowerMode() == true) {
                            //低电立即RTH中
                            tvReturnDistance.text = getString(string.Initiate_RTH_promptly)
                        } else if (returnTime <= 0) {
                            tvReturnDistance.text = "— —"
                        } else {
                            tvReturnDistance.text = TimeFormatter.formatTime(returnTime)
                        }
                    } else {
                        //回航距离为空
                        tvReturnDistance.text = "— —"
                    }

                    val landTime = flightViewModel.remainingFlightTime.value
                    if (landTime != null) {
                        //强制降落时长 为总剩余可用时长 - 2分钟
                        tvForceLand.text = TimeFormatter.formatTime(landTime - 120)
                    }
                }
            } else {
                //处于未连接状态
                tvReturnDistance.text = "— —"
                tvForceLand.text = "— —"
            }

            // 根据耗电量级别设置耗电量文字
            when (flightViewModel.powerConsumeLevel.value) {
                PowerConsumeLevel.NORMAL -> setPowerText(tvPowerConsume, color.white, string.Low, 0)
                PowerConsumeLevel.MIDDLE -> setPowerText(tvPowerConsume, color.orange, string.Med_Power_usage_rate, mipmap.icon_consume_power_mod)
                PowerConsumeLevel.HIGH -> setPowerText(tvPowerConsume, color.color_attitude_view_red_full, string.High, mipmap.icon_consume_power_weak)
                else -> {}
            }
        }
    }

    fun bindBladeProtectView(bladeProtectView: View?) {
        bladeProtectView?.let {
            val switchBladeProtect: SwitchButton2 = it.findViewById<SwitchButton2>(R.id.switchBladeProtect)!!
            val tvBladeProtectTip: TextView = it.findViewById<TextView>(R.id.tvBladeProtectTip)!!
            // The switch and tip are set from isBladeProtectOn when the popup binds. Later state
            // changes reach the popup only through updateBladeProtectState, which changes enabled
            // state and not the checked state.
            switchBladeProtect.setChecked(flightViewModel.isBladeProtectOn())
            tvBladeProtectTip.text = if(flightViewModel.isBladeProtectOn()) getString(string.TIPS_Propeller_Guard_Mode_can_be_used_with_Low_Altitude_Follow) else getString(string.TIPS_Propeller_Guard_not_detected)
            // 设置切换回调
            switchBladeProtect.setOnCheckChangeListener { isChecked ->
                if(isChecked) {
                    // The check listener changes only the UI here: it shows or hides the tip
                    // dialog and the status bar icon.
                    dialogControl.showBladeProtectTip()
                    mBind.ivBladeProtect.visibility = View.VISIBLE
                    mBind.ivBladeProtect.setImageResource(mipmap.statusbar_icon_blade_protect)
                } else {
                    dialogControl.hideBladeProtectTip()
                    mBind.ivBladeProtect.visibility = View.GONE
                }
            }
            // Runs after the listener is attached, so the enabled or locked state reflects the
            // current flight and tracking state as soon as the popup appears.
            updateBladeProtectState(bladeProtectView)
        }
    }

    /**
     * With a prop guard detected, the icon is always visible and shows the enabled or disabled
     * image according to isBladeProtectOn. Without one, the icon is shown, with the enabled image,
     * only while protection is on, and is otherwise GONE.
     */
    fun updateBladeProtectIcon() {

        // The local name notwithstanding, this holds only isPropGuardDetected().
        val isMonotelemetry = cameraViewModel.isPropGuardDetected()

        if(isMonotelemetry) {
            mBind.ivBladeProtect.visibility = View.VISIBLE
            mBind.ivBladeProtect.setImageResource(if(flightViewModel.isBladeProtectOn()) mipmap.statusbar_icon_blade_protect else mipmap.statusbar_icon_blade_protect_disable)

        } else {
            if (flightViewModel.isBladeProtectOn()) {
                mBind.ivBladeProtect.visibility = View.VISIBLE
                mBind.ivBladeProtect.setImageResource(if (flightViewModel.isBladeProtectOn()) mipmap.statusbar_icon_blade_protect else mipmap.statusbar_icon_blade_protect_disable)
                return
            }

            mBind.ivBladeProtect.visibility = if(!flightViewModel.isBladeProtectOn()) View.GONE else View.VISIBLE
            mBind.ivBladeProtect.setImageResource(if (flightViewModel.isBladeProtectOn()) mipmap.statusbar_icon_blade_protect else mipmap.statusbar_icon_blade_protect_disable)
        }
    }

    /**
     * Writes the pitch to the status bar text and, if a gimbal popup view is given, to its number.
     * Both a null pitch and the value 1000 show n/a. Any other value, for example -30, shows as
     * "-30°".
     */
    fun updateGimbalPitch(gimbalView: View?, controlPitch: Int?) {
        controlPitch?.let {
            if (controlPitch == 1000) {
                mBind.tvGimbal.text = getString(string.n_a)
                gimbalView?.findViewById<TextView>(R.id.tv_gimbal_num)?.let {
                    it.text = getString(string.n_a)
                }
            } else {
                mBind.tvGimbal.text = String.format("%d°", controlPitch)
                gimbalView?.findViewById<TextView>(R.id.tv_gimbal_num)?.let {
                    it.text = String.format("%d°", controlPitch)
                }
            }
        } ?: run {
            mBind.tvGimbal.text = getString(string.n_a)
            gimbalView?.findViewById<TextView>(R.id.tv_gimbal_num)?.let {
                it.text = getString(string.n_a)
            }
        }
    }

    /**
     * Unlike the battery and A4G fillers, the lookups here are nullable, so a layout without one
     * of the ids is simply skipped. A null count becomes -1 and shows n/a.
     */
    fun updateGpsInfo(gpsView: View?) {
        val gpsNum = flightViewModel.gpsCount.value?: -1
        val gpsQuality = flightViewModel.gpsQuality.value
        gpsView?.let {
            val tvGpsNum: TextView? = it.findViewById(R.id.tv_gps_num)
            val tvPositionalAccuracy: TextView? = it.findViewById(R.id.tv_positional_accuracy)

            if (gpsNum == -1) {
                tvGpsNum?.let {
                    it.text = getString(string.n_a)
                }
            } else {
                tvGpsNum?.let {
                    it.text = gpsNum.toString()
                }
            }

            // This is the same quality-to-colour mapping the gpsQuality observer applies, so a
            // popup filled at bind time matches later live updates. A null quality falls into the
            // grey n/a case.
            when (gpsQuality) {
                GpsQuality.GOOD -> {
                    tvPositionalAccuracy?.text = getString(string.Good)
                    tvPositionalAccuracy?.setTextColor(ContextCompat.getColor(requireContext(), color.white))
                    tvGpsNum?.setTextColor(ContextCompat.getColor(requireContext(), color.white))
                }
                GpsQuality.MIDDLE -> {
                    tvPositionalAccuracy?.text = getString(string.Med_Positioning_accuracy)
                    tvPositionalAccuracy?.setTextColor(ContextCompat.getColor(requireContext(), color.orange))
                    tvGpsNum?.setTextColor(ContextCompat.getColor(requireContext(), color.orange))
                }
                GpsQuality.POOR -> {
                    tvPositionalAccuracy?.text = getString(string.Poor)
                    tvPositionalAccuracy?.setTextColor(ContextCompat.getColor(requireContext(), color.color_attitude_view_red_full))
                    tvGpsNum?.setTextColor(ContextCompat.getColor(requireContext(), color.color_attitude_view_red_full))
                }
                else -> {
                    // 处理 else 情况
                    tvPositionalAccuracy?.text = getString(string.n_a)
                    tvPositionalAccuracy?.setTextColor(ContextCompat.getColor(requireContext(), color.white_30))
                    tvGpsNum?.setTextColor(ContextCompat.getColor(requireContext(), color.white_30))
                }
            }
        }
    }



    /**
     * textColor and stringId are resource ids resolved here. The icon is placed at the end of the
     * text, and 0 removes it.
     */
    fun setPowerText(tvPower: TextView, textColor: Int, stringId: Int, icon: Int) {
        tvPower.setTextColor(ContextCompat.getColor(requireContext(), textColor))
        tvPower.text = getString(stringId)
        tvPower.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0)
    }

    /**
     * View.post queues the show on the UI thread after the current work, so the popup is
     * positioned against an anchor that has been laid out. It is also the path used by handler
     * code 6.
     */
    fun requestShowA4gPopup() {
        mBind.ivA4gSignal.post { showA4gPopup() }
    }

    /**
     * PopupHelper calls onBind with the inflated content, which is filled straight away. The
     * listener clears a4gPopup directly, whereas the other popups clear their field through
     * lifecycleScope.launch.
     */
    private fun showA4gPopup() {
        a4gPopup = PopupHelper.showPopup(
            requireActivity(),
            R.layout.pop_window_a4g_info,
            mBind.ivA4gSignal,
            listener = object : ViewListener {
                override fun onViewEvent(view: View, commonPopupWindow: CommonPopup) {
                    a4gPopup = null
                }
            },
            onBind = { view, commonPopup ->
                refreshA4gView(view)
            })
    }

    /**
     * The blade popup's close timer is armed by the caller, onClick or handleBladePopupTimeout,
     * not by this method.
     */
    fun showBladeProtectPopup() {
        bladePopup = PopupHelper.showPopup(
            requireActivity(),
            R.layout.pop_window_blade_protect,
            mBind.ivBladeProtect,
            listener = object : ViewListener {
                override fun onViewEvent(view: View, commonPopupWindow: CommonPopup) {
                    // The field is cleared in a coroutine launched on lifecycleScope, so the null
                    // is written after the listener returns and is skipped if the lifecycle is
                    // already destroyed.
                    lifecycleScope.launch {
                        bladePopup = null
                    }
                }
            },
            onBind = { view, _ ->
                bindBladeProtectView(view)
            })
    }

    /**
     * -1 marks titleRes, linkRes and descRes as absent. A title with a link becomes one line with
     * a clickable link. A title alone may take formatArg. A title with a description becomes two
     * lines, with the title recoloured over the description colour.
     */
    fun updateA4gHints(tvA4gHints: TextView, error: A4gHint) {
        if (error.titleRes != -1) {
            tvA4gHints.visibility = View.VISIBLE
            if (error.linkRes != -1) {
                // The plain text is set first, so if building the span throws, the catch below
                // leaves this unstyled text in place.
                tvA4gHints.text = getString(error.titleRes) + getString(error.linkRes)

                try {
                    //截取字符串
                    val textString = SpannableString(
                        getString(error.titleRes) + getString(error.linkRes)
                    )
                    // indexOf returns the first match. With a 10-character title and a 4-character
                    // link that does not occur inside the title, the span runs from 10 to 14. If
                    // the link text also appears inside the title, the span lands on that earlier
                    // copy.
                    val startIndex =
                        textString.indexOf(getString(error.linkRes), 0, false)
                    val endIndex =
                        startIndex + getString(error.linkRes).length

                    textString.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            if (fourGViewModel.isShow4GWifiNetworkCheck.value == true || fourGViewModel.isShow4GRiskWarning.value == true) {
                                LogUtil.errorWithCaller("StatusBarFragment 显示WIFI弹窗时，禁止操作Pop内容 isShow4GWifiNetworkCheck:${fourGViewModel.isShow4GWifiNetworkCheck.value.toString()} isShow4GRiskWarning:${fourGViewModel.isShow4GRiskWarning.value.toString()}")
                            } else {
                                // Create an intent with the explicit activity class
                                val intent = Intent(requireActivity(), LoginActivity::class.java)
                                // The link opens login unless one of the blocking 4G dialog flags
                                // is set. Only a LOGGED_IN result updates loginStateLive and
                                // refills the 4G popup, and only if one is still tracked.
                                registerActivityForSimpleResult(intent) {
                                    if (it.resultCode == LoginResult.LOGGED_IN.code) {
                                        fourGViewModel.loginStateLive.setValue(LoginUtil.isLoggedIn())
                                        refreshA4gView(a4gPopup?.contentView)
                                    }
                                }
                            }
                        }

                        // The link is drawn without an underline in the color_007AFF colour,
                        // overriding the TextView's link style.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                            ds.color = FragmentToast.getColor(this@StatusBarFragment, color.color_007AFF)
                        }

                    }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    // LinkMovementMethod is what routes touches to the ClickableSpan; without it
                    // the link text would not respond.
                    tvA4gHints.movementMethod = LinkMovementMethod.getInstance()
                    tvA4gHints.text = textString
                } catch (e: Throwable) {
                    LogUtil.infoWithTag("StatusBarFragment", "截取字符串失败:$e")
                }
            } else {
                //show text case
                if (error.descRes == -1) {
                    // formatArg is substituted into the title string with String.format. A null or
                    // empty argument shows the raw title instead.
                    if (!TextUtils.isEmpty(error.formatArg)) {
                        val textString = getString(error.titleRes)
                        tvA4gHints.text = String.format(textString, error.formatArg)
                        tvA4gHints.setTextColor(FragmentToast.getColor(this, error.titleColor))
                    } else {
                        tvA4gHints.text = getString(error.titleRes)
                        tvA4gHints.setTextColor(FragmentToast.getColor(this, error.titleColor))
                    }
                } else { //show 2 line text case
                    // The whole text takes descColor first; the span below then recolours only the
                    // title part, for example characters 0 up to the title's length.
                    tvA4gHints.text =
                        getString(error.titleRes) + "\n" + getString(error.descRes)
                    tvA4gHints.setTextColor(FragmentToast.getColor(this, error.descColor))
                    try {
                        //截取字符串
                        val textString = SpannableString(
                            getString(error.titleRes) + "\n" + getString(
                                error.descRes
                            )
                        )
                        val startIndex =
                            textString.indexOf(getString(error.titleRes), 0, false)
                        val endIndex =
                            startIndex + getString(error.titleRes).length
                        textString.setSpan(
                            ForegroundColorSpan(FragmentToast.getColor(this, error.titleColor)),
                            startIndex,
                            endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        tvA4gHints.movementMethod = LinkMovementMethod.getInstance()
                        tvA4gHints.text = textString
                    } catch (e: Throwable) {
                        LogUtil.infoWithTag("StatusBarFragment", "截取字符串失败:$e")
                    }
                }
            }
        } else {
            // A hint without a title hides the line and clears its text, so a later hint with a
            // title starts from empty.
            tvA4gHints.visibility = View.GONE
            tvA4gHints.text = ""
        }
    }

    /**
     * Refills the 4G popup only when one is tracked and still showing, so data observers can call
     * it unconditionally.
     */
    fun refreshA4gPopupIfShown() {
        a4gPopup?.let {
            if(it.isShowing) refreshA4gView(it.contentView)
        }
    }

    /**
     * For the sky end, camera recording serves as the availability flag; the terminal end uses the
     * RTC/RTM link readiness instead. Text and colour are computed from the same three inputs.
     */
    fun updateSkyNetworkText(tvSkyNetwork: TextView) {
        tvSkyNetwork.text = getSignalText(fourGViewModel.skySignal.value,fourGViewModel.isSwitchEnabled(),fourGViewModel.isCamRecording())
        tvSkyNetwork.setTextColor(getSignalColor(fourGViewModel.skySignal.value,fourGViewModel.isSwitchEnabled(),fourGViewModel.isCamRecording()))
    }

    fun updateTerNetworkText(tvTerNetwork: TextView) {
        tvTerNetwork.text = getSignalText(fourGViewModel.terminalSignal.value,fourGViewModel.isSwitchEnabled(),A4gLinkManager.getInstance().isRtcAndRtmReady())
        tvTerNetwork.setTextColor(getSignalColor(fourGViewModel.terminalSignal.value,fourGViewModel.isSwitchEnabled(),A4gLinkManager.getInstance().isRtcAndRtmReady()))
    }

    /**
     * The controls are enabled only while the flight is online. Even then they are locked while
     * tracking in low-altitude follow with a prop guard detected and the switch on. Missing views
     * are skipped, except in the locking test, where !! requires the switch to exist.
     */
    fun updateBladeProtectState(bladeProtectView: View?) {
        bladeProtectView?.let {
            val tvBladeProtectName: TextView? = it.findViewById(R.id.tvBladeProtectName)
            val switchBladeProtect: SwitchButton2? = it.findViewById(R.id.switchBladeProtect)
            val tvBladeProtectTip: TextView? = it.findViewById(R.id.tvBladeProtectTip)

            val isFlying = flightViewModel.isFlightOnline()
            if(isFlying) {
                // The local name notwithstanding, this means tracking combined with low-altitude
                // follow.
                val isMonotelemetry = cameraViewModel.isTracking() && cameraViewModel.isLowAltitudeFollow()

                if(isMonotelemetry && cameraViewModel.isPropGuardDetected() && switchBladeProtect!!.isChecked()) {
                    if (tvBladeProtectName != null) ViewUtils.setInteractiveAndAlpha(tvBladeProtectName,false)
                    if (tvBladeProtectTip != null) ViewUtils.setInteractiveAndAlpha(tvBladeProtectTip,false)
                    ViewUtils.setInteractiveAndAlpha(switchBladeProtect,false)
                    switchBladeProtect.setViewEnable(false)
                } else {
                    if (tvBladeProtectName != null) ViewUtils.setInteractiveAndAlpha(tvBladeProtectName,true)
                    if (tvBladeProtectTip != null) ViewUtils.setInteractiveAndAlpha(tvBladeProtectTip,true)
                    if (switchBladeProtect != null) {
                        ViewUtils.setInteractiveAndAlpha(switchBladeProtect,true)
                        switchBladeProtect.setViewEnable(true)
                    }
                }
            } else {
                // When the flight is offline, everything in the popup is greyed and the switch is
                // disabled, whatever its checked state.
                if (tvBladeProtectName != null) ViewUtils.setInteractiveAndAlpha(tvBladeProtectName,false)
                if (tvBladeProtectTip != null) ViewUtils.setInteractiveAndAlpha(tvBladeProtectTip,false)
                if (switchBladeProtect != null) {
                    ViewUtils.setInteractiveAndAlpha(switchBladeProtect,false)
                    switchBladeProtect.setViewEnable(false)
                }
            }
        }
    }


    /**
     * The host must be a KernelActivity; any other host makes this cast throw ClassCastException.
     */
    override fun initData() {
        dialogControl = (requireActivity() as KernelActivity).dialogControl
    }

    override fun initListener() {
        mBind.ivBack.setOnClickListener(::onBackClick)
        // The settings button gets its listener only after a one-second delay, so taps in the
        // first second after setup do nothing. The coroutine is tied to lifecycleScope and is
        // dropped if the fragment is destroyed first.
        lifecycleScope.launch {
            delay(1000)
            mBind.ivSettingsMore.setOnClickListener { view ->
                LogUtil.error("SettingMainView 点击显示设置页面")
                kernelViewModel.showSettings.value = true
            }
        }
        mBind.ivRcSignal.setOnClickListener(::onRcSignalClick)
        mBind.ivHighTemp.setOnClickListener(this)
        mBind.ivGps.setOnClickListener(this)
        mBind.tvGps.setOnClickListener(this)
        mBind.viewBatteryInfo.setOnClickListener(this)
        mBind.flightInfoView.view.setOnClickListener(::onFlightInfoClick)
        mBind.ivGimbal.setOnClickListener(this)
        mBind.tvGimbal.setOnClickListener(this)
        mBind.ivA4gSignal.setOnClickListener(this)
        mBind.ivBladeProtect.setOnClickListener(this)
        if (FeatureFlags.isDebugMode()) {
            mBind.root.setOnTouchListener(object : TouchListenerBase() {
                // i is the pointer count the base touch listener passes in. Each multi-pointer
                // touch sets showDebugInfo to true only if it was false; both null and true become
                // false.
                override fun onTouch(v: View, event: MotionEvent, i: Int) {
                    // More than one pointer toggles the debug overlay.
                    if (i > 1) {
                        // 多指触摸时翻转状态
                        kernelViewModel.showDebugInfo.value =
                            kernelViewModel.showDebugInfo.value == false
                    }
                }
            })
        }
    }

    override fun isClickThrough(): Boolean {
        return true
    }

    /**
     * With waypoints in the list, the dialog asks before leaving, and both of its actions finish
     * the activity. With an empty list, the activity finishes at once.
     */
    private fun onBackClick(view: View) {
        val point = waypointViewModel.waypointList
        if (point.isNotEmpty()) {
            DialogHelper.getInstance().showDialog(
                requireActivity(), getString(string.Popup_Exit_Waypoin_title),
                getString(string.Popup_Exit_Waypoin_tips), {
                    requireActivity().finish()
                }, {
                    requireActivity().finish()
                },
                getString(string.Button_Save_and_Exit),
                getString(string.Button_Exit_Without_Saving)
            )
        } else {
            requireActivity().finish()
        }
    }

    /**
     * Writes true only when the value is not already true, so observers of imuState are not
     * re-notified by repeated taps.
     */
    private fun onRcSignalClick(view: View) {
        val imuState = kernelViewModel.imuState.value
        if (imuState != true) {
            kernelViewModel.imuState.value = true
        }
    }

    private fun onFlightInfoClick(view: View) {
        kernelViewModel.exitEvent.call()
    }

    // 天空端4G信号变弱时提示
    private fun checkSkySignalWeak() {
        // The weak-sky toast fires only on a transition, when the heartbeat signal is weak and
        // lastSkySignal was not. The caller must therefore run this before updateLastSkySignal
        // records the new signal.
        val heartbeat = fourGViewModel.getCamHeartbeat().value
        if (heartbeat != null && heartbeat.isFourGOn() && kernelViewModel.isConnect() && fourGViewModel.isSwitchEnabled() && fourGViewModel.isCamRecording()) {
            if (NetworkQuality.isWeakSignal(fourGViewModel.getCamHeartbeat().value?.signal) && !NetworkQuality.isWeakSignal(fourGViewModel.lastSkySignal)) {
                FragmentToast.showToastResource(this, string.Toast_4G_Weak_4G_signal_at_the_sky_end)
            }
        }
    }

    /**
     * Null sky or terminal signals are passed as NOTH, so the icon always receives a concrete
     * quality.
     */
    private fun updateA4gSignal() {
        val a4GWPopView = mBind.ivA4gSignal
        a4GWPopView.updateSignal(
            A4gLinkManager.getInstance().isRtcAndRtmReady(),
            fourGViewModel.isCamRecording(),
            fourGViewModel.isSwitchEnabled(),
            fourGViewModel.isGroundLinkEnabled(),
            fourGViewModel.skySignal.value?: NetworkQuality.NOTH,
            fourGViewModel.terminalSignal.value?: NetworkQuality.NOTH
        )
    }

    /**
     * Level 0 while connected shows the dedicated no-signal image. Level 0 while disconnected, and
     * any other level, uses the bg_rc_signal drawable with setImageLevel choosing the bars.
     */
    private fun updateRcSignal(){
        val level = flightViewModel.rcSignalLevel.value
        level?.let {
            if(it == 0) {
                if(kernelViewModel.isConnect()) {
                    mBind.ivRcSignal.setImageResource(mipmap.statusbar_rc_signal_noth)
                } else {
                    mBind.ivRcSignal.setImageResource(drawable.bg_rc_signal)
                    mBind.ivRcSignal.setImageLevel(it)
                }

            } else {
                mBind.ivRcSignal.setImageResource(drawable.bg_rc_signal)
                mBind.ivRcSignal.setImageLevel(it)
            }
        }?:{
            // let returns Unit for any non-null level, so this fallback lambda runs only when the
            // level is null, drawing zero bars.
            mBind.ivRcSignal.setImageResource(drawable.bg_rc_signal)
            mBind.ivRcSignal.setImageLevel(0)
        }()


    }

    /**
     * Most observers are bound to the fragment as lifecycle owner and stop on their own. The five
     * observeForever registrations below are the ones onDestroy removes.
     */
    override fun initObserver() {
        flightViewModel.flightState.observe(this) { flightState ->
            mBind.flightInfoView.flightState = flightState

            // When take-off becomes allowed or careful and guides are enabled, an idle guide
            // advances to OPEN_SHORTCUT_MENU. Other guide modes are left running.
            if ((flightState == FlightState.ALLOW_TAKE_OFF || flightState == FlightState.CAREFUL_TAKE_OFF)) {
                if (FlightSettings.isGuideEnabled()) {
                    val guideMode = kernelViewModel.guideState.value?.first
                    if (GuideMode.isIdle(guideMode)) {
                        kernelViewModel.updateGuide(GuideMode.OPEN_SHORTCUT_MENU)
                    }
                }
            }

        }
        flightViewModel.takeoffCounter.observeForever(takeoffCounterObserver)
        cameraViewModel.camLowPower.observeForever(camLowPowerObserver)
        flightViewModel.flightSpecialState.observeForever(flightSpecialStateObserver)
        flightViewModel.badgeCount.observeForever(flightStatusObserver)
        flightViewModel.speedLevel.observeForever(flightInfoObserver)
        // -1 means no satellite count and shows n/a in both the status bar and any open GPS popup.
        // Other values are written as the number.
        flightViewModel.gpsCount.observe(this) { gpsCount ->
            val tvGpsNum = gpsPopup?.contentView?.findViewById<TextView>(R.id.tv_gps_num)
            if (gpsCount == null || gpsCount != -1) {
                tvGpsNum?.text = gpsCount.toString()
                mBind.tvGps.text = gpsCount.toString()
            } else {
                tvGpsNum?.text = getString(string.n_a)
                mBind.tvGps.text = getString(string.n_a)
            }
        }

        // Sets the colour and label in any open GPS popup and the status bar icon and text colour
        // together. A null quality shows the disabled icon and grey n/a.
        flightViewModel.gpsQuality.observe(this) { gpsQuality ->
            val popupView = gpsPopup?.contentView
            val tvGpsNum = popupView?.findViewById<TextView>(R.id.tv_gps_num)
            val tvPositionalAccuracy = popupView?.findViewById<TextView>(R.id.tv_positional_accuracy)
            when (gpsQuality) {
                GpsQuality.GOOD -> {
                    mBind.tvGps.setTextColor(
                        ContextCompat.getColor(requireContext(), color.white)
                    )
                    tvGpsNum?.setTextColor(ContextCompat.getColor(requireContext(), color.white))
                    tvPositionalAccuracy?.setTextColor(ContextCompat.getColor(requireContext(), color.white))
                    tvPositionalAccuracy?.text = getString(string.Good)
                    mBind.ivGps.setImageResource(mipmap.statusbar_icon_gps_nor)
                }
                GpsQuality.MIDDLE -> {
                    mBind.tvGps.setTextColor(
                        ContextCompat.getColor(requireContext(), color.orange)
                    )
                    tvGpsNum?.setTextColor(ContextCompat.getColor(requireContext(), color.orange))
                    tvPositionalAccuracy?.setTextColor(ContextCompat.getColor(requireContext(), color.orange))
                    tvPositionalAccuracy?.text = getString(string.Med_Positioning_accuracy)
                    mBind.ivGps.setImageResource(mipmap.statusbar_icon_gps_mod)
                }
                GpsQuality.POOR -> {
                    mBind.tvGps.setTextColor(
                        ContextCompat.getColor(requireContext(), color.color_attitude_view_red_full)
                    )
                    tvGpsNum?.setTextColor(ContextCompat.getColor(requireContext(), color.color_attitude_view_red_full))
                    tvPositionalAccuracy?.setTextColor(ContextCompat.getColor(requireContext(), color.color_attitude_view_red_full))
                    tvPositionalAccuracy?.text = getString(string.Poor)
                    mBind.ivGps.setImageResource(mipmap.statusbar_icon_gps_weak)
                }
                else -> {
                    // 默认情况
                    mBind.tvGps.setTextColor(
                        ContextCompat.getColor(requireContext(), color.white_30)
                    )
                    tvGpsNum?.setTextColor(ContextCompat.getColor(requireContext(), color.white_30))
                    tvPositionalAccuracy?.setTextColor(ContextCompat.getColor(requireContext(), color.white_30))
                    tvPositionalAccuracy?.text = getString(string.n_a)
                    mBind.ivGps.setImageResource(mipmap.statusbar_icon_gps_disabled)
                }
            }
        }

        // Pitch updates reach an open gimbal popup as well as the status bar text.
        controlViewModel.controlPitch.observe(this) { gimbal ->
            updateGimbalPitch(gimbalPopup?.contentView, gimbal)
        }

        // This trigger carries no data of its own; it re-pushes the current remaining time to the
        // battery view and does nothing while that time is null.
        flightViewModel.flightTimeRefresh.observe(this) {
            flightViewModel.remainingFlightTime.value?.let { flightTime ->
                mBind.viewBatteryInfo.setFlightTime(flightTime,flightViewModel.isBatteryValid())
            }
        }

        // Any change to remaining time also refills an open battery popup, because its
        // forced-landing row derives from this value.
        flightViewModel.remainingFlightTime.observe(this) { flightTime ->
            flightTime?.let { mBind.viewBatteryInfo.setFlightTime(it, flightViewModel.isBatteryValid()) }
            updateBatteryInfo(batteryPopup?.contentView)
        }

        flightViewModel.batteryPercent.observe(this) { flightPercent ->
            mBind.viewBatteryInfo.setPercent(flightPercent)
            // The orange share of the battery bar is cleared while returning or landing. When the
            // return time is 0, it fills the whole bar only under a return-power warning. Any
            // other return time leaves the share to the returnTime observer.
            if (flightViewModel.isReturning()|| flightViewModel.isLanding()) {
                mBind.viewBatteryInfo.setOrangePercent(0)
            }else if (flightViewModel.returnTime.value == 0){
                if (flightViewModel.flyState.value?.isReturnPowerWarning() == true){
                    mBind.viewBatteryInfo.setOrangePercent(flightPercent)
                }else{
                    mBind.viewBatteryInfo.setOrangePercent(0)
                }
            }
            updateBatteryInfo(batteryPopup?.contentView)
        }

        flightViewModel.powerConsumeLevel.observe(this) { it ->
            mBind.viewBatteryInfo.setPowerConsumeLever(it)
        }

        flightViewModel.returnTime.observe(this) { inFlightTime ->
            val totalFlightTime = flightViewModel.remainingFlightTime.value?: 0
            // The orange share is computed only with a positive remaining time, a valid battery
            // and GPS flight; otherwise it is cleared.
            if(totalFlightTime>0 && flightViewModel.isBatteryValid() && flightViewModel.isGpsFlying() ) {
               val flightPercent = flightViewModel.batteryPercent.value?: 0
               if (inFlightTime == 0){
                  if (flightViewModel.flyState.value?.isReturnPowerWarning() == true){
                      mBind.viewBatteryInfo.setOrangePercent(flightPercent)
                  }else{
                      mBind.viewBatteryInfo.setOrangePercent(0)
                  }
               }else {
                   // Integer arithmetic: with 1200 s remaining, a 300 s return time and 80 %, the
                   // result is (1200 - 300) * 80 / 1200 = 60. The division truncates toward zero.
                   val orangePercent =   (totalFlightTime-(inFlightTime ?: 0))*flightPercent/totalFlightTime
                   mBind.viewBatteryInfo.setOrangePercent(orangePercent)
               }
            } else {
                mBind.viewBatteryInfo.setOrangePercent(0)
            }
            updateBatteryInfo(batteryPopup?.contentView)
        }

        flightViewModel.rcSignalLevel.observe(this) { rcSignal ->
            updateRcSignal()
        }

        // Only the pair's first element is read. Any state other than DISCONNECT or RC_CONNECT
        // counts as flight connected, and that path leaves the 4G connect flag as it is.
        kernelViewModel.connectState.observe(this) { value ->
            when (value.first) {
                ConnectState.DISCONNECT -> {
                    showDisconnectedState()
                    mBind.ivA4gSignal.setA4GConnect(false)
                }

                ConnectState.RC_CONNECT -> {
                    showRcConnectedState()
                    mBind.ivA4gSignal.setA4GConnect(false)
                }

                else -> {
                    showFlightConnectedState()
                }
            }
            // The RC icon is redrawn on every connection change because level 0 uses different
            // images depending on whether the aircraft is connected.
            updateRcSignal()
        }

        // Removing code 0 before starting again leaves at most one blink loop running however
        // often the state repeats. NORMAL stops the loop and hides the icon without collapsing its
        // space.
        cameraViewModel.camHighTempState.observe(this) { px1 ->
            LogUtil.error("StatusBarFragment camHighTempState=$px1")
            if (px1 == HighTempState.NORMAL) {
                messageHandler.removeMessages(0)
                mBind.ivHighTemp.visibility = View.INVISIBLE
            } else {
                messageHandler.removeMessages(0)
                mBind.ivHighTemp.visibility = View.VISIBLE
                messageHandler.sendEmptyMessageDelayed(0, 500)
            }
        }


        kernelViewModel.a4gRefresh.observe(this) { dG ->
            refreshA4gPopupIfShown()
        }

        // This observer only hides the bitrate text. Showing it is left to the heartbeat and
        // terminal-signal observers, which check showCodeRate.
        cameraViewModel.showCodeRate.observe(this) { b ->
            if(b == false) {
                mBind.codeRateText.visibility = View.GONE
            }
        }

        // A heartbeat with 4G on while connected shows the icon and updates the link state and
        // popup. 4G off or no connection hides the icons and closes the 4G popup. A null heartbeat
        // hides the icons but leaves any open popup.
        fourGViewModel.getCamHeartbeat().observe(this) { rc: CamRevHeartbeatNotify? ->

                if(rc!= null) {
                    if (rc.isFourGOn() && kernelViewModel.isConnect()) {
                        if (mBind.ivA4gSignal.visibility != View.VISIBLE) {
                            mBind.ivA4gSignal.visibility = View.VISIBLE
                        }
                        if (cameraViewModel.showCodeRate.value == true && mBind.codeRateText.visibility != View.VISIBLE) {
                            mBind.codeRateText.visibility = View.VISIBLE
                        }
                        mBind.ivA4gSignal.setA4GConnect(rc.isFourGConnected())
                        checkSkySignalWeak()
                        updateA4gSignal()
                        refreshA4gPopupIfShown()
                        // Must follow checkSkySignalWeak, which compares the new signal against
                        // the previously recorded one.
                        fourGViewModel.updateLastSkySignal(rc.signal)

                    } else {
                        if (mBind.ivA4gSignal.visibility != View.GONE) {
                            mBind.ivA4gSignal.visibility = View.GONE
                        }
                        if (mBind.codeRateText.visibility != View.GONE) {
                            mBind.codeRateText.visibility = View.GONE
                        }
                        // Cancelling code 6 stops a queued auto-open from reopening the popup that
                        // is being closed here.
                        messageHandler.removeMessages(6)
                        a4gPopup?.dismiss()
                        a4gPopup = null
                    }
                } else {
                    if (mBind.ivA4gSignal.visibility != View.GONE) {
                        mBind.ivA4gSignal.visibility = View.GONE
                    }
                    if (mBind.codeRateText.visibility != View.GONE) {
                        mBind.codeRateText.visibility = View.GONE
                    }
                }
        }

        // Each true value arms a 10 s code-3 message on the view model's own timeoutHandler.
        // switchResult cancels that message and clears the flag when an answer arrives.
        fourGViewModel.loadingFlag.observe(
            this
        ) { b ->
            if (b == true) {
                fourGViewModel.timeoutHandler
                    .sendEmptyMessageDelayed(3, 10000)
            }
        }


        fourGViewModel.switchResult.observe(
            this
        ) { b ->
            fourGViewModel.timeoutHandler
                .removeMessages(3)
            fourGViewModel.setLoadingFlag(false)
        }


        // Opening the link raises the risk-warning flag when the view model says one is needed.
        // While that flag is set, the popup's switch, SIM row and login link refuse input.
        fourGViewModel.a4gOpenState.observe(this) { b->
            b?.let {
                if(b && fourGViewModel.needRiskWarning()) {
                    fourGViewModel.isShow4GRiskWarning.value = true
                }
                updateA4gSignal()
                refreshA4gPopupIfShown()
            }
        }
        fourGViewModel.stateLive.observe(this) {
            updateA4gSignal()
            refreshA4gPopupIfShown()
        }

        fourGViewModel.linkState.observe(this) { b ->
                updateA4gSignal()

        }
        // While 4G is supported and the aircraft is connected, terminal updates show the icon and
        // refresh the popup. Otherwise they hide the icon and bitrate text.
        fourGViewModel.terminalSignal.observe(this) {
            if (fourGViewModel.isA4gSupported() && kernelViewModel.isConnect()) {
                if (mBind.ivA4gSignal.visibility != View.VISIBLE) {
                    mBind.ivA4gSignal.visibility = View.VISIBLE
                }

                if (cameraViewModel.showCodeRate.value == true && mBind.codeRateText.visibility != View.VISIBLE) {
                    mBind.codeRateText.visibility = View.VISIBLE
                }

                if(fourGViewModel.isSwitchEnabled() && fourGViewModel.isCamRecording() ) {
                    // As with the sky signal, the toast fires only on the change from not weak to
                    // weak, which is why updateLastTerminalSignal runs after this check. The
                    // wording depends on FeatureFlags.isPtd1().
                    if (NetworkQuality.isWeakSignal(it) && !NetworkQuality.isWeakSignal(fourGViewModel.lastTerminalSignal)) { //地面端4G信号弱
                        FragmentToast.showToastResource(this, if(FeatureFlags.isPtd1()) string.PTD1_Toast_Weak_4G_signal_on_the_remote_controller else string.Toast_4G_The_4G_signal_on_the_mobile_phone_is_weak)
                    }
                }

                updateA4gSignal()
                refreshA4gPopupIfShown()
                fourGViewModel.updateLastTerminalSignal(it)

            } else {
                if (mBind.ivA4gSignal.visibility != View.GONE) {
                    mBind.ivA4gSignal.visibility = View.GONE
                }
                if (mBind.codeRateText.visibility != View.GONE) {
                    mBind.codeRateText.visibility = View.GONE
                }
            }
        }
        fourGViewModel.cardState.observe(
            this
        ) { b ->
            refreshA4gPopupIfShown()
        }

        // A hint that asks for a popup schedules code 6 one second later, opening the 4G popup.
        // This happens only when connected, supported, settings and menu are closed, the guide is
        // idle or absent, the icon is visible and no popup is showing. Every other path cancels a
        // pending open.
        fourGViewModel.a4gHint.observe(this) { it ->
            it?.let {
                if (kernelViewModel.isConnect() && fourGViewModel.isA4gSupported() && it.needShowPopup) {

                    if(kernelViewModel.showSettings.value != true && kernelViewModel.showMenu.value != true) { // 菜单打开时，不显示
                        // A running guide suppresses the auto-open but still refreshes a popup the
                        // user opened.
                        if (kernelViewModel.guideState.value?.first != null) {
                            if (!GuideMode.isIdle(kernelViewModel.guideState.value?.first)) {
                                messageHandler.removeMessages(6)
                                refreshA4gPopupIfShown()
                                return@observe
                            }
                        }
                        if (mBind.ivA4gSignal.visibility == View.VISIBLE) {
                            if (a4gPopup != null && a4gPopup?.isShowing == true) {
                                messageHandler.removeMessages(6) //弹框已经显示的禁止提示
                            } else {
                                // Cancelling code 5 keeps a pending auto-close from shutting the
                                // popup that this auto-open is about to show.
                                messageHandler.removeMessages(5)
                                messageHandler.removeMessages(6)
                                messageHandler.sendEmptyMessageDelayed(6, 1000)
                            }
                        } else {
                            messageHandler.removeMessages(6)
                        }
                    } else {
                        messageHandler.removeMessages(6)
                    }
                } else {
                    messageHandler.removeMessages(6)
                }
            }
            // Runs for every emission, including null, so an open popup always reflects the latest
            // hint.
            refreshA4gPopupIfShown()
        }

        // The label is rewritten only while code rate display is on and the text is already
        // visible; visibility itself is decided elsewhere.
        fourGViewModel.videoBitRate.observe(
            this
        ) { bean: VideoKBitRateBean? ->
            bean?.let {
                if (cameraViewModel.showCodeRate.value == true && mBind.codeRateText.visibility == View.VISIBLE) {
                    mBind.codeRateText.text =
                        "${TimeFormatter.getCodeRateLabel()} ${it.rxVideoKBitRate}Kbps"
                }
            }
        }

        fourGViewModel.skyWeakSignal.observe(this) { it ->
            if(it==true) {
                FragmentToast.showToastResource(this, string.Toast_4G_Weak_4G_signal_at_the_sky_end)
            }
        }

        // Shows or hides both the tip dialog and the icon, following the same pattern as the popup
        // switch's listener.
        flightViewModel.bladeProtectPrompt.observe(this) { isOpen ->
            if (isOpen == true) {
                dialogControl.showBladeProtectTip()
                mBind.ivBladeProtect.visibility = View.VISIBLE
                mBind.ivBladeProtect.setImageResource(mipmap.statusbar_icon_blade_protect)
            } else {
                dialogControl.hideBladeProtectTip()
                mBind.ivBladeProtect.visibility = View.GONE
            }
        }

        // Flight state changes re-evaluate whether the blade popup's controls are enabled or
        // locked.
        flightViewModel.isFlight().observe(this) {
            updateBladeProtectState(bladePopup?.contentView)
        }

        // Exiting blade protection hides the icon, closes the popup and dismisses all kernel
        // dialogs, whatever value was emitted.
        flightViewModel.bladeProtectExit.observe(this) {

            mBind.ivBladeProtect.visibility = View.GONE
            dismissBladePopup()
            dialogControl.dismissAll()
        }

        // Only the icon image changes here, not its visibility; the enabled state of an open popup
        // is refreshed afterwards.
        flightViewModel.isBladeProtectMode.observe(this) {

            LogUtil.errorWithTag("StatusBarFragment", "isBladeProtectMode: $it")
            if(it == true) {
                mBind.ivBladeProtect.setImageResource(mipmap.statusbar_icon_blade_protect)
            } else {
                mBind.ivBladeProtect.setImageResource(mipmap.statusbar_icon_blade_protect_disable)
            }
            updateBladeProtectState(bladePopup?.contentView)
        }

        // When blade protection is hidden, flyState updates force the icon GONE, whereas prop
        // guard updates below simply skip the icon update.
        flightViewModel.flyState.observe(this) {
            if(flightViewModel.isBladeProtectHidden()) {
                mBind.ivBladeProtect.visibility = View.GONE
                return@observe
            }
            updateBladeProtectIcon()
        }

        cameraViewModel.propGuardState.observe(this) {
            if(flightViewModel.isBladeProtectHidden()) {
                return@observe
            }
            updateBladeProtectIcon()
        }

        cameraViewModel.bladeProtectState.observe(this) {
            updateBladeProtectState(bladePopup?.contentView)
        }
    }


    /**
     * Clearing the field lets the next tap on the icon open a fresh popup without waiting for the
     * popup's listener.
     */
    fun dismissBladePopup() {
        bladePopup?.dismiss()
        bladePopup = null
    }

    /**
     * Red whenever the link is switched off or unavailable. Otherwise EXCELLENT and GOOD are
     * white, POOR is orange, and BAD, null and any other quality are red.
     */
    fun getSignalColor(signal: NetworkQuality?, isEnable: Boolean, is4GAvailable: Boolean): Int {
        if(!isEnable) {
            return FragmentToast.getColor(this, color.red)
        }
        if(!is4GAvailable) {
            return FragmentToast.getColor(this, color.red)
        }
        return when (signal) {
            NetworkQuality.EXCELLENT, NetworkQuality.GOOD -> FragmentToast.getColor(this, color.white)
            NetworkQuality.POOR -> FragmentToast.getColor(this, color.orange)
            NetworkQuality.BAD -> FragmentToast.getColor(this, color.red)
            else -> FragmentToast.getColor(this, color.red)
        }
    }

    /**
     * The checks run in order. Off gives "unopened", unavailable gives "Unavailable", then
     * EXCELLENT maps to Strong, GOOD to Medium, POOR to Weak and BAD to Very weak. Null and other
     * qualities read as unavailable.
     */
    fun getSignalText(signal: NetworkQuality?, isEnable: Boolean, is4GAvailable: Boolean): String {
        if(!isEnable) {
            return getString(string.State_4G_unopened)
        }

        if (!is4GAvailable) {
            return getString(string.State_4G_Unavailable)
        }

        return when (signal) {
            NetworkQuality.EXCELLENT -> getString(string.State_4G_Strong)
            NetworkQuality.GOOD -> getString(string.State_4G_Medium)
            NetworkQuality.POOR -> getString(string.State_4G_Weak)
            NetworkQuality.BAD -> getString(string.State_4G_Very_weak)
            else -> getString(string.State_4G_Unavailable)
        }
    }

    /**
     * Each branch opens its popup only when the field is null, and arms that popup's 5 s close
     * code before showing it. Tapping an icon whose popup is already tracked does nothing.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.iv_high_temp) {
            if (highTempPopup == null) {
                messageHandler.removeMessages(1)
                messageHandler.sendEmptyMessageDelayed(1, 5000)
                highTempPopup = PopupHelper.showPopup(
                    requireActivity(),
                    R.layout.pop_window_high_temp,
                    mBind.ivHighTemp,
                    listener = object : ViewListener {
                        override fun onViewEvent(view: View, commonPopupWindow: CommonPopup) {
                            lifecycleScope.launch {
                                highTempPopup = null
                            }
                        }
                    })
                return
            }
        } else if (v.id == R.id.iv_blade_protect) {
            if (bladePopup == null) {
                messageHandler.removeMessages(7)
                messageHandler.sendEmptyMessageDelayed(7, 5000)
                showBladeProtectPopup()
                return
            }
        } else if (v.id == R.id.iv_gimbal || v.id == R.id.tv_gimbal) {
            if (gimbalPopup == null) {
                messageHandler.removeMessages(2)
                messageHandler.sendEmptyMessageDelayed(2, 5000)
                gimbalPopup = PopupHelper.showPopup(
                    requireActivity(), R.layout.pop_window_gimbal_info, mBind.ivGimbal,
                    mBind.ivGimbal.measuredWidth / 2, listener = object : ViewListener {
                        override fun onViewEvent(view: View, commonPopupWindow: CommonPopup) {
                            lifecycleScope.launch {
                                gimbalPopup = null
                            }
                        }
                    }, onBind = { view, _ ->
                        updateGimbalPitch(view,controlViewModel.controlPitch.value)
                    })
                return
            }
        } else if (v.id == R.id.iv_gps || v.id == R.id.tv_gps) {
            if (gpsPopup == null) {
                messageHandler.removeMessages(3)
                messageHandler.sendEmptyMessageDelayed(3, 5000)
                gpsPopup = PopupHelper.showPopup(
                    requireActivity(), R.layout.pop_window_gps_info, mBind.ivGps,
                    mBind.ivGps.measuredWidth / 2, listener = object : ViewListener {
                        override fun onViewEvent(view: View, commonPopupWindow: CommonPopup) {
                            lifecycleScope.launch {
                                gpsPopup = null
                            }
                        }
                    }, onBind = { view, _ ->
                        updateGpsInfo(view)
                    })
                return
            }
        } else if (v.id == R.id.view_battery_info) {
            if (batteryPopup == null) {
                messageHandler.removeMessages(4)
                messageHandler.sendEmptyMessageDelayed(4, 5000)
                batteryPopup = PopupHelper.showPopup(
                    requireActivity(), R.layout.pop_window_battery_info,
                    mBind.viewBatteryInfo, -mBind.viewBatteryInfo.measuredWidth / 3, ResourceHelper.dp2px(requireContext(), 2), object : ViewListener {
                        override fun onViewEvent(view: View, commonPopupWindow: CommonPopup) {
                            lifecycleScope.launch {
                                batteryPopup = null
                            }
                        }
                    },{view, _ ->
                        updateBatteryInfo(view)
                    })
                return
            }
        } else if (v.id == R.id.iv_a4g_signal) {
            // The 4G popup is shown through requestShowA4gPopup, so the assignment to a4gPopup
            // happens only when the posted show runs.
            if (a4gPopup == null) {
                messageHandler.removeMessages(5)
                messageHandler.sendEmptyMessageDelayed(5, 5000)
                requestShowA4gPopup()
            }
        }
    }

    /**
     * Removes the five observeForever registrations using the same instances that were registered.
     * Lifecycle-bound observers need no removal here.
     */
    override fun onDestroy() {
        flightViewModel.apply {
            takeoffCounter.apply {
                removeObserver(takeoffCounterObserver)
            }
            flightSpecialState.apply {
                removeObserver(flightSpecialStateObserver)
            }
            // Although placed inside flightViewModel.apply, this explicitly targets
            // cameraViewModel's LiveData, where camLowPowerObserver was registered.
            cameraViewModel.camLowPower.apply {
                removeObserver(camLowPowerObserver)
            }
            badgeCount.apply {
                removeObserver(flightStatusObserver)
            }
            speedLevel.apply {
                removeObserver(flightInfoObserver)
            }
        }

        // A null token removes every pending message and callback, stopping the blink loop and all
        // pending popup open and close codes.
        messageHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


    /**
     * Hides the temperature and gimbal views and closes the high-temperature and gimbal popups if
     * they are showing. It cancels a queued 4G auto-open, closes the 4G and blade popups, and
     * hides all kernel dialogs and the blade tip.
     */
    private fun resetStatusBar() {
        mBind.ivHighTemp.visibility = View.GONE
        mBind.ivGimbal.visibility = View.GONE
        mBind.tvGimbal.visibility = View.GONE
        highTempPopup?.let {
            if(it.isShowing) highTempPopup?.dismiss()
        }
        gimbalPopup?.let {
            if(it.isShowing) gimbalPopup?.dismiss()
        }

        // Removing code 6 first stops a pending auto-open from reopening the 4G popup right after
        // it is closed.
        messageHandler.removeMessages(6)
        a4gPopup?.dismiss()
        a4gPopup = null
        dialogControl.dismissAll()
        dialogControl.hideBladeProtectTip()
        dismissBladePopup()
    }

    // Called by KernelActivity: the shortcut-menu guide is anchored on the flight info view,
    // whose click opens that menu.
    fun getModeView(): View = mBind.flightInfoView
}

/**
 * Supplies the host activity's default factory when invoked. requireActivity throws
 * IllegalStateException if the fragment is not attached at that moment.
 */
private class DefaultFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Return the ViewModelProvider.Factory of the host activity
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}

/**
 * Supplies the host activity's store, so view models resolved through it are shared with the
 * activity rather than owned by the fragment.
 */
private class ViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Return the ViewModelStore of the host activity
        return fragment.requireActivity().viewModelStore
    }
}

/**
 * Returns the same factory as DefaultFactoryProvider.
 */
private class DefaultFactoryProviderAlt(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Return the ViewModelProvider.Factory of the host activity
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}

// The binding names these views after their roles; this fragment reads them by their ids.
private val StatusBarBinding.ivA4gSignal get() = signalView
private val StatusBarBinding.tvGimbal get() = gimbalText
private val StatusBarBinding.tvGps get() = gpsText
private val StatusBarBinding.viewBatteryInfo get() = batteryInfoView
