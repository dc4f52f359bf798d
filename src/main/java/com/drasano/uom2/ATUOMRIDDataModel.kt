/*
 * Builds a binary remote-identification record from the current flight snapshot and wraps it, as
 * an uppercase hex string, in an upload body with order and model metadata. The secondary
 * constructor reads GPS, state, record and parameter objects once. It scales each reading into a
 * fixed-width integer through the companion encoders and stores the results in mutable fields.
 * payloadData then serialises those fields in a fixed order through the top-level little-endian
 * helpers, after a six-byte header whose two flag bytes mirror which optional fields were written.
 * Order ids persist in PreferenceStore per serial, and remote-station values come from the shared
 * FeatureFlags.remoteStation object.
 */
package com.drasano.uom2

import com.drasano.uom.UomConfig
import com.drasano.uom2.bean.UomUploadBody2
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import unnamed.DeviceHolder
import unnamed.DeviceModel
import unnamed.DroneState
import unnamed.FeatureFlags
import unnamed.FlightMode
import unnamed.FlightRevAllParams
import unnamed.FlightRevGps
import unnamed.FlightRevRecord
import unnamed.MathUtils
import unnamed.ParamHolder
import unnamed.PreferenceStore

/**
 * Fields hold already-encoded integers, not physical units. The defaults below are what
 * payloadData writes when the constructor leaves a field untouched, such as aircraft coordinates
 * outside GPS mode.
 */
class ATUOMRIDDataModel {
    var source: Int = 1
    var orderId: String = ""
    var uasModel: String = ""
    var uscCode: String = ""
    var platform: String = ""
    /**
     * Set true only when trueHeight yields a value, together with headerHeight.
     */
    var hasHeaderHeight: Boolean = false
    var headerHeight: Int = 0
    var hasComm: Boolean = false
    var comm: Int = 0
    // region RID payload
    var hasOperationCategory: Boolean = true
    var operationCategory: Int = 0
    var uniqueProductCode: String = ""
    var registrationMark: String = ""
    var aircraftCategory: Int = 1
    var remoteStationPositionType: Int = 1
    /**
     * A value of -1 is written by appendInt32LE as FF FF FF FF. It stays whenever
     * FeatureFlags.remoteStation is not valid.
     */
    var remoteStationLongitude: Int = -1
    var remoteStationLatitude: Int = -1
    var remoteStationHeight: Int = 0
    var aircraftLongitude: Int = -1
    var aircraftLatitude: Int = -1
    /**
     * 65535 here and 255 for verticalSpeed are the same values the encoders return for null,
     * infinite or NaN input.
     */
    var course: Int = 65535
    var groundSpeed: Int = 65535
    /**
     * Each has* flag decides whether its field's bytes are written and also sets a bit in the
     * header flag bytes, so clearing one shortens the body.
     */
    var hasRelativeHeight: Boolean = true
    var relativeHeight: Int = 0
    var hasVerticalSpeed: Boolean = true
    var verticalSpeed: Int = 255
    var geodeticHeight: Int = 0
    var hasBarometricHeight: Boolean = true
    var barometricHeight: Int = 0
    var operationStatus: Int = 0
    var coordinateSystem: Int = 0
    var horizontalAccuracy: Int = 0
    var verticalAccuracy: Int = 0
    var speedAccuracy: Int = 0
    /**
     * Epoch milliseconds, taken once in the constructor; payloadData writes only its low six
     * bytes.
     */
    var ridTimestamp: Long = 0
    var timestampAccuracy: Int = 1

    constructor()

