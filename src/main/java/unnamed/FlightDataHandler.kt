/*
 * Dispatches one flight-controller packet, chosen by its runtime type, into the flight view model.
 * The drone-state branch does most of the work. It first reads the previously stored drone state
 * to detect take-off, landing and speed-mode changes, then replaces that state with a copy of the
 * packet and refreshes the remaining flags. Drone-state, GPS and waypoint-progress packets are
 * dropped unless the connect mode is flight-connect, while the other types are handled in any
 * mode. The GPS branch builds flight info from whatever drone state was stored last.
 */
package unnamed

class FlightDataHandler(
    private val data: Any,
    private val viewModel: FlightViewModel
) {
    fun update() {
        if (data is DroneState) {
            val slat = data
            if (viewModel.getConnectMode() != ConnectState.FLIGHT_CONNECT) {
                return
            }

            viewModel.updateBatteryState(data as BasePacket)
            viewModel.updateTelemetry(data as BasePacket)
            // Flight info combines this packet with the last stored GPS fix, which may be null.
            viewModel.getFlightInfo().value = UnitUtils.create(slat, viewModel.getGpsData().value)
            viewModel.getMotorStarting().value = slat.isMotorStarting()
            if (data.isFlying) {
                viewModel.getInFlight().value = true
                viewModel.getReadyToFly().value = false
                // the flight count is taken only once per flight uuid
                viewModel.getFlightUuid()?.let { uuid ->
                    if (data.isRecordValid()) {
                        // The count is taken only once a GPS fix exists. PreferenceStore keeps a
                        // per-uuid flag. With no previous state or a valid previous record, the
                        // count is written only while that flag is unset. If the previous record
                        // was invalid, the count is written and the flag set unconditionally.
                        if (viewModel.getGpsData().value != null) {
                            val mState = viewModel.getDroneState().value
                            if (mState == null || mState.isRecordValid()) {
                                if (!PreferenceStore.instance.getBoolean(uuid, false)) {
                                    viewModel.getFlightCount().value = data.getFlightCount()
                                    PreferenceStore.instance.put(uuid, true)
                                }
                            } else {
                                viewModel.getFlightCount().value = data.getFlightCount()
                                PreferenceStore.instance.put(uuid, true)
                            }
                        }
                    } else {
                        // An invalid record clears the uuid's flag, so the count can be taken
                        // again once the record becomes valid.
                        PreferenceStore.instance.put(uuid, false)
                    }
                }
                // A null or not-flying previous state means this is the first in-flight packet, so
                // mode and gimbal settings are marked for refresh.
                val mState = viewModel.getDroneState().value
                if (mState == null || !mState.isFlying) {
                    FlightSettings.setNeedRefreshMode(true)
                    FlightSettings.setNeedRefreshGimbal(true)
                }
            } else {
                viewModel.getInFlight().value = false
                if (data.isMotorRunning()) {
                    // MotorStarting was just written from this packet. Ready-to-fly is therefore
                    // set only when the motors run but are not starting; while they are starting
                    // it keeps its previous value.
                    if (viewModel.getMotorStarting().value != true) {
                        viewModel.getReadyToFly().value = true
                    }
                } else {
                    // Stopped motors also reset the take-off image state to NONE.
                    viewModel.getReadyToFly().value = false
                    viewModel.getTakeOffImgState().value = CameraStatus.NONE
                }
                val mState = viewModel.getDroneState().value
                // The record is reset when no previous state exists or when the drone has just
                // stopped flying.
                if (mState == null) {
                    viewModel.resetFlightRecord()
                } else if (mState.isFlying) {
                    viewModel.resetFlightRecord()
                }
                val state = viewModel.getDroneState().value
                // A flying-to-not-flying transition ends the flight: progress becomes -1,
                // high-speed mode turns off and the end event fires. It fires only once because
                // the stored state is replaced further down.
                if (state != null && state.isFlying) {
                    viewModel.onFlightEnded()
                    viewModel.getFlightProgress().value = -1
                    viewModel.getHighSpeedMode().value = false
                    viewModel.getFlightEndEvent().call()
                }
            }
            // Upload is attempted on every drone-state packet while not offline, with network
            // available, a known uuid and a valid record that is not yet uploaded.
            if (!viewModel.isOfflineMode() && DeviceHelper.isNetworkAvailable() && !data.isRecordUploaded() && data.isRecordValid()) {
                viewModel.getFlightUuid()?.let {
                    viewModel.syncFlightRecord(it)
                }
            }
            (viewModel.getSpeedSetting().value)?.let {
                it.speedMode = data.getSpeedMode()
            }
            viewModel.getSpeedMode().value = data.getSpeedMode()
            viewModel.getMotorRunning().value = data.isMotorRunning()
            // This compares against the previous packet, so the first packet after a null state
            // never fires the event.
            val state = viewModel.getDroneState().value
            state?.let {
                if (it.getSpeedMode() != data.getSpeedMode()) {
                    viewModel.getSpeedChangedEvent().call()
                }
            }
            viewModel.get4gFall().value = data.is4gFall()
            // While a countdown is running, the packet's value passes through MathUtils.bound
            // together with the current one. From zero or null, the packet value is taken
            // directly.
            if ((viewModel.takeOffCountdown.value ?: 0) > 0) {
                viewModel.takeOffCountdown.value =
                    MathUtils.bound(data.getTakeOffCountdown(), viewModel.takeOffCountdown.value ?: 0)
            } else {
                viewModel.takeOffCountdown.value = data.getTakeOffCountdown()
            }

            // Example: motors off, take-off not blocked and countdown 3 set only the safety flag.
            // Blocked with countdown 0 plus both 4g conditions set only the battery warning. Every
            // other case clears both.
            if (!data.isMotorRunning() && !data.isTakeOffBlocked() && data.getTakeOffCountdown() > 0) {
                viewModel.getSafetyFlag().value = true
                viewModel.getBatteryWarningFlag().value = false
            } else if (data.isTakeOffBlocked() && data.getTakeOffCountdown() == 0 && data.is4gTakeoffBlocked() && data.is4gFall()) {
                viewModel.getSafetyFlag().value = false
                viewModel.getBatteryWarningFlag().value = true
            } else {
                viewModel.getSafetyFlag().value = false
                viewModel.getBatteryWarningFlag().value = false
            }
            // From here on the stored state is this packet's copy, so every previous-state read
            // must stay above this assignment.
            viewModel.getDroneState().value = data.clone()
            // Critical status is written only while a fault is present and is not reset here.
            // HasFault is written false only when it is currently true.
            if (data.hasFault()) {
                viewModel.getHasFault().value = data.hasFault()
                viewModel.getFaultCritical().value = data.isFaultCritical()
            } else {
                if (viewModel.getHasFault().value == true) {
                    viewModel.getHasFault().value = false
                }
            }
            viewModel.getObstacleFront().value = data.isObstacleFront()
            viewModel.getObstacleBack().value = data.isObstacleBack()
            viewModel.getObstacleLeft().value = data.isObstacleLeft()
            viewModel.getObstacleRight().value = data.isObstacleRight()
            // A lost cruise link stays unreported while the A4g link is enabled.
            viewModel.getCruiseLinkLost().value =
                data.isCruiseLinkLost() && !A4gLinkManager.instance.isEnabled
            viewModel.getCruiseLinkExit().value = data.isCruiseLinkExit()
            viewModel.isFlight().value = data.isFlying
            viewModel.getReturningState().value = data.isReturning()
            viewModel.updateReturnCountdowns(data)
            viewModel.getLandingState().value = data.isLanding()
            viewModel.getForcedLanding().value = data.isForcedLanding()
            viewModel.getAiReturning().value = data.isAiReturning()
            viewModel.altitudeData.value = viewModel.clampPercent(data.getHeight())
            viewModel.getHeadingLocked().value = data.isHeadingLocked()
            viewModel.getFlightStatus().value = data.getFlightStatus()
            viewModel.getTracking().value = data.isTracking()
            viewModel.getSatelliteCount().value = data.getSatelliteCount()
            viewModel.setLandingProtect(data.isLandingProtect())
            viewModel.getGpsSignalLevel().value = data.getGpsSignalLevel()

            viewModel.getWindLevel().value = data.getWindLevel()

            viewModel.guideFlag.value = data.isGuideActive()
            viewModel.getCompassError().value = data.isCompassError()
            viewModel.getHovering().value = data.isHovering
            // On the ground, outside preparation and waypoint missions, the home point is flagged
            // as not set for this flight and marked for sync, then passed back to updateHomePoint.
            if (!data.isFlying && !data.isPreparing() && !data.isWaypointMission()) {
                viewModel.homePoint.value?.isInitThisFly = false
                viewModel.homePoint.value?.isSyncHomePoint = true
                viewModel.updateHomePoint(viewModel.homePoint.value)
            }
            viewModel.getMagneticInterference().value = data.isMagneticInterference()
            viewModel.getImuAbnormal().value = data.isImuAbnormal()
            viewModel.getVisionPositioning().value = data.isVisionPositioning()
            viewModel.getVisionAbnormal().value = data.isVisionAbnormal()
            viewModel.getWaypointIndex().value = data.getWaypointIndex()
            // Returning or landing overrides the packet's waypoint index with 0.
            if (data.isReturning() || data.isLanding()) {
                viewModel.getWaypointIndex().value = 0
            }
            viewModel.getPayloadConnected().value = data.isPayloadConnected()
            viewModel.getFlightDuration().value = data.getFlightDuration()
            viewModel.getAutoStartOnBattery().value = data.isAutoStartOnBattery()
            viewModel.getFlightMode().value = data.flightMode
        } else if (data is FlightRevGps) {
            if (viewModel.getConnectMode() != ConnectState.FLIGHT_CONNECT) {
                return
            }
            viewModel.getFlightInfo().value = UnitUtils.create(
                viewModel.getDroneState().value,
                data
            )
            viewModel.updateAircraftInfo(data)
            viewModel.updateTelemetry(data as BasePacket)
            viewModel.refreshGpsState()
            // The altitude offset is computed only once, from the first GPS packet seen while the
            // stored mode is GPS, and truncated to Int. Example: altitude 152000 and vertical
            // distance 30 give 152 - 30 = 122.
            if (viewModel.getDroneState().value?.flightMode == FlightMode.MODE_GPS) {
                if (viewModel.getAltitudeOffset().value == null) {
                    viewModel.getAltitudeOffset().value =
                        (data.getAltitude() / 1000f - data.getVerticalDistance()).toInt()
                }
            }
        } else if (data is BatteryPacket) {
            viewModel.getBatteryData().value = data
            viewModel.remainingFlightTime.value = data.getRemainingFlightTime()
            viewModel.getBatteryLevel().value = data.getCurrentLevel()
            viewModel.updateBatteryState(data as BasePacket)
            val infoItem = FlyInfoManager.getCurrentFlyInfo()
            // The cycle count goes to the current fly info only if one exists.
            infoItem?.batteryRecycleTimes = data.getCycleCount()
        } else if (data is FlightRevEvent) {
            // Only type 0 with state 1 sets the trigger, and nothing here sets it back to false.
            if (data.getType() == 0) {
                if (data.getState() == 1)
                    viewModel.getEventTriggered().value = true
            }
        } else if (data is FlightRevHomePoint) {
            val state = viewModel.getDroneState().value
            // Home points are ignored until a drone state has been stored. One received while
            // flying, preparing or with motors running is marked as set during this flight.
            // Receipt is then acknowledged with the value 1.
            if (state != null) {
                if (state.isFlying || state.isPreparing() || state.isMotorRunning()) {
                    data.isInitThisFly = true
                }
                viewModel.updateHomePoint(data)
                KeyCommandSender.instance
                    .setValue(CommandCatalog.homePointReceived, 1)
            }
        } else if (data is FlightRevAttitude) {
            viewModel.getAttitudeData().value = data
            viewModel.updateTelemetry(data as BasePacket)
        } else if (data is FlightRevForceTakeoff) {
            // A force-takeoff request is answered by sending a six-byte array under
            // forceTakeoffConfirm.
            if (data.isForceTakeoff) {
                KeyCommandSender.instance
                    .setValue(CommandCatalog.forceTakeoffConfirm, ByteArray(6))
            }
        } else if (data is FlightRevDeviceInfo) {
            viewModel.deviceInfo.value = data
        } else if (data is FlightRevGeoData) {
            viewModel.getGeoData().value = data
        } else if (data is FlightRevCommandResult) {
            // The code is always stored, while the success flag is only ever set to true here.
            viewModel.getCommandResultCode().value = data.code
            if (data.isSuccess()) {
                viewModel.getCommandSucceeded().value = true
            }
        } else if (data is FlightRevFaultInfo) {
            // Fault source 1 marks flight faults; remote faults further down use 3.
            viewModel.getFaultSource().value = 1
            viewModel.getFlightFaultInfo().value = data
        } else if (data is FlightRevRecord) {
            val oldData = viewModel.getSorties().value
            val newData = data.getSorties()
            // A changed or first-seen sortie count clears the current record before the new one is
            // applied. Example: stored 4 and received 5 resets and then updates, while stored 5
            // and received 5 only updates.
            if (oldData == null || oldData != newData) {
                viewModel.resetFlightRecord()
            }
            viewModel.updateFlightRecord(data)
        } else if (data is RemoteFaultInfo) {
            viewModel.getFaultSource().value = 3
            viewModel.getRemoteFaultInfo().value = data
        } else if (data is FlightRevWaypointProgress) {
            if (viewModel.getConnectMode() != ConnectState.FLIGHT_CONNECT) {
                return
            }
            viewModel.getWaypointProgress().value = data
        }
    }

}
