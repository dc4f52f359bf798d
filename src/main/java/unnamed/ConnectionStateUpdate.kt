/*
 * Applies one incoming link packet to the flight view model and picks the work by the packet's
 * runtime type. Connection-state packets drive the weak-signal warning, MCS level, dialog and
 * pairing flags, the device model and the country frequency band push. RF test results are split
 * further by the message type passed in alongside the packet. Every other packet type is stored in
 * its own observable.
 */
package unnamed

import com.zenlenix.log.LogUtil

class ConnectionStateUpdate(
    private val data: Any,
    private val viewModel: FlightViewModel,
    private val msgType: Short
) {
    fun update(){
        if (data is FpvRevConnectState) {
            when (viewModel.getConnectMode()) {
                ConnectState.FLIGHT_CONNECT -> {
                    val droneState = viewModel.getDroneState().value
                    droneState?.let {
                        // The warning can only be raised while flying under normal control.
                        // Example: MCS 1, weak RC signal, horizontal distance 3500 and no
                        // suppression raise it, while distance 4500 raises nothing. A missing GPS
                        // fix counts as distance 0.
                        if (it.isFlying && !it.isReturning() && !it.isLanding() && !it.hasFault() && !it.isForcedLanding()) {
                            if (data.getMcs() <= 1 && data.isRcSignalWeak()) {
                                val gps = viewModel.getGpsData().value
                                if ((gps?.getHorizontalDistance()
                                        ?: 0f) < 4000f && !viewModel.isSignalWarningSuppressed()
                                ) {
                                    viewModel.getWeakSignalWarning().value = true
                                    // return@let leaves only the let block, which skips the
                                    // clearing check below. The MCS level is still written
                                    // afterwards.
                                    return@let
                                }
                            }
                        }
                        // Outside these states the warning keeps whatever value it already had.
                        if (it.isReturning() || it.isLanding() || it.hasFault() || it.isForcedLanding() || viewModel.isSignalWarningSuppressed()) {
                            viewModel.getWeakSignalWarning().value = false
                        }
                    }
                    viewModel.getMcsLevel().value = data.getMcs()
                }

                // Outside flight-connect mode the MCS level is forced to 0, whatever the packet
                // reports.
                ConnectState.RC_CONNECT -> {
                    viewModel.getMcsLevel().value = 0
                }

                else -> {
                    viewModel.getMcsLevel().value = 0
                }
            }
            viewModel.getConnectState().value = data
            viewModel.fpvDataLive.value = data
            viewModel.signalLevelFlow.value = data.getSignalLevel()
            // The interruption flag stays false while the A4g link is enabled.
            viewModel.getImgTransInterrupted().value =
                data.isImgTransInterrupted() && !A4gLinkManager.instance.isEnabled
            // Every condition must hold. A null dialog-conditions object makes the comparison with
            // false fail, so no dialog is shown until the conditions exist with isUserCancel
            // false.
            viewModel.getShowBadSignalDialog().value =
                data.isImgTransInterrupted()
                        && !viewModel.isReturning()
                        && !viewModel.isLanding()
                        && !viewModel.isTakingOff()
                        && viewModel.isBadSignalDialogEnabled()
                        && viewModel.isGpsFlying()
                        && viewModel.getBadSignalDialogConditions()?.isUserCancel == false
                        && !A4gLinkManager.instance.isRtcConnected
            // The pair hint shows when the frequency is paired but flight control is not connected
            // and the A4g link is off.
            viewModel.getShowPairHint().value =
                !data.isFlightControlConnected()
                      && !A4gLinkManager.instance.isEnabled
                      && data.isFrequencyPaired()
            viewModel.getLargeBand().value = data.isLargeBand()
            // In flight-connect mode the device model is not touched here. Otherwise the packet's
            // flight type is used first, then the stored device model looked up by its code, and
            // ATOM2 when no stored model exists.
            if (viewModel.getConnectMode() != ConnectState.FLIGHT_CONNECT) {
                data.flightType?.let {
                    viewModel.getDeviceModel().value = it
                } ?: run {
                    viewModel.getDeviceModel().value = FlyInfoManager.deviceModel?.let { DroneModel.find(it.code) } ?: DroneModel.ATOM2
                }
            }
            // While the frequency mode is missing or not applied, the known country band is
            // re-sent on every wireless-connected packet. Nothing is sent if no band is known.
            if (data.isWirelessConnected()) {
                val mode = viewModel.getFreqMode().value
                if ((mode == null || !mode.isApplied())) {
                    val bean = viewModel.getCountryFreqBand().value
                    bean?.let {
                        KeyCommandSender.instance
                            .setValue(CameraCommands.setTransferFreqRange, bean)
                    }
                }
            }
            // This checks the packet's own country band, not the one held by the view model.
            viewModel.getHasCountryFreqBand().value = data.getCountryFreqBand() != null

        } else if (data is RfTestStarted) {
            // Message types are compared as Short. Types 5889 and 5890 change the scanning flag
            // only when the packet reports success, and a type matched by no branch does nothing.
            if (msgType == 5889.toShort()) {
                LogUtil.error("收到开始扫频消息")
                if (data.isSuccess())
                    viewModel.getFreqScanning().value = true
            } else if (msgType == 5890.toShort()) {
                LogUtil.error("收到停止扫频消息")
                if (data.isSuccess())
                    viewModel.getFreqScanning().value = false
            } else if (msgType == 5638.toShort()) {
                viewModel.getScanResult().value = data
            } else if (msgType == 5898.toShort()) {
                LogUtil.error("收到开启射频测试消息")
                viewModel.getRfTestResult().value = data
            } else if (msgType == 5905.toShort()) {
                LogUtil.error("收到配置射频模式测试消息: ${data.isSuccess()}")
                viewModel.getRfModeSetResult().value = data.isSuccess()
            } else if (msgType == 5906.toShort()) {
                LogUtil.error("收到复位重启射频测试消息 ${data.isSuccess()}")
                viewModel.getRfRestartResult().value = data.isSuccess()
            } else if (msgType == 5912.toShort()) {
                // Type 5912 is only logged, and no observable changes.
                LogUtil.error("收到获取频段参数测试消息 ${data.isSuccess()}")
            } else if (msgType == 5907.toShort()) {
                viewModel.getRfFreqSetResult().value = data.isSuccess()
            } else if (msgType == 5908.toShort()) {
                viewModel.getRfFreqGetResult().value = data.isSuccess()
            }else if (msgType == 5952.toShort()) {
                viewModel.getRfGainAdjustResult().value = data.isSuccess()
            }

        } else if (data is FpvRevScanData) {
            // Any scan data packet also marks scanning as active, without checking a success flag.
            viewModel.getScanData().value = data
            viewModel.getFreqScanning().value = true
        } else if (data is FpvRevFreqParams) {
            viewModel.getFreqParams().value = data
        } else if (data is FpvRevFreqMode) {
            viewModel.getFreqMode().value = data
        } else if (data is RfGainData) {
            viewModel.getRfGainData().value = data
        } else if (data is FpvRevSwitchState) {
            viewModel.getSwitchState().value = data.isEnabled()
        }else if (data is FpvRevVersion){
            LogUtil.error("大包FpvRevVersion")
            viewModel.bigPackageFlow.value = data
        }
    }
}
