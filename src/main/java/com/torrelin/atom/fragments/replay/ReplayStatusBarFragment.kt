/*
 * Fills a replay status bar from two activity-scoped view models. The LiveData observers
 * registered in initObserver write the drone model, flight state, GPS, heading, battery and camera
 * temperature into the bound views. The connection state decides the layout: the disconnected and
 * RC-only states hide the status icons and the 4G badge, and any other state restores them. Every
 * network-related observer calls refreshA4GSignal, which re-reads all current network values, so
 * the badge shows the latest combination whichever LiveData emitted.
 */
package com.torrelin.atom.fragments.replay

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import unnamed.BatteryMode
import unnamed.CameraTempState
import unnamed.ConnectState
import unnamed.DroneModel
import unnamed.DroneStateViewModel
import unnamed.GpsQuality
import unnamed.NetworkQuality
import unnamed.ReplayStatusBarBinding
import unnamed.StatusViewModel
import unnamed.ToastWindow

class ReplayStatusBarFragment : BaseFragment<ReplayStatusBarBinding>() {

    /**
     * Both view models are obtained with activityViewModels, so values posted by the host activity
     * or by sibling fragments sharing it reach these observers.
     */
    private val replayViewModel: DroneStateViewModel by activityViewModels()
    private val statusViewModel: StatusViewModel by activityViewModels()
    override fun initData() {

    }

    override fun initListener() {
        mBind.closeButton.setOnClickListener {
            // Closing finishes the host activity rather than only removing this fragment.
            requireActivity().finish()
        }
    }