    constructor(
        flightGps: FlightRevGps,
        flightState: DroneState,
        flightRecord: FlightRevRecord?,
        allParams: FlightRevAllParams
    ) : this() {
        // One timestamp feeds both the order id's start-time calculation and ridTimestamp, so both
        // describe the same moment.
        val now = System.currentTimeMillis()
        // Fall back to the second serial when the flight serial is missing
        var flightSn = allParams.flightSn ?: ""
        if (flightSn.isEmpty()) {
            flightSn = allParams.serialNumber
        }
        val uasModel = UomConfig.getUasModel(allParams.flightType)
        val usc = "USC_CODE_PLACEHOLDER"
        val platform = "Sample Pilot"
        val isGpsMode = flightState.flightMode == FlightMode.MODE_GPS && flightGps.hasValidLocation()
        // Cut to 20 characters to match the 20-byte field that appendAscii writes; a shorter
        // serial is left-padded with zero bytes.
        val uniqueProductCode = flightSn.take(20)
        val registrationMark = registrationMark()

        source = 1
        // Runs after flightSn is resolved, because the serial keys the stored order id.
        orderId = currentOrderId(flightSn, flightRecord, now)
        this.uasModel = uasModel
        this.uscCode = usc
        this.platform = platform
        trueHeight( flightGps)?.let {
            hasHeaderHeight = true
            headerHeight = encodeHeaderHeight(it)
        }
        this.uniqueProductCode = uniqueProductCode
        this.registrationMark = registrationMark
        aircraftCategory = 1
        remoteStationPositionType = 1
        // Without a valid remote station the coordinates keep -1, yet the height is still encoded
        // from whatever altitude the shared object holds.
        if (FeatureFlags.remoteStation.isValid()) {
            remoteStationLongitude = encodeCoordinateComponent(FeatureFlags.remoteStation.lng)
            remoteStationLatitude = encodeCoordinateComponent(FeatureFlags.remoteStation.lat)
        }
        remoteStationHeight = encodeGeodeticHeight(FeatureFlags.remoteStation.altitude)
        // Outside GPS mode, or without a valid location, position, course and ground speed keep
        // their defaults.
        if (isGpsMode) {
            aircraftLongitude = encodeCoordinateComponent(flightGps.lng)
            aircraftLatitude = encodeCoordinateComponent(flightGps.lat)
            course = encodeCourse(flightGps.directToNorth.toDouble())
            groundSpeed = encodeGroundSpeed(flightGps.horizontalSpeed.toDouble())
        }
        relativeHeight = encodeRelativeHeight(flightGps.verticalDistance.toDouble())
        verticalSpeed = encodeVerticalSpeed(flightGps.verticalSpeed.toDouble())
        // Altitude is divided by 1000 before encoding. The test data's 30 becomes 0.03, and
        // (1000.03 × 2) truncates to 2000.
        geodeticHeight = encodeGeodeticHeight((flightGps.altitude / 1000.0))
        operationStatus = operationStatus(flightState)
        coordinateSystem = 0
        val accuracy = accuracy(flightState, flightGps)
        horizontalAccuracy = accuracy.horizontal
        verticalAccuracy = accuracy.vertical
        speedAccuracy = accuracy.speed
        ridTimestamp = now
        timestampAccuracy = 1
    }

    /**
     * Returns true when no timestamp was set or when the record is strictly older than the given
     * seconds. A record 90,000 s old against 86,400 counts as exceeded; one exactly 86,400 s old
     * does not.
     */
    fun checkTimeExceed(dayTimeSeconds: Long): Boolean {
        if (this.ridTimestamp <= 0) {
            return true
        }
        val diff = System.currentTimeMillis() / 1000.0 - this.ridTimestamp / 1000.0
        if (diff > dayTimeSeconds) {
            return true
        }
        return false
    }

    @Throws(IOException::class)
    fun getUomUploadBody(): UomUploadBody2 {
        // The first argument is the time of this call, not ridTimestamp. The hex payload is
        // rebuilt from the current fields on every call.
        return UomUploadBody2(
            System.currentTimeMillis(),
            payloadHexString(),
            source,
            orderId,
            uasModel,
            uscCode,
            platform,
            hasHeaderHeight,
            headerHeight,
            hasComm,
            comm
        )
    }

