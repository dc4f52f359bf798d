/*
 * Suspend block that copies one received packet into the matching FlightViewModel fields, chosen
 * by the packet's runtime type and, for some types, its command byte. Packets of any unlisted type
 * are ignored. Several branches update both the stored flightParamsData object in place and the
 * matching single-value LiveData, so the two stay in step.
 */
package unnamed

import com.zenlenix.log.LogUtil
import kotlinx.coroutines.CoroutineScope

class StateUpdateLambda(
    private val packet: BasePacket,
    private val viewModel: FlightViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (packet) {
            is FlightRevSetting -> {
                // Only command 1 updates validity, lost action and the beginner switch, while
                // applySetting below runs for any command once the packet is valid.
                when (packet.command) {
                    1.toByte() -> {
                        viewModel.validData.value = packet.isValid()
                        // A null lostAction leaves the previous value in place.
                        packet.lostAction?.let {
                            viewModel.lostActionData.value = it
                        }
                        if (packet.isValid()) {
                            // 初始化新手模式开关
                            when {
                                packet.isBeginnerModeOpen && viewModel.beginnerModeData.value != true -> {
                                    viewModel.switchStateData.value = SwitchState.ON
                                }
                                !packet.isBeginnerModeOpen && viewModel.beginnerModeData.value == true -> {
                                    viewModel.switchStateData.value = SwitchState.OFF
                                }
                            }
                        }
                    }
                }
                if (packet.isValid()) {
                    viewModel.applySetting(packet)
                }
            }
            is FlightRevAllParams -> {
                // The whole packet is kept in flightParamsData, which the FlightParamUpdate and
                // OneHandFlyModeResponse branches later change in place.
                viewModel.flightParamsData.value = packet
                viewModel.flightTypeData.value = packet.flightType
                viewModel.landingProtectionData.value = packet.isLandingProtection
                viewModel.stopMidflightData.value = packet.isStopMidflight
                viewModel.oneHandData.value = packet.isOneHand
                viewModel.oneHandFlyModeData.value = packet.oneHandFlyMode
                viewModel.applySetting(packet.settings)
            }
            is FlightRevCompassCal -> {
                viewModel.compassCalData.value = packet
            }
            is FlightState -> {
                viewModel.flightStateData.value = packet
            }
            is GpsEvent -> {
                // 更新所有所需的值
                viewModel.homePointData.value?.let {
                    it.homeLat = packet.lat
                    it.homeLng = packet.lng
                    it.isSyncHomePoint = true
                    // homeLatLngData and updateHomePoint change only when no position is stored or
                    // the new one differs. Repeated fixes at the same spot therefore do not
                    // trigger updateHomePoint again.
                    if (viewModel.homeLatLngData.value == null || it.homeLatLng != viewModel.homeLatLngData.value) {
                        viewModel.homeLatLngData.value = it.homeLatLng
                        viewModel.updateHomePoint()
                    }
                }
                viewModel.gpsLive.value = packet
            }
            is SessionFailedEvent -> {
                viewModel.sessionFailedData.value = packet
            }
            is FlightParamUpdate -> {
                // Commands 18 and 20 both set stop-midflight, and 19 and 21 both set landing
                // protection; any unlisted command is ignored.
                when (packet.command) {
                    18.toByte() -> {
                        // The ?. skips the params object when none has arrived yet, while the
                        // single-value LiveData still updates.
                        viewModel.flightParamsData.value?.isStopMidflight = packet.isEnabled
                        viewModel.stopMidflightData.value = packet.isEnabled
                    }
                    19.toByte() -> {
                        viewModel.flightParamsData.value?.isLandingProtection = packet.isEnabled
                        viewModel.landingProtectionData.value = packet.isEnabled
                    }
                    20.toByte() -> {
                        viewModel.flightParamsData.value?.isStopMidflight = packet.isEnabled
                        viewModel.stopMidflightData.value = packet.isEnabled
                    }
                    21.toByte() -> {
                        viewModel.flightParamsData.value?.isLandingProtection = packet.isEnabled
                        viewModel.landingProtectionData.value = packet.isEnabled
                    }
                    22.toByte() -> {
                        viewModel.flightParamsData.value?.isOneHand = packet.isEnabled
                        viewModel.oneHandData.value = packet.isEnabled
                    }
                    30.toByte() -> {
                        viewModel.flightFlagData.value = packet.isEnabled
                    }
                    25.toByte() -> {
                        // Command 25 is only logged and changes no view model state.
                        LogUtil.error("SET_BELONGS:${packet.isEnabled}")
                    }
                }
            }
            is SwitchEvent -> {
                viewModel.switchEventData.value = packet.isEnabled
            }
            is OneHandFlyModeResponse -> {
                // If no params object is stored, only oneHandFlyModeData changes.
                viewModel.flightParamsData.value?.oneHandFlyMode = packet.oneHandFlyMode
                viewModel.oneHandFlyModeData.value = packet.oneHandFlyMode
            }
            is FlightValueEvent -> {
                viewModel.valueData.value = packet.value
            }
            is FlightRevWaypointTask -> {
                viewModel.waypointTaskData.value = packet
            }
        }
    }
}
