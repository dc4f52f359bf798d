/*
 * Holds a 4G service record and derives remaining-time checks and labels from it, all built on
 * remainTimeSec. That method compares expireTime, as epoch seconds, with the current clock only
 * while status is 1, and otherwise reports Long.MAX_VALUE. The record moves between Android
 * components through Parcelable: writeToParcel writes each nullable field as a presence flag
 * followed by its value, and CREATOR reads the same sequence back in the same order, so both sides
 * must change together.
 */
package com.torrelin.atom.model

import android.os.Parcel
import android.os.Parcelable

data class A4GServerInfo(
    var sn: String? = null,
    var activationTime: Long? = null,
    var startTime: Long? = null,
    var expireTime: Long? = null,
    var status: Int? = null,
    var eid: String? = null,
    var imageSwitch: Int = 0,
    var netAccessLicCode: String? = null,
    var deviceType: String? = null,
    var renewable :Boolean?= null,
    var renewFailedOrder: RenewFailedOrder? = null
):Parcelable {
    /**
     * Formats the remaining time as whole hours plus leftover minutes; for 5430 s, totalMin is 90,
     * giving "(1h 30min)". Returns an empty string once nothing remains.
     */
    fun get4GServerDate() : String {
        val remringSec = remainTimeSec()
        if (remringSec > 0) {
            val totalMin = remringSec / 60
            val totalHour = totalMin / 60
            val min = totalMin % 60
            return "($totalHour" + "h $min" + "min)"
        } else {
            return ""
        }
    }

    fun get4GServerDateHours() : String {
        val remringSec = remainTimeSec()
        if (remringSec > 0) {
            val totalMin = remringSec / 60
            val totalHour = totalMin / 60
            // Adds one to the truncated hour count, so 5430 s shows "2h" and exactly 7200 s shows
            // "3h".
            return "${totalHour + 1}h"
        } else {
            return ""
        }
    }
    /**
     * The thresholds are 86400 s for a day, 604800 s for seven days and 3600 s for an hour; when
     * remainTimeSec reports Long.MAX_VALUE, all three checks return false.
     */
    fun isLessThanOneDay() : Boolean{
        return remainTimeSec() < 86400
    }

    fun isLessThanSevenDays():Boolean {
        return remainTimeSec() < 604800
    }

    fun isLessThanOneHour():Boolean {
        return remainTimeSec() < 3600
    }    

    /**
     * Get remaining time in seconds
     */
    fun remainTimeSec(): Long {
        // Only an entry with status 1 and a non-null expireTime counts down; any other status, or
        // a null expireTime, yields Long.MAX_VALUE.
        if (status != null && status == 1) {
            expireTime?.let { time ->
                val initSec = time
                val curTimeSec = System.currentTimeMillis() / 1000
                // A past expiry gives 0 rather than a negative count.
                return if (initSec > curTimeSec) {
                    initSec - curTimeSec
                } else {
                    0
                }
            } ?: run {
                return Long.MAX_VALUE
            }
        } else {
            return Long.MAX_VALUE
        }
    }

    /**
     * Get remaining days
     */
    fun remainingDays(): Long {
        val remainingSeconds = remainTimeSec()
        return if (remainingSeconds > 0) {
            // Integer division truncates, so 172799 s gives 1 day.
            remainingSeconds / 86400 // 86400 seconds in a day
        } else {
            0L
        }
    }

    /**
     * Get remaining hours
     */
    fun remainingHours(): Long {
        // No sign check is needed because remainTimeSec never returns a negative value; the
        // Long.MAX_VALUE case divides to a very large hour count.
        return remainTimeSec() / 3600 // 3600 seconds in an hour
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sn)
        // A 1/0 flag comes before each nullable value so the reader knows whether to consume it.
        parcel.writeInt(activationTime?.let { 1 } ?: 0)
        activationTime?. let { parcel.writeLong(it) }
        parcel.writeInt(startTime?.let { 1 } ?: 0)
        startTime?. let { parcel.writeLong(it) }
        parcel.writeInt(expireTime?.let { 1 } ?: 0)
        expireTime?. let { parcel.writeLong(it) }
        parcel.writeInt(status?.let { 1 } ?: 0)
        status?. let { parcel.writeInt(it) }
        parcel.writeString(eid)
        parcel.writeInt(imageSwitch)
        parcel.writeString(netAccessLicCode)
        parcel.writeString(deviceType)
        parcel.writeInt(renewable?.let { 1 } ?: 0)
        // The Boolean is stored as int 1 or 0 after its presence flag.
        renewable?. let { parcel.writeInt(if(it) 1 else 0) }
        parcel.writeInt(renewFailedOrder?.let { 1 } ?: 0)
        // The nested object writes its fields inline here, and CREATOR hands the parcel to
        // RenewFailedOrder.CREATOR at the same position.
        renewFailedOrder?. let { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<A4GServerInfo> {
        override fun createFromParcel(parcel: Parcel): A4GServerInfo {
            // Values are read in constructor order, matching writeToParcel exactly; a 0 presence
            // flag yields null.
            return A4GServerInfo(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() != 0) RenewFailedOrder.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<A4GServerInfo?> {
            return arrayOfNulls(size)
        }
    }
}