    @Throws(IOException::class)
    fun payloadData(): ByteArray {
        // With all four optional fields present the body is 72 bytes, and the whole payload is 78
        // bytes, or 156 hex characters. Each missing optional field removes its one or two bytes.
        val fields = ByteArrayOutputStream()
        appendAscii(fields, uniqueProductCode, 20, true)
        appendAscii(fields, registrationMark, 8, true)
        if (hasOperationCategory) {
            // The `and 0x0F` mask keeps only the low four bits, but each such value still takes a
            // whole byte.
            fields.write(operationCategory and 0x0F)
        }
        fields.write(aircraftCategory and 0x0F)
        fields.write(remoteStationPositionType and 0x0F)
        appendInt32LE(fields, remoteStationLongitude)
        appendInt32LE(fields, remoteStationLatitude)
        appendUInt16LE(fields, remoteStationHeight)
        appendInt32LE(fields, aircraftLongitude)
        appendInt32LE(fields, aircraftLatitude)
        appendUInt16LE(fields, course)
        appendUInt16LE(fields, groundSpeed)
        if (hasRelativeHeight) {
            appendUInt16LE(fields, relativeHeight)
        }
        if (hasVerticalSpeed) {
            // Clamped rather than masked, so an out-of-range value becomes 0 or 255 instead of
            // wrapping.
            fields.write(MathUtils.clamp(verticalSpeed, 0, 255))
        }
        appendUInt16LE(fields, geodeticHeight)
        if (hasBarometricHeight) {
            appendUInt16LE(fields, barometricHeight)
        }
        fields.write(operationStatus and 0x0F)
        fields.write(coordinateSystem and 0x0F)
        fields.write(horizontalAccuracy and 0x0F)
        fields.write(verticalAccuracy and 0x0F)
        fields.write(speedAccuracy and 0x0F)
        // Negative timestamps are raised to 0, and only the low 48 bits of the millisecond count
        // are written.
        appendUInt48LE(fields, MathUtils.atLeast(ridTimestamp, 0L) )
        fields.write(timestampAccuracy and 0x0F)

        val body = fields.toByteArray()
        // fm1 ends as 0xFF when the operation category byte is present and stays 0xDF otherwise.
        var fm1 = 0xDF
        if (hasOperationCategory) {
            fm1 = fm1 or 0x20
        }
        // Bits 0x04 and 0x01 are always set. With all optional fields present fm2 is
        // 0xE0|0x10|0x08|0x04|0x02|0x01 = 0xFF; with none it is 0xE5.
        var fm2 = 0xE0
        if (hasRelativeHeight) {
            fm2 = fm2 or 0x10
        }
        if (hasVerticalSpeed) {
            fm2 = fm2 or 0x08
        }
        fm2 = fm2 or 0x04
        if (hasBarometricHeight) {
            fm2 = fm2 or 0x02
        }
        fm2 = fm2 or 0x01
        val payload = ByteArrayOutputStream()
        payload.write(0xFF)
        payload.write(0x20)
        // The body length takes a single byte; 72 fits, and any body longer than 255 would still
        // be recorded as 255.
        payload.write(MathUtils.clamp(body.size, 0, 255))
        payload.write(fm1)
        payload.write(fm2)
        payload.write(0xFE)
        payload.write(body)
        return payload.toByteArray()
    }

    @Throws(IOException::class)
    fun payloadHexString(): String = toHexStringUpper(payloadData())


    companion object {
        private const val RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        private const val DEFAULT_REGISTRATION_MARK = "UAS00000000"
        private val random = SecureRandom()
        // Returns null unless all four holder snapshots exist and report valid, so callers get
        // either a fully built model or nothing.
        fun fromCurrentFlight(): ATUOMRIDDataModel? {
            val flightGps = ParamHolder.gps
            val droneState = ParamHolder.state
            val flightRecord = ParamHolder.record
            val allParams = DeviceHolder.allParams
            if (flightGps == null || !flightGps.isValid()) {
                return null
            }
            if (droneState == null || !droneState.isValid()) {
                return null
            }
            if (flightRecord == null || !flightRecord.isValid()) {
                return null
            }
            if (allParams == null || !allParams.isValid()) {
                return null
            }
            return ATUOMRIDDataModel(flightGps, droneState, flightRecord, allParams)
        }
        private fun registrationMark(): String {
            return ""
        }

        // The value is stored as "<sorties>_<orderId>" under the key "<serial>_rid". While the
        // sortie count is unchanged the saved id is reused; a new count generates and saves a
        // fresh one. The trailing underscore keeps sortie 100 from matching a value saved for
        // 1000, and a null record counts as sortie 0.
        private fun currentOrderId(flightSn: String?, flightRecord: FlightRevRecord?, nowMillis: Long): String {
            val orderIdKey = "${flightSn}_rid"
            val sorties = (flightRecord?.sorties ?: 0).toString() + "_"
            val saved = PreferenceStore.getInstance().getString(orderIdKey, "")
            if (!saved.isNullOrEmpty() && saved.startsWith(sorties)) {
                return saved.removePrefix(sorties)
            }
            val singleFlightDuration = flightRecord?.singleFlightDuration ?: 0
            // Start time is now minus the flight duration in seconds, so the eight-digit date
            // reflects when the flight began. SimpleDateFormat formats it in the JVM default time
            // zone.
            val startTime = (nowMillis - singleFlightDuration * 1000L)
            val orderId = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(startTime)) + "-" +
                    generateRandomString(8)
            PreferenceStore.getInstance().putString(orderIdKey,sorties + orderId)
            return orderId

        }

