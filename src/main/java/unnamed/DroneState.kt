package unnamed

/**
 * The flight controller's periodic flight state. The payload is kept whole (the flight log stores it
 * as it came); layout from offset: status, flags (bit 0 motors unlocked, bit 1 in flight, bit 2 fault
 * of battery cell 1), flight mode (FlightMode code), then two more flag bytes (see below).
 */
class DroneState : BasePacket(), Cloneable {
    private var raw = ByteArray(0)
    private var flags = 0
    private var moreFlags = 0
    var flightMode: FlightMode = FlightMode.MODE_GPS

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        raw = data.copyOfRange(offset, offset + length)
        flags = if (length > 1) raw[1].toInt() and 0xFF else 0
        if (length > 2) flightMode = FlightMode.fromCode(raw[2].toInt() and 0xFF)
        moreFlags = (if (length > 3) raw[3].toInt() and 0xFF else 0) or (if (length > 4) (raw[4].toInt() and 0xFF) shl 8 else 0)
        secondReturn = rawBit(5, 4)
        beeping = rawBit(5, 2)
        if (length > 10) {
            lowBatteryCountDownValue = raw[7].toInt() and 0xFF
            forcedLandingCountDownValue = raw[8].toInt() and 0xFF
            landingCountDownValue = raw[9].toInt() and 0xFF
            descendingReturnCountDownValue = raw[10].toInt() and 0xFF
        }
        // Byte 5 bits 5 to 7: take-off forbidden, take-off blocked for want of the controller's signal
        // (4G), the 4G link lost; bytes 11 and 12: the seconds left to take off over 4G.
        takeoffForbidden = rawBit(5, 5)
        takeoff4gBlocked = rawBit(5, 6)
        fall4g = rawBit(5, 7)
        countdown = if (length > 12) ByteUtils.readUnsignedShort(raw, 11) else 0
    }

    fun toBytes(): ByteArray = raw.copyOf()

    fun isUnlocked(): Boolean = flags and 1 != 0

    fun isInFlight(): Boolean = flags and 2 != 0

    /** Motors unlocked: the state in which firmware upgrades and sensor checks are refused. */
    fun isFlightReady(): Boolean = isUnlocked()

    /** In the air: device screens and server requests wait until the drone has landed. */
    @get:JvmName("droneReadyValue")
    val isDroneReady: Boolean get() = isInFlight()

    @get:JvmName("newBatteryValue")
    val newBattery: Boolean get() = isInFlight()

    fun newBattery(): Boolean = newBattery

    /** A flight state with status 0 has come from the drone. */
    fun isDroneConnected(): Boolean = isValid() && raw.isNotEmpty()

    /** In flight: the Kotlin callers read cell1Fault as that (the gallery's isFlight, the UOM's airborne). */
    @get:JvmName("cell1FaultValue")
    val cell1Fault: Boolean get() = isInFlight()

    fun cell1Fault(): Boolean = cell1Fault

    /** Further flag bits: 3 headless, 4 landing, 5 landed, 6 speed limited, 7 take-off pending. */
    val isHeadlessOn: Boolean get() = flags and 8 != 0
    @get:JvmName("landingValue")
    val isLanding: Boolean get() = flags and 16 != 0

    fun isLanding(): Boolean = isLanding
    val isLandingDone: Boolean get() = flags and 32 != 0
    val isSpeedLimited: Boolean get() = flags and 64 != 0
    val isTakeoffPending: Boolean get() = flags and 128 != 0

    /** Read by the home screen; the flags above give flying and landing. */
    val isFlying: Boolean get() = isInFlight()
    val isLandingReady: Boolean get() = isLanding
    var isAiRecord: Boolean = false
    var isRecordOn: Boolean = false
    var isGpsFix: Boolean = false
    var isHovering: Boolean = false
    var distance: Int = 0
    var altitude: Int = 0
    var signal: Int? = null
    var speed: Int? = null

    fun isAirborne(): Boolean = isInFlight()
    fun isMotorsRunning(): Boolean = isUnlocked()
    fun isTakingOff(): Boolean = isTakeoffPending

    /**
     * Byte 3: bit 0 cruise control, 1 weak GNSS, 2 low light, 3 calibrating, 4 safety stop
     * triggered, 5 warning, 6 home point set, 7 auto landing; byte 4: bit 0 battery out, 1 flight
     * limited (power).
     */
    fun isCruiseControl(): Boolean = moreFlags and 1 != 0
    fun isGpsWeak(): Boolean = moreFlags and 2 != 0
    fun isLowLight(): Boolean = moreFlags and 4 != 0
    fun isCalibrating(): Boolean = moreFlags and 8 != 0
    fun isSafetyTriggered(): Boolean = moreFlags and 16 != 0
    fun hasWarning(): Boolean = moreFlags and 32 != 0
    fun isHomePointSet(): Boolean = moreFlags and 64 != 0
    fun isAutoLanding(): Boolean = moreFlags and 128 != 0
    fun isForcedLanding(): Boolean = isAutoLanding()
    fun isBatteryOut(): Boolean = moreFlags and 256 != 0
    fun isFlightLimited(): Boolean = moreFlags and 512 != 0

    /** A state whose status byte is not 0 reports a fault. */
    val isFault: Boolean get() = !isValid()

    fun hasFault(): Boolean = isFault

    public override fun clone(): DroneState = (super.clone() as DroneState).also { it.raw = raw.copyOf() }

    fun snapshot(): DroneState = clone()

    private fun rawBit(index: Int, bit: Int): Boolean = raw.size > index && (raw[index].toInt() shr bit) and 1 != 0

    /**
     * Byte 5: bit 0 returning home, bit 1 low-power mode, bit 4 the second (critical) low-battery return;
     * byte 6: the battery's remaining use count; bytes 7 to 10: the seconds left on the low-battery return,
     * the forced landing, the landing-method choice and the dive return (0: none).
     */
    fun isReturning(): Boolean = rawBit(5, 0)
    fun isLowPowerMode(): Boolean = rawBit(5, 1)
    val remainTimes: Int get() = if (raw.size > 6) raw[6].toInt() and 0xFF else 0

    /** In flight: the key sound controller follows mode switches only then. */
    fun batteryCapacityJump(): Boolean = isInFlight()

    // Called by FindDroneActivity: on the ground, the beeper on (byte 5 bit 2), battery only enough to return (byte 5 bit 3)
    fun isOnGround(): Boolean = !isInFlight()
    // Called by CheckPermissionCoroutine: motors locked
    fun isLocked(): Boolean = !isUnlocked()
    fun isReturnPowerWarning(): Boolean = rawBit(5, 3)
    // Called by WaypointFragment (helper waypoint). The flags that no parsed bit gives yet are
    // plain fields: they stay false (supportsWaypoint true) until the state packet fills them.
    var gnssFault: Boolean = false
    var takeoffForbidden: Boolean = false
    var beeping: Boolean = false
    var noFlyWarning: Boolean = false
    var waypointSupported: Boolean = true
    fun isGnssFault(): Boolean = gnssFault
    fun isGnssWeak(): Boolean = isGpsWeak()
    /** Ready unless the state reports weak GNSS (byte 3 bit 1): the waypoint start's "weak GNSS" check. */
    fun isGnssReady(): Boolean = !isGpsWeak()
    fun isTakeoffForbidden(): Boolean = takeoffForbidden
    fun isBeeping(): Boolean = beeping
    fun isNoFlyWarning(): Boolean = noFlyWarning
    fun supportsWaypoint(): Boolean = waypointSupported
    // Called by FeatureAvailability
    /** AI shots need satellite positioning: GPS mode with a good fix. */
    fun isAiAllowed(): Boolean = flightMode == FlightMode.MODE_GPS && !isGpsWeak()

    /** The battery is spent (byte 4 bit 0): no AI shot may start. */
    fun batteryBelow5(): Boolean = isBatteryOut()
    // Callers: LowFrequencyData (the flight log's AI flag).
    /** AI mode switched on; the state payload has no bit for it, so false until a caller sets it. */
    var aiOpen: Boolean = false

    fun isAiOpen(): Boolean = aiOpen

    // DeviceInfoFragment: the controller's version report came without a serial number.
    val isRemoteSnFailed: Boolean get() = RemoteControllerHolder.current()?.let { it.sn.isNullOrEmpty() } == true

    // Called by FlightControlLeftFragment (flightui2)
    val isCompassCalibrating: Boolean get() = isCalibrating()

    // Called by KernelActivity. The flags below have no source in the tree yet; nothing sets them.
    fun isInAir(): Boolean = isInFlight()
    fun isRecording(): Boolean = isRecordOn
    var intelligentMode: Boolean = false
    var customFlight: Boolean = false
    var takingPhoto: Boolean = false
    var frontAlarm: Boolean = false
    var rearAlarm: Boolean = false
    var compassAbnormal: Boolean = false
    var imuAbnormal: Boolean = false
    fun isIntelligentMode(): Boolean = intelligentMode
    fun isCustomFlight(): Boolean = customFlight
    fun isTakingPhoto(): Boolean = takingPhoto
    fun isFrontAlarm(): Boolean = frontAlarm
    fun isRearAlarm(): Boolean = rearAlarm
    fun isCompassAbnormal(): Boolean = compassAbnormal
    fun isImuAbnormal(): Boolean = imuAbnormal
    // Called by VideoFragment: the AR path shows on the return flight, the AR shadow in flight;
    // pathBlocked is set by nothing yet.
    fun canShowShadow(): Boolean = isInFlight()
    fun canShowPath(): Boolean = isReturning()
    var pathBlocked: Boolean = false
    fun isPathBlocked(): Boolean = pathBlocked
    // Called by SettingSecurityFragment (helper settings4): the lost-link action the aircraft reports;
    // nothing in the tree reads it from the packet yet.
    var lostAction: LostAction2? = null
    fun lostAction() = lostAction
    // Called by SettingCalibrationFragment (helper settings4): the compass calibration checks; nothing
    // in the tree reads these from the packet yet.
    var calibDistanceOver50 = false
    var batteryHighTemp = false
    var isPreflightBlocked = false
    fun calibDistanceOver50() = calibDistanceOver50
    fun batteryHighTemp() = batteryHighTemp
    // Called by NoticeViewModel (one flag per warning from each flight state). The state payload as
    // parsed above has no known bit for these: they are plain fields that stay false (battery NORMAL)
    // until the state packet fills them; the flags the parse already gives are read through it.
    var flightSpeedWarning: Boolean = false
    var gpsLinkError: Boolean = false
    var signalWarning: Boolean = false
    var attitudeWarning: Boolean = false
    var temperatureWarning: Boolean = false
    var voltageWarning: Boolean = false
    var rcWarning: Boolean = false
    var imuWarning: Boolean = false
    var mpuError: Boolean = false
    var motorWarning: Boolean = false
    var batteryVoltageDiff: Boolean = false
    var capacityJump: Boolean = false
    var timeWarning: Boolean = false
    var batteryLow7: Boolean = false
    var batteryCapacityFault: Boolean = false
    var pitchWarning: Boolean = false
    var cell2Fault: Boolean = false
    var velocityWarning: Boolean = false
    var latitudeWarning: Boolean = false
    var longitudeWarning: Boolean = false
    var satelliteWarning: Boolean = false
    var homeDistanceWarning: Boolean = false
    var windWarning: Boolean = false
    var currentWarning: Boolean = false
    var batteryLowTemp: Boolean = false
    var landingWarning: Boolean = false
    var takeoffWarning: Boolean = false
    var imuPreparing: Boolean = false
    var gimbalNotReady: Boolean = false
    var obstacleWarning: Boolean = false
    var logWarning: Boolean = false
    var primaryAlert: Boolean = false
    var secondaryAlert: Boolean = false
    var alternateMode: Boolean = false
    var followWarning: Boolean = false
    var calibrationRequired: Boolean = false
    var takeoff4gBlocked: Boolean = false
    var batteryInstallFault: Boolean = false
    var systemWarning: Boolean = false
    var statusWarning: Boolean = false
    var battery: BatteryState = BatteryState.NORMAL
    var remoteWarning: Boolean = false
    fun isFlightSpeedWarning(): Boolean = flightSpeedWarning
    fun isGpsLinkError(): Boolean = gpsLinkError
    fun isSignalWarning(): Boolean = signalWarning
    fun isAttitudeWarning(): Boolean = attitudeWarning
    fun isTemperatureWarning(): Boolean = temperatureWarning
    fun isVoltageWarning(): Boolean = voltageWarning
    fun isRcWarning(): Boolean = rcWarning
    fun isImuWarning(): Boolean = imuWarning
    fun isMpuError(): Boolean = mpuError
    fun isMotorWarning(): Boolean = motorWarning
    fun isBatteryVoltageDiff(): Boolean = batteryVoltageDiff
    fun isBatteryCapacityJump(): Boolean = capacityJump
    fun isTimeWarning(): Boolean = timeWarning
    fun isBatteryLow7(): Boolean = batteryLow7
    fun isBatteryCapacityFault(): Boolean = batteryCapacityFault
    fun isPitchWarning(): Boolean = pitchWarning
    fun isCell2Fault(): Boolean = cell2Fault
    fun isVelocityWarning(): Boolean = velocityWarning
    fun isLatitudeWarning(): Boolean = latitudeWarning
    fun isLongitudeWarning(): Boolean = longitudeWarning
    fun isSatelliteWarning(): Boolean = satelliteWarning
    fun isHomeDistanceWarning(): Boolean = homeDistanceWarning
    fun isWindWarning(): Boolean = windWarning
    fun isCurrentWarning(): Boolean = currentWarning
    fun isBatteryLowTemp(): Boolean = batteryLowTemp
    fun isLandingWarning(): Boolean = landingWarning
    fun isTakeoffWarning(): Boolean = takeoffWarning
    fun isImuPreparing(): Boolean = imuPreparing
    fun isGimbalNotReady(): Boolean = gimbalNotReady
    fun isObstacleWarning(): Boolean = obstacleWarning
    fun isLogWarning(): Boolean = logWarning
    fun isPrimaryAlert(): Boolean = primaryAlert
    fun isSecondaryAlert(): Boolean = secondaryAlert
    fun isAlternateMode(): Boolean = alternateMode
    fun isFollowWarning(): Boolean = followWarning
    fun isCalibrationRequired(): Boolean = calibrationRequired
    fun is4gTakeoffBlocked(): Boolean = takeoff4gBlocked
    fun isBatteryInstallFault(): Boolean = batteryInstallFault
    fun isSystemWarning(): Boolean = systemWarning
    fun isStatusWarning(): Boolean = statusWarning
    fun batteryState(): BatteryState = battery
    fun remoteState(): Boolean = remoteWarning
    fun isCell1Fault(): Boolean = flags and 4 != 0
    fun isGpsWarning(): Boolean = isGpsWeak()
    fun isLowPower(): Boolean = isLowPowerMode()
    fun isWarningFlagSet(): Boolean = hasWarning()
    fun hasError(): Boolean = hasFault()

    // Called by DroneStateViewModel, ErrorViewModel and FlightDataHandler. The state payload as
    // parsed above has no known bit for most of these: they are plain fields that stay false, 0 or
    // null until the state packet fills them. Where the two error screens give one error code two
    // names, both names read one field (91201: propellerFault, 91501: compassFault).
    var safeState = false
    var gpsPosValid = false
    var escFault = false
    var escError = false
    var motorError = false
    var motorBlocked = false
    var attitudeFault = false
    var propellerFault = false
    var compassFault = false
    var remoteSignalLost = false
    var visionFault = false
    var motorStuck = false
    var motorFullPower = false
    var gyroFault = false
    var accelFault = false
    var barometerFault = false
    var magnetFault = false
    var airMoving = false
    var preflight = false
    var cameraReady = false
    var batteryMode: BatteryMode? = null
    var escTempHigh = false
    var inNoFlyZone = false
    var noviceMode = false
    var tiltOver35 = false
    var linkError = false
    var sensorError = false
    var overheat = false
    var aiReturning = false
    fun isSafeState() = safeState
    fun isReturnMode() = isReturning()
    fun isForceLandTriggered() = isForcedLanding()
    fun isGpsPosValid() = gpsPosValid
    fun isEscFault() = escFault
    fun isEscError() = escError
    fun isMotorError() = motorError
    fun isMotorBlocked() = motorBlocked
    fun isAttitudeMode() = attitudeFault
    fun isPropellerFault() = propellerFault
    fun isBatteryHighTempFault() = propellerFault
    fun isCompassFault() = compassFault
    fun isPowerError() = compassFault
    fun isRemoteSignalLost() = remoteSignalLost
    fun isVisionFault() = visionFault
    fun isBatteryHighTemp() = batteryHighTemp
    fun isMotorStuck() = motorStuck
    fun isMotorFullPower() = motorFullPower
    fun isGyroFault() = gyroFault
    fun isAccelFault() = accelFault
    fun isBarometerFault() = barometerFault
    fun isMagnetFault() = magnetFault
    fun isAirMoving() = airMoving
    fun isPoorLighting() = isLowLight()
    fun isPreflight() = preflight
    fun isCameraReady() = cameraReady
    fun isEscTempHigh() = escTempHigh
    fun isInNoFlyZone() = inNoFlyZone
    fun isNoviceMode() = noviceMode
    fun isTiltOver35() = tiltOver35
    fun isLinkError() = linkError
    fun isSensorError() = sensorError
    fun isOverheat() = overheat
    fun isAiReturning() = aiReturning
    var motorStarting = false
    var recordValid = false
    var flightCountValue = 0
    var recordUploaded = false
    var speedLevel: SpeedLevel? = null
    var fall4g = false
    var countdown = 0
    var faultCritical = false
    var obstacleFront = false
    var obstacleBack = false
    var obstacleLeft = false
    var obstacleRight = false
    var cruiseLinkLost = false
    var cruiseLinkExit = false
    var headingLocked = false
    var tracking = false
    var satelliteCountValue: Int? = null
    var landingProtect = false
    var gpsSignalLevelValue: GpsQuality? = null
    var windLevelValue: Int? = null
    var guideActive = false
    var magneticInterference = false
    var visionPositioning = false
    var waypointMission = false
    var waypointIndexValue = 0
    var payloadConnected = false
    var flightDurationValue = 0
    var autoStartOnBattery = false
    fun isMotorStarting() = motorStarting
    fun isMotorRunning() = isMotorsRunning()
    fun isRecordValid() = recordValid
    fun getFlightCount() = flightCountValue
    fun isRecordUploaded() = recordUploaded
    fun getSpeedMode() = speedLevel
    fun is4gFall() = fall4g
    fun getTakeOffCountdown() = countdown
    fun isTakeOffBlocked() = isTakeoffForbidden()
    fun isFaultCritical() = faultCritical
    fun isObstacleFront() = obstacleFront
    fun isObstacleBack() = obstacleBack
    fun isObstacleLeft() = obstacleLeft
    fun isObstacleRight() = obstacleRight
    fun isCruiseLinkLost() = cruiseLinkLost
    fun isCruiseLinkExit() = cruiseLinkExit
    fun getHeight() = altitude
    fun isHeadingLocked() = headingLocked
    /** The flight status the flight screen's AR overlay reads: this state as it stands now. */
    fun getFlightStatus(): DroneState = clone()
    fun isTracking() = tracking
    fun getSatelliteCount() = satelliteCountValue
    fun isLandingProtect() = landingProtect
    fun getGpsSignalLevel() = gpsSignalLevelValue
    fun getWindLevel() = windLevelValue
    fun isGuideActive() = guideActive
    fun isCompassError() = isCompassAbnormal()
    fun isPreparing() = isTakeoffPending
    fun isWaypointMission() = waypointMission
    fun isMagneticInterference() = magneticInterference
    fun isVisionPositioning() = visionPositioning
    fun isVisionAbnormal() = visionFault
    fun getWaypointIndex() = waypointIndexValue
    fun isPayloadConnected() = payloadConnected
    fun getFlightDuration() = flightDurationValue
    fun isAutoStartOnBattery() = autoStartOnBattery
    // Called by FlightReplayDetailActivity and ReplayStatusBarFragment (the flight record's frames). Apart
    // from the countdowns and the second return (parsed above), the state payload has no known place for
    // these: plain fields that stay false or 0; the return and motor checks read the flags above.
    var aiExecuting = false
    var aiProgressValue = 0
    var pendingCountValue = 0
    var flightPhaseValue = 0
    var lowBatteryCountDownValue = 0
    var forcedLandingCountDownValue = 0
    var landingCountDownValue = 0
    var descendingReturnCountDownValue = 0
    var secondReturn = false
    var returnHomeStageValue = 0
    var highAltitudeMode = false
    var isBatteryCritical = false
    fun isAiExecuting() = aiExecuting
    fun aiProgress() = aiProgressValue
    fun pendingCount() = pendingCountValue
    fun flightPhase() = flightPhaseValue
    fun motorState() = isMotorsRunning()
    fun lowBatteryCountDown() = lowBatteryCountDownValue
    fun forcedLandingCountDown() = forcedLandingCountDownValue
    fun landingCountDown() = landingCountDownValue
    fun descendingReturnCountDown() = descendingReturnCountDownValue
    fun isSecondReturn() = secondReturn
    fun isReturningHome() = isReturning()
    fun returnHomeStage() = returnHomeStageValue
    fun isHighAltitudeMode() = highAltitudeMode
    // Called by DebugFcFragment: the gyro temperature bias and the take-off blocks by ownership.
    // Nothing in the tree reads these from the packet yet: plain fields until the parse fills them.
    var gyroTempBiasAbsent = false
    var remoterUnbound = false
    var remoterMismatched = false
    var aircraftDamaged = false
    var reportedLost = false
    var noOwnership = false
    fun isGyroTempBiasAbsent(): Boolean = gyroTempBiasAbsent
    fun isRemoterUnbound(): Boolean = remoterUnbound
    fun isRemoterMismatched(): Boolean = remoterMismatched
    fun isAircraftDamaged(): Boolean = aircraftDamaged
    fun isReportedLost(): Boolean = reportedLost
    fun hasNoOwnership(): Boolean = noOwnership
}
