/*
 * Holds the descriptive metadata for one flight log (flight number, time, aircraft, controller,
 * app, device and battery identifiers) and converts it to and from a binary record. update fills
 * the fields from live state, createBytes turns them into a tagged JSON record, and parseData
 * reads such a record back into the same instance. The stored date is in milliseconds when appType
 * is 2 and in seconds otherwise, so callers should read it through getDate.
 */
package com.torrelin.atom.flyreplay.bean

import android.os.Build
import com.zenlenix.log.LogUtil
import org.json.JSONObject
import unnamed.ByteUtils
import unnamed.FeatureFlags
import unnamed.FlightRevAllParams
import unnamed.RemoteControllerManager

data class FlightFixData(
    // 飞行序号
    var flightNo: Int = 0,
    // 飞行日期
    private var date: Long = 0L,
    // 飞行器机型
    var droneType: Int = 0,
    // 飞行器序列号
    var droneSn: String = "",
    // 遥控器序列号
    var rcSn: String = "",
    // APP名称
    var appName: String = "",
    // APP类型
    var appType: Int = 2,
    // APP版本编号
    var appVersion: String = "",
    // APP设备型号
    var appDevice: String = "",
    // APP设备系统版本号
    var appSystemVersion: String = "",
    // 飞行器版本号
    var droneVersion: String = "",
    // 遥控器类型，0:旧；1:新
    var rcType: Int = 0,
    // 遥控器版本
    var rcVersion: String = "",
    // 电源版本
    var batteryVersion: String = "",
    // 日志版本
    var logVersion: Int = 0,
    // 电源SN
    var batterySn: String = "",
) {

    /**
     * appType为2时日期以毫秒保存，否则以秒保存，统一返回毫秒
     */
    fun getDate(): Long = if (appType == 2) date else date * 1000


    /**
     * Builds the record as one ID byte, then a two-byte length from ByteUtils.shortToBytes, then
     * the UTF-8 JSON of all fields. For example, 300 bytes of JSON give a 303-byte record. The
     * date is written raw, so its unit still depends on appType.
     */
    fun createBytes(): ByteArray {
        val byteArrays = arrayOf(ByteArray(0), ByteArray(0))
        //内容
        val jsonObject = JSONObject()
        jsonObject.put(KEY_FLIGHT_NO, flightNo)
        jsonObject.put(KEY_DATE, date)
        jsonObject.put(KEY_DRONE_TYPE, droneType)
        jsonObject.put(KEY_DRONE_SN, droneSn)
        jsonObject.put(KEY_RC_SN, rcSn)
        jsonObject.put(KEY_APP_NAME, appName)
        jsonObject.put(KEY_APP_TYPE, appType)
        jsonObject.put(KEY_APP_VERSION, appVersion)
        jsonObject.put(KEY_APP_DEVICE, appDevice)
        jsonObject.put(KEY_APP_SYSTEM_VERSION, appSystemVersion)
        jsonObject.put(KEY_DRONE_VERSION, droneVersion)
        jsonObject.put(KEY_RC_TYPE, rcType)
        jsonObject.put(KEY_RC_VERSION, rcVersion)
        jsonObject.put(KEY_BATTERY_VERSION, batteryVersion)
        jsonObject.put(KEY_LOG_VERSION, logVersion)
        jsonObject.put(KEY_BATTERY_SN, batterySn)

        // The length counts UTF-8 bytes, not characters, so non-ASCII names or serials make it
        // larger than the string length.
        val dstBytes = jsonObject.toString().toByteArray(Charsets.UTF_8)
        //长度
        val byteLength = ByteUtils.shortToBytes(dstBytes.size.toShort())
        //id
        byteArrays[0] = byteArrayOf(ID.toByte(), byteLength[0], byteLength[1])
        //内容字节数组
        byteArrays[1] = dstBytes
        return ByteUtils.concatAll(*byteArrays)
    }

    /**
     * Reads a record laid out as createBytes writes it, starting at index: the length comes from
     * index+1 and the JSON from index+3. If slicing or JSON parsing throws, no field has been
     * assigned yet, and the error is only logged. Missing keys fall back to 0 or an empty string.
     * A missing appType becomes 0, so getDate then treats date as seconds.
     */
    fun parseData(data: ByteArray, index: Int) {
        // This read happens outside the try, so an exception here reaches the caller.
        val dataLength = ByteUtils.readLength(data, index + 1)
        val startIndex = index + 3
        try {
            val realDstBytes = ByteUtils.interceptBytes(data, startIndex, dataLength)

            val jsonObject = JSONObject(String(realDstBytes, Charsets.UTF_8))

            flightNo = jsonObject.optInt(KEY_FLIGHT_NO)
            date = jsonObject.optLong(KEY_DATE)
            droneType = jsonObject.optInt(KEY_DRONE_TYPE)
            droneSn = jsonObject.optString(KEY_DRONE_SN)
            rcSn = jsonObject.optString(KEY_RC_SN)
            appName = jsonObject.optString(KEY_APP_NAME)
            appType = jsonObject.optInt(KEY_APP_TYPE)
            appVersion = jsonObject.optString(KEY_APP_VERSION)
            appDevice = jsonObject.optString(KEY_APP_DEVICE)
            appSystemVersion = jsonObject.optString(KEY_APP_SYSTEM_VERSION)
            droneVersion = jsonObject.optString(KEY_DRONE_VERSION)
            rcType = jsonObject.optInt(KEY_RC_TYPE)
            rcVersion = jsonObject.optString(KEY_RC_VERSION)
            batteryVersion = jsonObject.optString(KEY_BATTERY_VERSION)
            logVersion = jsonObject.optInt(KEY_LOG_VERSION)
            batterySn = jsonObject.optString(KEY_BATTERY_SN)
        } catch (e: Exception) {
            LogUtil.error("FlightFixData e=$e")
        }
    }

    /**
     * Refills every field for a new flight. The date is the current time in milliseconds, paired
     * with appType 2 so getDate returns it unchanged. The controller serial is empty when no
     * controller info is available.
     */
    fun update(flightNo: Int, allParams: FlightRevAllParams) {
        this.flightNo = flightNo
        this.date = System.currentTimeMillis()
        this.droneType = allParams.rawFlightType.code
        droneSn = allParams.flightSn
        this.rcSn = RemoteControllerManager.getRemoteControllerInfo()?.serialNumber ?: ""
        this.appName = "Potensic Eve"
        appType = 2
        this.appVersion = "3.4.2"
        this.appDevice = "${Build.MANUFACTURER} ${Build.MODEL}"
        this.appSystemVersion = Build.VERSION.RELEASE
        this.droneVersion = allParams.flightCtrlVersion
        this.rcType =
            if (FeatureFlags.isNewRemoteController()) 1 else 0
        this.rcVersion = allParams.remoterVersion
        this.batteryVersion = allParams.batteryVersion
        batterySn = allParams.batterySn
        logVersion = 2
    }

    companion object {
        /**
         * Written as the first byte of each record by createBytes; parseData skips this byte
         * without checking it.
         */
        const val ID = 0

        /**
         * createBytes and parseData share these JSON keys. Renaming one means stored records lose
         * that field when read, and it defaults to 0 or empty.
         */
        private const val KEY_FLIGHT_NO = "fn"
        private const val KEY_DATE = "t"
        private const val KEY_DRONE_TYPE = "dt"
        private const val KEY_DRONE_SN = "dsn"
        private const val KEY_RC_SN = "rsn"
        private const val KEY_APP_NAME = "an"
        private const val KEY_APP_TYPE = "at"
        private const val KEY_APP_VERSION = "av"
        private const val KEY_APP_DEVICE = "adt"
        private const val KEY_APP_SYSTEM_VERSION = "adv"
        private const val KEY_DRONE_VERSION = "fv"
        private const val KEY_RC_TYPE = "rct"
        private const val KEY_RC_VERSION = "rv"
        private const val KEY_BATTERY_VERSION = "bv"
        private const val KEY_BATTERY_SN = "batsn"
        private const val KEY_LOG_VERSION = "lv"
    }
}