        // Reads the low byte of reserve1 as tenths. A byte of 0 or 0xFF gives null, and 30 gives
        // 3.0, which encodeHeaderHeight turns back into 30.
        private fun trueHeight(gps: FlightRevGps): Double? {
            val reserve = gps.reserve1 and 0xFF
            if (reserve == 0xFF || reserve <= 0) {
                return null
            }
            return reserve / 10.0
        }

        // Degrees are scaled by 1e7, so 113.0 becomes 1,130,000,000 and 22.0 becomes 220,000,000.
        // Magnitudes past about 214.7 clamp to the Int limits.
        private fun encodeCoordinateComponent(value: Double): Int {
            val scaled = value * 1e7
            return MathUtils.clampDouble(scaled, Int.MIN_VALUE.toDouble(), Int.MAX_VALUE.toDouble()).toInt()
        }

        private fun encodeCourse(value: Double?): Int {
            if (value == null || value.isInfinite() || value.isNaN()) {
                return 0xFFFF
            }
            // rem keeps the sign, so -30 becomes 330 and is encoded as 3300. The 3600 check
            // catches values just under 360 whose product reaches 3600 in floating point.
            var course = value.rem(360.0)
            if (course < 0) {
                course += 360.0
            }
            val encoded = (course * 10.0).toInt()
            val clamped = if (encoded == 3600) 3599 else encoded
            return MathUtils.clamp(clamped, 0, 0xFFFF)
        }

        private fun encodeGeodeticHeight(value: Double?): Int {
            if (value == null || value.isInfinite() || value.isNaN()) {
                return 0
            }
            // Offset by 1000 in half steps, so 30.0 encodes as 2060; anything at or below -1000
            // gives 0.
            return MathUtils.clamp(((value + 1000.0) * 2.0).toInt(), 0, 0xFFFF)
        }

        private fun encodeGroundSpeed(value: Double?): Int {
            if (value == null || value.isInfinite() || value.isNaN()) {
                return 0xFFFF
            }
            // Encoded in tenths, so 10.0 becomes 100; negative speeds clamp to 0.
            return MathUtils.clamp((value * 10.0).toInt(), 0, 0xFFFF)
        }

        private fun encodeHeaderHeight(value: Double): Int {
            return MathUtils.clamp((value * 10.0).toInt(), 0, 0xFFFF)
        }

        private fun encodeRelativeHeight(value: Double?): Int {
            if (value == null || value.isInfinite() || value.isNaN()) {
                return 0
            }
            // Offset by 9000 in half steps, so 10.0 becomes 18020; -9000 or lower gives 0.
            return MathUtils.clamp(((value + 9000.0) * 2.0).toInt(), 0, 0xFFFF)
        }

        private fun encodeVerticalSpeed(value: Double?): Int {
            if (value == null || value.isInfinite() || value.isNaN()) {
                return 0xFF
            }
            // Magnitude in half steps, capped at 127, with the sign in the top bit. 5.0 gives 10,
            // -5.0 gives 138 (0x8A), and 70 caps at 127.
            var encoded = (abs(value) * 2.0).toInt()
            encoded = MathUtils.atMost(encoded, 0x7F)
            if (value < 0) {
                encoded = encoded or 0x80
            }
            return encoded
        }

        // Checks run in priority order, so a fault returns 3 even when the landing or other flags
        // also hold.
        private fun operationStatus(state: DroneState): Int {
            if (state.isFault) {
                return 3
            }
            if (state.cell1Fault || state.isSpeedLimited || state.isLanding || state.isTakeoffPending) {
                return 2
            }
            return 1
        }

        private fun accuracy(state: DroneState, gps: FlightRevGps): Accuracy {
            // Tiers by gps.accuracy: 10 or 25 gives (10, 4, 3), 30 gives (9, 3, 2), and 45 to 254
            // gives (7, 1, 1). A value of 255 or more, or any non-GPS mode, gives zeros.
            if (state.flightMode != FlightMode.MODE_GPS || gps.accuracy >= 255) {
                return Accuracy(0, 0, 0)
            }
            if (gps.accuracy <= 25) {
                return Accuracy(10, 4, 3)
            }
            if (gps.accuracy < 45) {
                return Accuracy(9, 3, 2)
            }
            return Accuracy(7, 1, 1)
        }

        // Picks each character uniformly from the 62 in RANDOM_CHARS, using the shared
        // SecureRandom.
        private fun generateRandomString(length: Int): String {
            val sb = StringBuilder(length)
            repeat(length) {
                sb.append(RANDOM_CHARS[random.nextInt(RANDOM_CHARS.length)])
            }
            return sb.toString()
        }

