/*
 * Holds a cache-clear report (operator id, clear time, clear type, device model) that can pass
 * between Android components as a Parcelable. The parcel constructor reads the fields in the same
 * order that writeToParcel writes them. CREATOR builds each instance through that constructor.
 */
package com.torrelin.atom.model

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

data class ReportClearCacheRequest(
    var operatorId: Long? = null,  //用户id
    var clearTime: Long = 0,  //缓存清理时间
    var clearType: Int = 0,  //清理类型
    var phoneType: String? = Build.MODEL //设备手机型号
) : Parcelable {
    /**
     * Reads must match the write order in writeToParcel, because changing the order on either side
     * shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue is used here instead of writeLong so that a null operatorId survives the
        // round trip.
        parcel.writeValue(operatorId)
        parcel.writeLong(clearTime)
        parcel.writeInt(clearType)
        parcel.writeString(phoneType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportClearCacheRequest> {
        override fun createFromParcel(parcel: Parcel): ReportClearCacheRequest {
            return ReportClearCacheRequest(parcel)
        }

        override fun newArray(size: Int): Array<ReportClearCacheRequest?> {
            return arrayOfNulls(size)
        }
    }

}