    override fun initObserver() {

        statusViewModel.droneModel.observe(this) {
            val modelCode = it
            mBind.droneModelText.text = DroneModel.toDisplayText(modelCode)
        }

        statusViewModel.flightState.observe(this) { observe ->
            val state = observe
            // flightSpecialState is read as a plain value, not observed, so a change to it only
            // reaches the view on the next flightState emission; it is assigned before the main
            // state whenever it is non-null.
            statusViewModel.flightSpecialState?.let { special ->
                mBind.flightStatusInfo.flightSpecialState = special
            }
            mBind.flightStatusInfo.flightState = state
        }

        replayViewModel.pendingCountState.observe(this) {

            // The emitted value is ignored; the shown counter is pulled from getPendingCount()
            // each time pendingCountState changes.
            mBind.flightStatusInfo.counter4Gtakeoff = replayViewModel.getPendingCount()
        }
        statusViewModel.speedLevel.observe(this) {
            mBind.flightStatusInfo.setSpeedText(it)
        }

        statusViewModel.satelliteCount.observe(this) {
            val sat = it
            // -1 means the satellite count is not available
            if (sat == -1) {
                mBind.gpsText.text = getString(R.string.n_a)
            } else {
                mBind.gpsText.text = "$sat"
            }
        }
        statusViewModel.gpsQuality.observe(this) {
            // GOOD, MIDDLE and POOR map to white, orange and red text with matching icons; any
            // other value, including null, greys the text and shows the disabled icon.
            when (it) {
                GpsQuality.GOOD -> {
                    mBind.gpsText.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.white
                        )
                    )
                    mBind.gpsIcon.setImageResource(R.mipmap.statusbar_icon_gps_nor)
                }

                GpsQuality.MIDDLE -> {
                    mBind.gpsText.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.orange
                        )
                    )
                    mBind.gpsIcon.setImageResource(R.mipmap.statusbar_icon_gps_mod)
                }

                GpsQuality.POOR -> {
                    mBind.gpsText.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.color_attitude_view_red_full
                        )
                    )
                    mBind.gpsIcon.setImageResource(R.mipmap.statusbar_icon_gps_weak)
                }

                else -> {
                    mBind.gpsText.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.white_30
                        )
                    )
                    mBind.gpsIcon.setImageResource(R.mipmap.statusbar_icon_gps_disabled)
                }
            }
        }

        statusViewModel.heading.observe(this) {
            // 1000 marks an unknown heading
            if (it == 1000 || it == null) {
                mBind.degreeText.text = getString(R.string.n_a)
            } else  {
                mBind.degreeText.text = String.format("%d°", it)
            }
        }

        statusViewModel.flightTime.observe(this) {
            mBind.batteryInfo.setFlightTime(it, true)
        }
        statusViewModel.batteryPercent.observe(this) {
            val batteryPercent = it
            mBind.batteryInfo.setPercent(batteryPercent)
            // batteryState is read once here, not observed; while landing or critical, each
            // percent update resets the orange estimate to 0, overriding what the
            // remainingFlightTime observer last set.
            val droneState = replayViewModel.batteryState.value
            droneState?.let {
                if (it.isLanding || it.isBatteryCritical) {

                    mBind.batteryInfo.setOrangePercent(0)
                }
            }
        }

        statusViewModel.powerConsumeLevel.observe(this) {
            mBind.batteryInfo.setPowerConsumeLever(it)
        }

        // The orange estimate is only computed while flightTime is positive, the battery is
        // available and the drone is flying; in every other case it is reset to 0.
        statusViewModel.remainingFlightTime.observe(this) {
            val totalTime = statusViewModel.flightTime.value ?: 0
            if (totalTime > 0 && statusViewModel.batteryAvailable && statusViewModel.isFlight()) {
                val percent = statusViewModel.batteryPercent.value ?: 0
                if (it != 0) {
                    val remainingTime = totalTime - it
                    // Integer math scales the battery percent by the share of flight time still
                    // left, multiplying before dividing: flightTime 600, emitted value 150 and
                    // percent 80 give remainingTime 450 and 80 * 450 / 600 = 60; any fraction is
                    // truncated.
                    val percentLeft = percent * remainingTime / totalTime
                    mBind.batteryInfo.setOrangePercent(percentLeft)
                } else {

                    // With an emitted value of 0, MODE_ONE_LOW_POWER shows the whole current
                    // percent as orange, and any other mode shows none.
                    if (statusViewModel.batteryMode == BatteryMode.MODE_ONE_LOW_POWER) {
                        mBind.batteryInfo.setOrangePercent(percent)
                    } else {
                        mBind.batteryInfo.setOrangePercent(0)
                    }
                }
            } else {

                mBind.batteryInfo.setOrangePercent(0)
            }
        }

        statusViewModel.batteryLevel.observe(this) {
            mBind.batteryLevel.setImageLevel(it)
        }


        replayViewModel.connectState.observe(this) {

            // DISCONNECT and RC_CONNECT hide the status icons; every other value, null included,
            // restores the flight-connected layout.
            when (it) {
                ConnectState.DISCONNECT -> showDisconnectedState()
                ConnectState.RC_CONNECT -> showRcConnectState()
                else -> showFlightConnectState()
            }
        }

        statusViewModel.cameraTempState.observe(this){
            // Each emission is logged at error level; values other than NORMAL and HIGH leave the
            // warning's visibility unchanged.
            LogUtil.error("camHighTempState=$it")
            when(it){
                CameraTempState.NORMAL -> {
                    mBind.cameraTempWarning.visibility = View.GONE
                }
                CameraTempState.HIGH -> {
                    mBind.cameraTempWarning.visibility = View.VISIBLE
                }
                else -> {

                }
            }
        }


        statusViewModel.a4gEnabled.observe(this) {
            // A null value hides the badge directly; a non-null value, even false, goes through
            // refreshA4GSignal, which hides it when it is not true.
            if (it != null) {
                refreshA4GSignal()
            } else {

                mBind.a4gSignal.visibility = View.GONE
            }
        }

        statusViewModel.a4gConnect.observe(this) {
            refreshA4GSignal()
        }
        statusViewModel.cellularEnabled.observe(this) {
            refreshA4GSignal()
        }
        statusViewModel.cellularLinked.observe(this) {
            refreshA4GSignal()
        }

        statusViewModel.wifiEnabled.observe(this) {
            refreshA4GSignal()
        }
        statusViewModel.primaryQuality.observe(this) {
            refreshA4GSignal()
        }
        statusViewModel.secondaryQuality.observe(this) {
            refreshA4GSignal()
        }

        statusViewModel.lteEnabled.observe(this) {
            refreshA4GSignal()
        }
    }

    override fun isClickThrough(): Boolean = true

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ReplayStatusBarBinding {
        return ReplayStatusBarBinding.inflate(inflater, container, false)
    }

    /**
     * Marks the badge as not connected as well as hiding it, so a later refresh starts from that
     * state until a4gConnect is re-read.
     */
    fun showDisconnectedState() {

        mBind.a4gSignal.visibility = View.GONE
        mBind.a4gSignal.setA4GConnect(false)
        mBind.flightStatusInfo.setConnectState(ConnectState.DISCONNECT)
        hideStatusIcons()
    }

    /**
     * The status container and heading are restored here. The 4G badge and the camera warning
     * are restored from the current values of their LiveData.
     */
    fun showFlightConnectState() {
        mBind.statusContainer.visibility = View.VISIBLE
        mBind.degreeText.visibility = View.VISIBLE
        mBind.degreeText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        mBind.flightStatusInfo.setConnectState(ConnectState.FLIGHT_CONNECT)
        // Otherwise the warning keeps the GONE set by hideStatusIcons until the next
        // cameraTempState emission.
        if (statusViewModel.cameraTempState.value == CameraTempState.HIGH) {
            mBind.cameraTempWarning.visibility = View.VISIBLE
        }
        refreshA4GSignal()
    }

    /**
     * Matches showDisconnectedState except for the state passed to flightStatusInfo.
     */
    fun showRcConnectState() {
        mBind.a4gSignal.visibility = View.GONE
        mBind.a4gSignal.setA4GConnect(false)
        mBind.flightStatusInfo.setConnectState(ConnectState.RC_CONNECT)
        hideStatusIcons()
    }

    /**
     * The 4G badge is not touched here; each caller hides it separately.
     */
    private fun hideStatusIcons() {
        mBind.cameraTempWarning.visibility = View.GONE
        mBind.statusContainer.visibility = View.GONE
        mBind.degreeText.visibility = View.GONE

    }

    /**
     * Shows the badge only when a4gEnabled is true and the replay view model reports a connection;
     * missing values default to false or NetworkQuality.NOTH, so the badge can render before every
     * LiveData has emitted.
     */
    private fun refreshA4GSignal() {
        val enabled = statusViewModel.a4gEnabled.value ?: false
        if (enabled && replayViewModel.isConnect()) {
            mBind.a4gSignal.visibility = View.VISIBLE
            mBind.a4gSignal.setA4GConnect(statusViewModel.a4gConnect.value ?: false)
            mBind.a4gSignal.updateSignal(
                statusViewModel.cellularEnabled.value ?: false,
                statusViewModel.cellularLinked.value ?: false,
                statusViewModel.wifiEnabled.value ?: false,
                statusViewModel.lteEnabled.value ?: false,
                statusViewModel.primaryQuality.value ?: NetworkQuality.NOTH,
                statusViewModel.secondaryQuality.value ?: NetworkQuality.NOTH,
            )
        } else {
            mBind.a4gSignal.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Passing null removes every pending callback and message on the shared main handler, not
        // only those this fragment posted.
        ToastWindow.getMainHandler().removeCallbacksAndMessages(null)
    }

    companion object
}