        // Writes into the shared FeatureFlags.remoteStation, so calling it changes the
        // remote-station values that later models read. With these inputs course is 200, ground
        // speed 100, relative height 18020 and accuracy (10, 4, 3).
        fun testData(): ATUOMRIDDataModel {
            val flightGps = FlightRevGps()
            val droneState = DroneState();
            val flightRecord = FlightRevRecord();
            val allParams = FlightRevAllParams();
            allParams.flightSn="testtesttest"
            droneState.flightMode = FlightMode.MODE_GPS
            flightGps.lat = 22.0
            flightGps.lng = 113.0
            flightRecord.sorties = 1000
            flightRecord.singleFlightDuration = 10
            allParams.flightType=DeviceModel.ATOM2
            flightGps.reserve1=30
            FeatureFlags.remoteStation.lat=22.0
            FeatureFlags.remoteStation.lng=113.0
            FeatureFlags.remoteStation.altitude=30.0
            flightGps.directToNorth=20
            flightGps.horizontalSpeed=10.0f
            flightGps.verticalSpeed=5.0f
            flightGps.verticalDistance=10.0f
            flightGps.altitude=30
            flightGps.accuracy=10

            return ATUOMRIDDataModel(flightGps, droneState, flightRecord, allParams)
        }
    }
}

const val UOM_RID_SOURCE: Int = 1
/** The CAAC upload address; the system property uom.rid.url overrides it. */
val UOM_RID_URL: String get() = System.getProperty("uom.rid.url", "https://uom.receive.caacic.cn/ridData")
const val UOM_RID_PLATFORM: String = "Example Drone"

fun hexStringToByteArray(hex: String): ByteArray {
    // Whitespace is stripped first, so "0a 1B" yields bytes 0x0A and 0x1B. An empty or
    // all-whitespace input fails the character check and throws IllegalArgumentException.
    val normalized = hex.replace(Regex("\\s+"), "")
    require(normalized.length % 2 == 0) { "十六进制字符串长度必须为偶数" }
    require(normalized.matches(Regex("^[0-9A-Fa-f]+$"))) { "十六进制字符串包含非法字符" }
    return ByteArray(normalized.length / 2) { index ->
        normalized.substring(index * 2, index * 2 + 2).toInt(16).toByte()
    }
}

/**
 * Writes two uppercase digits per byte after masking to 0..255, so byte -1 prints as "FF".
 */
internal fun toHexStringUpper(bytes: ByteArray): String = bytes.joinToString(separator = "") { byte ->
    "%02X".format(Locale.US, byte.toInt() and 0xFF)
}

/**
 * Writes four bytes, lowest first: -1 gives FF FF FF FF, and 0x01020304 gives 04 03 02 01.
 */
internal fun appendInt32LE(out: ByteArrayOutputStream, value: Int) = with(out) {
    for (index in 0..24 step 8) {
        write((value ushr index) and 0xFF)
    }
}

/**
 * Writes six bytes, lowest first; bits above 48 are dropped.
 */
internal fun appendUInt48LE(out: ByteArrayOutputStream, value: Long) = with(out) {
    for (index in 0 until 48 step 8) {
        write(((value ushr index) and 0xFF).toInt())
    }
}

/**
 * Values are clamped, not wrapped, so -1 writes 00 00 and 70000 writes FF FF.
 */
internal fun appendUInt16LE(out: ByteArrayOutputStream, value: Int) = with(out) {
    val safeValue = value.coerceIn(0, 0xFFFF)
    write(safeValue and 0xFF)
    write((safeValue ushr 8) and 0xFF)
}

/**
 * Always writes exactly length bytes. Longer strings keep their first length bytes; shorter ones
 * are padded with zeros before the text when leftPadding is set, after it otherwise. Non-ASCII
 * characters are replaced during encoding.
 */
internal fun appendAscii(out: ByteArrayOutputStream, string: String, length: Int, leftPadding: Boolean) = with(out) {
    val content = string.toByteArray(StandardCharsets.US_ASCII)
    val copyLength = minOf(content.size, length)
    val fillSize = max(length - copyLength, 0)
    if (leftPadding) {
        write(ByteArray(fillSize))
        write(content, 0, copyLength)
    } else {
        write(content, 0, copyLength)
        write(ByteArray(fillSize))
    }
}
