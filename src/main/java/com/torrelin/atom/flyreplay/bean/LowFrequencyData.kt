/*
 * Holds one snapshot of flight state (battery, home and takeoff points, flight limits, link
 * signal, camera, AI, gimbal, 4G and no-fly-zone flags) and converts it to and from a fixed binary
 * record. update fills the fields from live status objects, the A4gLinkManager singleton and
 * FlightSettings. createBytes packs them into a 71-byte record that starts with ID and a payload
 * length of 68. parseData reads such a record back from a given offset, skipping trailing groups
 * when the stored length is shorter. The byte offsets in parseData and createBytes must stay
 * identical, and equality, hash and text form are written by hand, so a new field has to be added
 * to all five.
 */
package com.torrelin.atom.flyreplay.bean

import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.send.entity.CameraProMode
import com.torrelin.protocol.data.send.entity.ExecuteAIParam
import unnamed.A4gLinkManager
import unnamed.AiExecuteType
import unnamed.BatteryPacket
import unnamed.ByteUtils
import unnamed.CamRevHeartbeatNotify
import unnamed.CameraMode
import unnamed.CameraStatus2
import unnamed.CameraSubMode
import unnamed.PowerConsumeLevel
import unnamed.DroneState
import unnamed.FlightRevGimbalSetting
import unnamed.FlightRevHomePoint
import unnamed.FlightRevSetting
import unnamed.FlightSettings
import unnamed.FpvRevConnectState
import unnamed.NetworkQuality
import unnamed.NoFlyZoneState
import unnamed.RockerMode
import unnamed.SdCardState

/**
 * intro: 低频数据，自己组包
 */
