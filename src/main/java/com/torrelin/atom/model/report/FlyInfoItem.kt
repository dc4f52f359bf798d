/*
 * Holds one flight-record upload entry that can be stored through LitePal and passed between
 * Android components as a Parcelable. initData fills serials, running totals, versions and device
 * details from the aircraft, remote-controller and parameter holders, and isValidData decides
 * whether the record is usable. updateUploadInfo refreshes the time and account and turns the
 * per-flight fields into differences against the totals, while add4GModelSn gathers module
 * serials. The parcel constructor reads fields in exactly the order writeToParcel writes them, so
 * both must change together.
 */
package com.torrelin.atom.model.report

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.map.utils.MapUtil
import org.litepal.crud.LitePalSupport
import unnamed.DeviceHolder
import unnamed.DeviceManager
import unnamed.ParamHolder
import unnamed.RemoteControllerManager
import unnamed.RemoteControllerHolder

/**
 * 常规飞行记录上传
 */
data class FlyInfoItem(
    var flightSn: String? = null,
    var rcSn: String? = null,
    var connectTime: Long = 0L,     // 连接时间
    var accountLogin: Long = 0L,    // 账户登录
    var accountBelong: Long = 0L,   // 设备账户归属
    var flySortie: Int = 0,         // 总飞行次数
    var flyMetre: Int = 0,          // 总飞行距离
    var flySeconds: Int = 0,        // 总飞行时长
    var presentFlySortie: Int? = null,   // 本次飞行--总飞行次数差值
    var presentFlyMetre: Int? = null,    // 本次飞行--总飞行距离差值
    var presentFlySeconds: Int? = null,  // 本次飞行--总飞行时长差值
    var versionFlight: String? = null,  // 当前飞行器版本
    var versionRc: String? = null,    // 当前遥控版本
    var remainTimes: Int? = null,    // 电池剩余使用次数
    var countryCode: String? = null,  // 国家代码
    var phoneType: String = "",    // 手机类型
    var appVersion: String = "",  // app版本
    var flightNoflyVersion: String? = null, // 禁飞区版本
    var batterySn: String? = null, // 飞行器电池sn
    var batteryRecycleTimes: Int = 0, // 电池循环次数
    var moduleSnList: String? = null, // 4G模块sn
) : LitePalSupport(), Parcelable {
    /**
     * Fills everything except accountBelong, the three present-flight fields, remainTimes and
     * moduleSnList, which keep their current values; the missing flight statistics or battery info
     * fall back to 0, while other absent sources leave null.
     */
    fun initData() {
        flightSn = DeviceHolder.getAircraftInfo()?.flightSn
        rcSn = RemoteControllerHolder.getRemoteControllerInfo()?.getSn()
        // Stored in whole seconds, not milliseconds, e.g. 1700000000123 ms becomes 1700000000.
        connectTime = System.currentTimeMillis() / 1000
        accountLogin = LoginUtil.getUserId()
        flySortie = ParamHolder.getFlightStatistics()?.sorties ?: 0
        flyMetre = ParamHolder.getFlightStatistics()?.totalMileageFlown ?: 0
        flySeconds = ParamHolder.getFlightStatistics()?.totalFlightDuration ?: 0
        versionFlight = DeviceManager.getFirmwareVersion()?.version
        versionRc = RemoteControllerManager.getRemoteControllerInfo()?.version
        countryCode = MapUtil.getCountryCode()
        phoneType = Build.MODEL
        appVersion = "3.4.2"
        flightNoflyVersion = DeviceManager.getNoFlyZoneVersion()?.version
        batterySn = DeviceHolder.getAircraftInfo()?.batterySn
        batteryRecycleTimes = ParamHolder.getBatteryInfo()?.cycleCount ?: 0
    }

    /**
     * 数据是否有效
     */
    fun isValidData(): Boolean {
        // True only when flightSn, rcSn and flightNoflyVersion are all non-null and non-empty; any
        // one blank string makes the record invalid.
        return flightSn.isNullOrEmpty().not() && rcSn.isNullOrEmpty()
            .not() && flightNoflyVersion.isNullOrEmpty().not()
    }

    /**
     * 更新本次飞行数据
     */
    fun updateUploadInfo() {
        connectTime = System.currentTimeMillis() / 1000
        accountLogin = LoginUtil.getUserId()
        // A null previous value yields 0; otherwise the stored value is subtracted from the
        // current total, e.g. flySortie 12 with presentFlySortie 10 gives 2, and the same rule
        // applies to metres and seconds.
        presentFlySortie = (presentFlySortie?.let { flySortie - it } ?: 0)
        presentFlyMetre = (presentFlyMetre?.let { flyMetre - it } ?: 0)
        presentFlySeconds = (presentFlySeconds?.let { flySeconds - it } ?: 0)
    }

    fun add4GModelSn(sn: String) {
        // Splitting the comma-joined string into a set drops duplicates, and a null list starts
        // empty.
        val set = moduleSnList?.split(',')?.toMutableSet() ?: mutableSetOf()
        set.add(sn)
        // The set keeps insertion order, so "A,B" plus "B" stays "A,B" and plus "C" becomes
        // "A,B,C".
        moduleSnList = set.joinToString(separator = ",")
    }

    /**
     * Reads fields in the same sequence writeToParcel writes them; each nullable Int is preceded
     * by a flag where 0 means null and any other value means the next int is the value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    )

    /**
     * Writes a 0 flag for each null Int, or a 1 flag followed by the value, matching the parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(flightSn)
        parcel.writeString(rcSn)
        parcel.writeLong(connectTime)
        parcel.writeLong(accountLogin)
        parcel.writeLong(accountBelong)
        parcel.writeInt(flySortie)
        parcel.writeInt(flyMetre)
        parcel.writeInt(flySeconds)
        if (presentFlySortie == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(presentFlySortie!!)
        }
        if (presentFlyMetre == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(presentFlyMetre!!)
        }
        if (presentFlySeconds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(presentFlySeconds!!)
        }
        parcel.writeString(versionFlight)
        parcel.writeString(versionRc)
        if (remainTimes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(remainTimes!!)
        }
        parcel.writeString(countryCode)
        // phoneType and appVersion are non-null here, which lets the parcel constructor read them
        // back with a non-null assertion.
        parcel.writeString(phoneType)
        parcel.writeString(appVersion)
        parcel.writeString(flightNoflyVersion)
        parcel.writeString(batterySn)
        parcel.writeInt(batteryRecycleTimes)
        parcel.writeString(moduleSnList)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR when rebuilding FlyInfoItem objects from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<FlyInfoItem> {
        override fun createFromParcel(parcel: Parcel): FlyInfoItem {
            return FlyInfoItem(parcel)
        }

        /**
         * Returns an array of nulls that the parcel framework fills one item at a time.
         */
        override fun newArray(size: Int): Array<FlyInfoItem?> {
            return arrayOfNulls(size)
        }
    }


}