data class LowFrequencyData(
    // 电池/续航
    var curCur: Int = 0,
    var remainFlightTime: Int = 0,
    var batteryCircleCount: Int = 0,
    var batteryTemperature: Int = 0,
    var batteryVoltage1: Int = 0,
    var batteryVoltage2: Int = 0,
    var batteryCapacitance: Int = 0,
    // 返航点/摇杆/
    var homeLng: Double = 0.0,
    var homeLat: Double = 0.0,
    var takeoffLng: Double = 0.0,
    var takeoffLat: Double = 0.0,
    var dynamicHomeState: Int = 0,
    var limitedReturnHeight: Int = 0,
    var limitedFlyHeight: Int = 0,
    var limitedFlyDistance: Int = 0,
    var rockerMode: RockerMode = RockerMode.AMERICAN_HANDS,
    // 图传信号/信道/抗干扰
    var powerValue: Int = 0,
    var mcsValue: Int = 0,
    var disturbValue: Int = 0,
    var frequencyValue: Int = 0,
    // 拍照模式 视频模式 录像状态 SD卡状态
    var cameraProMode: CameraProMode = CameraProMode(),
    var workModeState: CameraStatus2 = CameraStatus2.IDLE,
    var sdCardState: SdCardState = SdCardState.NO_CARD,
    // AI跟随
    var isOpenAI: Boolean = false,
    var aiMode: AiExecuteType = AiExecuteType.AI_FOCUS,
    // 云台
    var isStableMode: Boolean = false,
    // 4G状态
    var is4GAccess: Boolean = false,
    var is4GConnect: Boolean = false,
    var isClientAvailable: Boolean = false,
    var isDeviceAvailable: Boolean = false,
    var is4GEnable: Boolean = false,
    var deviceSignal: NetworkQuality = NetworkQuality.NOTH,
    var clientSignal: NetworkQuality = NetworkQuality.NOTH,
    var isGrayfor4G: Boolean = false,
    // 禁飞区
    var isLocatedNoFlyZone: Boolean = false,
    var isRestrictedZone: Boolean = false,
    var isNearLocatedNoFlyZone: Boolean = false,
    var isNearRestrictedZone: Boolean = false,
    var status_2: Int = 0,
    var distance: Int = 0
) {
    // Compares every constructor field in declaration order and returns false at the first
    // mismatch; the final branch returns the result of comparing distance. Because this replaces
    // the generated data-class equals, a new field is ignored here unless it is added by hand.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Null and objects of any other type are unequal.
        if (other !is LowFrequencyData) {
            return false
        }
        return if (curCur != other.curCur) {
            false
        } else if (remainFlightTime != other.remainFlightTime) {
            false
        } else if (batteryCircleCount != other.batteryCircleCount) {
            false
        } else if (batteryTemperature != other.batteryTemperature) {
            false
        } else if (batteryVoltage1 != other.batteryVoltage1) {
            false
        } else if (batteryVoltage2 != other.batteryVoltage2) {
            false
        } else if (batteryCapacitance != other.batteryCapacitance) {
            // Coordinates are compared with compareTo rather than ==, so 0.0 and -0.0 count as
            // different while two NaN values count as equal, which keeps this consistent with
            // Double.hashCode used below.
            false
        } else if (homeLng.compareTo(other.homeLng) != 0) {
            false
        } else if (homeLat.compareTo(other.homeLat) != 0) {
            false
        } else if (takeoffLng.compareTo(other.takeoffLng) != 0) {
            false
        } else if (takeoffLat.compareTo(other.takeoffLat) != 0) {
            false
        } else if (dynamicHomeState != other.dynamicHomeState) {
            false
        } else if (limitedReturnHeight != other.limitedReturnHeight) {
            false
        } else if (limitedFlyHeight != other.limitedFlyHeight) {
            false
        } else if (limitedFlyDistance != other.limitedFlyDistance) {
            false
        } else if (rockerMode != other.rockerMode) {
            false
        } else if (powerValue != other.powerValue) {
            false
        } else if (mcsValue != other.mcsValue) {
            false
        } else if (disturbValue != other.disturbValue) {
            false
        } else if (frequencyValue != other.frequencyValue) {
            false
        } else if (cameraProMode != other.cameraProMode) {
            false
        } else if (workModeState != other.workModeState) {
            false
        } else if (sdCardState != other.sdCardState) {
            false
        } else if (isOpenAI != other.isOpenAI) {
            false
        } else if (aiMode != other.aiMode) {
            false
        } else if (isStableMode != other.isStableMode) {
            false
        } else if (is4GAccess != other.is4GAccess) {
            false
        } else if (is4GConnect != other.is4GConnect) {
            false
        } else if (isClientAvailable != other.isClientAvailable) {
            false
        } else if (isDeviceAvailable != other.isDeviceAvailable) {
            false
        } else if (is4GEnable != other.is4GEnable) {
            false
        } else if (deviceSignal != other.deviceSignal) {
            false
        } else if (clientSignal != other.clientSignal) {
            false
        } else if (isGrayfor4G != other.isGrayfor4G) {
            false
        } else if (isLocatedNoFlyZone != other.isLocatedNoFlyZone) {
            false
        } else if (isRestrictedZone != other.isRestrictedZone) {
            false
        } else if (isNearLocatedNoFlyZone != other.isNearLocatedNoFlyZone) {
            false
        } else if (isNearRestrictedZone != other.isNearRestrictedZone) {
            false
        } else if (status_2 != other.status_2) {
            false
        } else {
            distance == other.distance
        }
    }

    // Folds the fields in the same order as equals with the multiply-by-31 step, letting Int
    // overflow wrap around; each boolean contributes 1 or 0. Equal objects get equal hashes only
    // while this method and equals cover the same fields.
    override fun hashCode(): Int {
        var result: Int = curCur.hashCode()
        result = 31 * result + remainFlightTime.hashCode()
        result = 31 * result + batteryCircleCount.hashCode()
        result = 31 * result + batteryTemperature.hashCode()
        result = 31 * result + batteryVoltage1.hashCode()
        result = 31 * result + batteryVoltage2.hashCode()
        result = 31 * result + batteryCapacitance.hashCode()
        result = 31 * result + homeLng.hashCode()
        result = 31 * result + homeLat.hashCode()
        result = 31 * result + takeoffLng.hashCode()
        result = 31 * result + takeoffLat.hashCode()
        result = 31 * result + dynamicHomeState.hashCode()
        result = 31 * result + limitedReturnHeight.hashCode()
        result = 31 * result + limitedFlyHeight.hashCode()
        result = 31 * result + limitedFlyDistance.hashCode()
        result = 31 * result + rockerMode.hashCode()
        result = 31 * result + powerValue.hashCode()
        result = 31 * result + mcsValue.hashCode()
        result = 31 * result + disturbValue.hashCode()
        result = 31 * result + frequencyValue.hashCode()
        result = 31 * result + cameraProMode.hashCode()
        result = 31 * result + workModeState.hashCode()
        result = 31 * result + sdCardState.hashCode()
        result = 31 * result + if (isOpenAI) 1 else 0
        result = 31 * result + aiMode.hashCode()
        result = 31 * result + if (isStableMode) 1 else 0
        result = 31 * result + if (is4GAccess) 1 else 0
        result = 31 * result + if (is4GConnect) 1 else 0
        result = 31 * result + if (isClientAvailable) 1 else 0
        result = 31 * result + if (isDeviceAvailable) 1 else 0
        result = 31 * result + if (is4GEnable) 1 else 0
        result = 31 * result + deviceSignal.hashCode()
        result = 31 * result + clientSignal.hashCode()
        result = 31 * result + if (isGrayfor4G) 1 else 0
        result = 31 * result + if (isLocatedNoFlyZone) 1 else 0
        result = 31 * result + if (isRestrictedZone) 1 else 0
        result = 31 * result + if (isNearLocatedNoFlyZone) 1 else 0
        result = 31 * result + if (isNearRestrictedZone) 1 else 0
        result = 31 * result + status_2.hashCode()
        result = 31 * result + distance.hashCode()
        return result
    }

    // Prints all forty fields as name=value pairs.
    override fun toString(): String {
        return "LowFrequencyData(curCur=$curCur, remainFlightTime=$remainFlightTime, batteryCircleCount=$batteryCircleCount, batteryTemperature=$batteryTemperature, batteryVoltage1=$batteryVoltage1, batteryVoltage2=$batteryVoltage2, batteryCapacitance=$batteryCapacitance, homeLng=$homeLng, homeLat=$homeLat, takeoffLng=$takeoffLng, takeoffLat=$takeoffLat, dynamicHomeState=$dynamicHomeState, limitedReturnHeight=$limitedReturnHeight, limitedFlyHeight=$limitedFlyHeight, limitedFlyDistance=$limitedFlyDistance, rockerMode=$rockerMode, powerValue=$powerValue, mcsValue=$mcsValue, disturbValue=$disturbValue, frequencyValue=$frequencyValue, cameraProMode=$cameraProMode, workModeState=$workModeState, sdCardState=$sdCardState, isOpenAI=$isOpenAI, aiMode=$aiMode, isStableMode=$isStableMode, is4GAccess=$is4GAccess, is4GConnect=$is4GConnect, isClientAvailable=$isClientAvailable, isDeviceAvailable=$isDeviceAvailable, is4GEnable=$is4GEnable, deviceSignal=$deviceSignal, clientSignal=$clientSignal, isGrayfor4G=$isGrayfor4G, isLocatedNoFlyZone=$isLocatedNoFlyZone, isRestrictedZone=$isRestrictedZone, isNearLocatedNoFlyZone=$isNearLocatedNoFlyZone, isNearRestrictedZone=$isNearRestrictedZone, status_2=$status_2, distance=$distance)"
    }

    /**
     * 获取返航点
     */
    val homePoint: CommonLatLng? get() {
        // Builds the point latitude first, although the record stores longitude first. It returns
        // null whenever isValidHomePoint fails, for example after update received no home point
        // and zeroed both coordinates.
        return if (isValidHomePoint()) {
            CommonLatLng(homeLat, homeLng)
        } else {
            null
        }

    }

    /**
     * 获取起飞点
     */

    val takeoffPoint: CommonLatLng? get() {
        // Uses the same rule as the home point: either coordinate exactly 0.0 means no takeoff
        // point, so a location on the equator or the prime meridian also yields null.
        return if (takeoffLat != 0.0 && takeoffLng != 0.0) {
            CommonLatLng(takeoffLat, takeoffLng)
        } else {
            null
        }
    }

    /**
     * 返航点是否正确
     */
    fun isValidHomePoint(): Boolean {
        // Zero marks "not set" for each coordinate; a single zero coordinate is enough to make the
        // home point invalid.
        return homeLat != 0.0 && homeLng != 0.0
    }

    /** 返航点有效且与起飞点不同 */
    fun isDefineHomePoint(): Boolean {
        // Both longitude and latitude must differ from the takeoff point. For example, home lat
        // 10.0/lng 20.0 against takeoff lat 15.0/lng 20.0 returns false because the longitudes
        // match.
        return isValidHomePoint() && homeLng != takeoffLng && homeLat != takeoffLat
    }

    // Reads one record whose first byte sits at index; that byte is not checked here (createBytes
    // puts ID there) and version is not read. Fields are assigned one at a time, so if a read
    // throws part-way, earlier fields keep their new values and later ones keep their old values.
    fun parseData(data: ByteArray, index: Int, version: Int) {
        try {
            // The two bytes after the leading byte give the payload length without these three
            // header bytes: createBytes writes 68 for a 71-byte record. The optional groups below
            // are read only when this length is large enough.
            val len = ByteUtils.readShort(data, index + 1)
            curCur = ByteUtils.readShort(data, index + 3)
            remainFlightTime = ByteUtils.readShort(data, index + 5)
            batteryCircleCount = ByteUtils.readShort(data, index + 7)
            batteryTemperature = ByteUtils.readUnsignedShort(data, index + 9)
            batteryVoltage1 = ByteUtils.readShort(data, index + 11)
            batteryVoltage2 = ByteUtils.readShort(data, index + 13)
            batteryCapacitance = ByteUtils.readShort(data, index + 15)
            // The stored Int is degrees times 1e7; dividing by COORDINATE gives a Double, so
            // 1139876543 becomes 113.9876543.
            homeLng = ByteUtils.readInt(data, index + 17) / COORDINATE
            homeLat = ByteUtils.readInt(data, index + 21) / COORDINATE
            takeoffLng = ByteUtils.readInt(data, index + 25) / COORDINATE
            takeoffLat = ByteUtils.readInt(data, index + 29) / COORDINATE
            // Single bytes converted with toInt are sign-extended, so stored values above 127 come
            // back negative.
            dynamicHomeState = data[index + 33].toInt()
            limitedReturnHeight = ByteUtils.readShort(data, index + 34)
            limitedFlyHeight = ByteUtils.readShort(data, index + 36)
            limitedFlyDistance = ByteUtils.readShort(data, index + 38)
            rockerMode = RockerMode.fromCode(data[index + 40])
            powerValue = data[index + 41].toInt()
            mcsValue = data[index + 42].toInt()
            // The temperature above and the interference value here are read unsigned (0 to
            // 65535); the other shorts go through readShort.
            disturbValue = ByteUtils.readUnsignedShort(data, index + 43)
            frequencyValue = ByteUtils.readShort(data, index + 45)
            // Only the first element of each camera pair is replaced from the bytes; the second
            // elements keep whatever this object already held.
            cameraProMode.cameraMode = Pair(CameraMode.fromCode(data[index + 47]), cameraProMode.cameraMode.second)
            // The sub-mode byte is decoded together with the camera mode at byte 47.
            cameraProMode.cameraSubMode = Pair(
                CameraSubMode.fromCode(
                    CameraMode.fromCode(data[index + 47]),
                    data[index + 48]
                ), cameraProMode.cameraSubMode.second
            )
            cameraProMode.cameraMode = Pair(CameraMode.fromCode(data[index + 47]), cameraProMode.cameraMode.second)
            // Byte 49 equal to 1 marks the non-idle state. The second argument is the sub mode
            // carried over in cameraSubMode.second, not the one just decoded into its first
            // element.
            workModeState = CameraStatus2.fromStatus(
                data[index + 49] == 1.toByte(),
                cameraProMode.cameraSubMode.second
            )
            sdCardState = SdCardState.fromCode(data[index + 50])
            isOpenAI = data[index + 51] == 1.toByte()
            aiMode = AiExecuteType.fromCode(data[index + 52])
            // The flag is inverted: 0 in byte 53 means stable mode, matching createBytes, which
            // writes 0 when isStableMode is true.
            isStableMode = data[index + 53] == 0.toByte()
            // The 4G group occupies bytes 54 to 60, the last lying 57 bytes into the payload, so
            // the payload must be at least 58 long. With a shorter record these fields keep their
            // previous values.
            if (len >= 58) {
                is4GAccess = data[index + 54] == 1.toByte()
                is4GConnect = data[index + 55] == 1.toByte()
                isClientAvailable = data[index + 56] == 1.toByte()
                isDeviceAvailable = data[index + 57] == 1.toByte()
                is4GEnable = data[index + 58] == 1.toByte()
                deviceSignal = NetworkQuality.fromCode(data[index + 59])
                clientSignal = NetworkQuality.fromCode(data[index + 60])
            }
            // Byte 61 is payload byte 58, hence the threshold of 59.
            if (len >= 59) {
                isGrayfor4G = data[index + 61] == 1.toByte()
            }

            // Bits 0 to 3 of byte 62 carry the four zone flags. Two 4-byte ints follow and end at
            // byte 70, the last byte of a 68-byte payload.
            if (len >= 68) {
                isLocatedNoFlyZone = ByteUtils.getBit(data[index + 62], 0) == 1
                isRestrictedZone = ByteUtils.getBit(data[index + 62], 1) == 1
                isNearLocatedNoFlyZone = ByteUtils.getBit(data[index + 62], 2) == 1
                isNearRestrictedZone = ByteUtils.getBit(data[index + 62], 3) == 1
                status_2 = ByteUtils.readInt(data, index + 63)
                distance = ByteUtils.readInt(data, index + 67)
            }
        } catch (th: Throwable) {
            // Only the message is logged and nothing is rethrown, so callers cannot tell a partial
            // parse from a complete one.
            LogUtil.e("LowFrequencyData", "数据解析失败 " + th.message)
        }

    }

    /**
     * 格式化
     */
    fun createBytes(): ByteArray {
        // 71 is 1 ID byte plus 2 length bytes plus 68 payload bytes. offset advances through the
        // same positions that parseData reads, for example homeLng at 17 and the zone bit byte at
        // 62.
        val len = 71
        val result = ByteArray(len)
        result[0] = ID.toByte()
        var offset = 1
        // Always declares the full 68-byte payload, so parseData reads every optional group of
        // records produced here.
        ByteUtils.writeShort(68.toShort(), result, offset)
        offset += 2
        // Each Int is narrowed with toShort, which keeps only its low 16 bits; values outside the
        // short range do not survive a round trip.
        ByteUtils.writeShort(curCur.toShort(), result, offset)
        offset += 2
        ByteUtils.writeShort(remainFlightTime.toShort(), result, offset)
        offset += 2
        ByteUtils.writeShort(batteryCircleCount.toShort(), result, offset)
        offset += 2
        ByteUtils.writeShort(batteryTemperature.toShort(), result, offset) // 放温度
        offset += 2
        ByteUtils.writeShort(batteryVoltage1.toShort(), result, offset)
        offset += 2
        ByteUtils.writeShort(batteryVoltage2.toShort(), result, offset)
        offset += 2
        ByteUtils.writeShort(batteryCapacitance.toShort(), result, offset)
        offset += 2
        // Scales back to 1e-7 degree units. toInt truncates toward zero, so 113.98765439 is
        // written as 1139876543 and reads back as 113.9876543.
        ByteUtils.writeInt((homeLng * COORDINATE).toInt(), result, offset)
        offset += 4
        ByteUtils.writeInt((homeLat * COORDINATE).toInt(), result, offset)
        offset += 4
        ByteUtils.writeInt((takeoffLng * COORDINATE).toInt(), result, offset)
        offset += 4
        ByteUtils.writeInt((takeoffLat * COORDINATE).toInt(), result, offset)
        offset += 4
        // Single-byte fields keep only the low 8 bits of their Int.
        result[offset++] = dynamicHomeState.toByte()
        ByteUtils.writeShort(limitedReturnHeight.toShort(), result, offset)
        offset += 2
        ByteUtils.writeShort(limitedFlyHeight.toShort(), result, offset)
        offset += 2
        ByteUtils.writeShort(limitedFlyDistance.toShort(), result, offset)
        offset += 2
        result[offset++] = rockerMode.code.toByte()
        result[offset++] = powerValue.toByte()
        result[offset++] = mcsValue.toByte()
        ByteUtils.writeShort(disturbValue.toShort(), result, offset)
        offset += 2
        ByteUtils.writeShort(frequencyValue.toShort(), result, offset)
        offset += 2
        // Camera mode and sub mode come from the second element of cameraSubMode, with TAKE_PHOTO
        // used when it is null, whereas parseData stores decoded values in the first elements.
        result[offset++] = ((cameraProMode.cameraSubMode.second as CameraSubMode?)?.cameraMode ?: CameraMode.TAKE_PHOTO).code
        result[offset++] = ((cameraProMode.cameraSubMode.second as CameraSubMode?) ?: CameraSubMode.TAKE_PHOTO).value
        // Every state other than IDLE is written as 1.
        result[offset++] = if (workModeState == CameraStatus2.IDLE) 0 else 1
        result[offset++] = sdCardState.code.toByte()
        result[offset++] = if (isOpenAI) 1 else 0
        result[offset++] = aiMode.code.toByte()
        result[offset++] = if (isStableMode) 0 else 1
        result[offset++] = if (is4GAccess) 1 else 0
        result[offset++] = if (is4GConnect) 1 else 0
        result[offset++] = if (isClientAvailable) 1 else 0
        result[offset++] = if (isDeviceAvailable) 1 else 0
        result[offset++] = if (is4GEnable) 1 else 0
        result[offset++] = deviceSignal.code.toByte()
        result[offset++] = clientSignal.code.toByte()
        result[offset++] = if (isGrayfor4G) 1 else 0
        // result starts zeroed, so only bits 0 to 3 of byte 62 can become set; offset stays on
        // this byte until all four bits are written.
        result[offset] = ByteUtils.setBit(result[offset], 0, if (isLocatedNoFlyZone) 1 else 0)
        result[offset] = ByteUtils.setBit(result[offset], 1, if (isRestrictedZone) 1 else 0)
        result[offset] = ByteUtils.setBit(result[offset], 2, if (isNearLocatedNoFlyZone) 1 else 0)
        result[offset] = ByteUtils.setBit(result[offset], 3, if (isNearRestrictedZone) 1 else 0)
        offset++
        ByteUtils.writeInt(status_2, result, offset)
        offset += 4
        // distance fills bytes 67 to 70, the final four bytes, so offset is not advanced
        // afterwards.
        ByteUtils.writeInt(distance, result, offset)
        return result
    }

    // Refreshes fields from the latest status objects. Battery and home data are always
    // overwritten, and the 4G link, AI-open and dynamic-home fields are always re-read. The other
    // groups change only when their argument is non-null (flight settings must also pass isValid);
    // otherwise the previous values stay.
    fun update(
        bean: BatteryPacket,
        homePoint: FlightRevHomePoint?,
        setting: FlightRevSetting?,
        fpvState: FpvRevConnectState?,
        gimbalSetting: FlightRevGimbalSetting?,
        camHeart: CamRevHeartbeatNotify?,
        flightRevState: DroneState?,
        executeAIParam: ExecuteAIParam?,
        noFlyZone: NoFlyZoneState?
    ) {
        // 电池信息
        curCur = bean.current
        remainFlightTime = bean.remainingFlightTime
        batteryCircleCount = bean.cycleCount
        batteryTemperature = bean.temperature
        // Cell voltages become hundredths by truncation, so 3.5f is stored as 350.
        batteryVoltage1 = (bean.cell1Voltage * 100f).toInt()
        batteryVoltage2 = (bean.cell2Voltage * 100f).toInt()
        batteryCapacitance = bean.remainingCapacity
        // 返航点
        if (homePoint != null) {
            homeLng = homePoint.homeLng
            homeLat = homePoint.homeLat
            takeoffLng = homePoint.takeoffLng
            takeoffLat = homePoint.takeoffLat
        } else {
            // A missing home point zeroes both points, which makes homePoint and takeoffPoint
            // return null.
            homeLng = 0.0
            homeLat = 0.0
            takeoffLng = 0.0
            takeoffLat = 0.0
        }
        // 飞行设置
        if (setting != null && setting.isValid()) {
            limitedReturnHeight = setting.returnHeight
            limitedFlyHeight = setting.limitHeight
            limitedFlyDistance = setting.limitDistance
            rockerMode = setting.rockerMode
        }
        // 信号状态
        if (fpvState != null) {
            powerValue = fpvState.signalLevel
            mcsValue = fpvState.mcs
            disturbValue = fpvState.interferenceLevel
            frequencyValue = fpvState.freqPoint
        }
        // 云台状态
        if (gimbalSetting != null) {
            isStableMode = gimbalSetting.isStableMode
        }
        // 相机状态
        if (camHeart != null) {
            // The camera heartbeat also supplies the device-side 4G flags and signal; the
            // client-side 4G values come from A4gLinkManager below.
            cameraProMode = camHeart.cameraProMode
            // A null camera status falls back to IDLE.
            workModeState = camHeart.cameraStatus ?: CameraStatus2.IDLE
            sdCardState = camHeart.sdCardStatus
            is4GAccess = camHeart.isFourGAccessed
            is4GConnect = camHeart.isFourGConnected
            isDeviceAvailable = camHeart.isFourGAvailable
            deviceSignal = camHeart.signal
        }
        // 4G链路状态
        is4GEnable = A4gLinkManager.getInstance().isEnabled
        isClientAvailable = A4gLinkManager.getInstance().isRtcAndRtmReady()
        clientSignal = A4gLinkManager.getInstance().connectionState
        isGrayfor4G = A4gLinkManager.getInstance().isSubscribed
        // A null flight state counts as AI closed rather than keeping the previous value.
        isOpenAI = flightRevState?.isAiOpen() ?: false
        // Stored as 1 or 0, matching the single byte at offset 33 in the record.
        dynamicHomeState = if (FlightSettings.isDynamicHomeEnabled()) 1 else 0
        // AI模式
        if (executeAIParam != null) {
            aiMode = executeAIParam.executeType
        }
        // 禁飞区
        if (noFlyZone != null) {
            isLocatedNoFlyZone = noFlyZone.isLocatedNoFlyZone
            isRestrictedZone = noFlyZone.isRestrictedZone
            isNearLocatedNoFlyZone = noFlyZone.isNearLocatedNoFlyZone
            isNearRestrictedZone = noFlyZone.isNearRestrictedZone
            status_2 = noFlyZone.status_2
            distance = noFlyZone.distance
        }
    }

    // An SD card counts as present for every state except these three.
    fun hasSdCard() = sdCardState != SdCardState.NO_CARD
            && sdCardState != SdCardState.CARD_NOT_RECOGNITION
            && sdCardState != SdCardState.CARD_DETECTING

    // Creates a new ExecuteAIParam on each call, built from aiMode alone.
    fun getAIParam(): ExecuteAIParam {
        return ExecuteAIParam(aiMode)
    }

    // Bands curCur: values up to 7000 give NORMAL, 7001 to 10000 give MIDDLE, and anything higher
    // gives HIGH. For example, 8500 gives MIDDLE, and zero or negative values give NORMAL.
    val consumeLever: PowerConsumeLevel
        get() = when {
            curCur <= 7000 -> {
                PowerConsumeLevel.NORMAL
            }
            curCur <= 10000 -> {
                PowerConsumeLevel.MIDDLE
            }
            else -> {
                PowerConsumeLevel.HIGH
            }
        }

    // Returns the held CameraProMode instance itself, so changes made by the caller affect this
    // object, and parseData later writes into that same instance.
    fun getCamMode(): CameraProMode {
        return cameraProMode
    }

    fun getCamModeState(): CameraStatus2 {
        return workModeState
    }

    // ID is written as the first byte by createBytes; COORDINATE is the factor between degrees and
    // the stored integer units.
    companion object {
        const val ID = 4

        private const val COORDINATE = 1e7
    }

}
