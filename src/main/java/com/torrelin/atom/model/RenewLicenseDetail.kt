/*
 * Carries a module license's renewal details, including prices, periods and an optional failed
 * order, across Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must handle the same fields in the same order. Each nullable number or nested object is preceded
 * by an int flag, where 0 means null and 1 means a value follows. Strings are written as they are,
 * because writeString and readString already carry null.
 */
package com.torrelin.atom.model

import android.os.Parcel
import android.os.Parcelable

data class RenewLicenseDetail(
    var moduleSN: String? = null,
    var activationTime: Long? = null,
    var startTime: Long? = null,
    var expireTime: Long? = null,
    var status: Int? = null,
    var goodsId: String? = null,
    var goodsName: String? = null,
    var goodsType: String? = null,
    var amount: String? = null,
    var symbol: String? = null,
    var countryCode: String? = null,
    var duration: Int? = null,
    var startTimeAfterBuy: Long? = null,
    var expireTimeAfterBuy: Long? = null,
    var renewFailedOrder: RenewFailedOrder? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RenewLicenseDetail> {
            override fun createFromParcel(parcel: Parcel): RenewLicenseDetail {
                return RenewLicenseDetail(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() != 0) RenewFailedOrder.CREATOR.createFromParcel(parcel) else null,
                )
            }

            override fun newArray(size: Int): Array<RenewLicenseDetail?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Any field added here must also be read at the same position in createFromParcel, or every
     * later read shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(moduleSN)
        if (activationTime == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // The !! is needed because Kotlin cannot smart-cast a mutable var property after the
            // null check.
            parcel.writeLong(activationTime!!)
        }

        if (startTime == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(startTime!!)
        }

        if (expireTime == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(expireTime!!)
        }
        if (status == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(status!!)
        }
        parcel.writeString(goodsId)
        parcel.writeString(goodsName)
        parcel.writeString(goodsType)
        parcel.writeString(amount)
        parcel.writeString(symbol)
        parcel.writeString(countryCode)
        if (duration == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(duration!!)
        }
        if (startTimeAfterBuy == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(startTimeAfterBuy!!)
        }
        if (expireTimeAfterBuy == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(expireTimeAfterBuy!!)
        }
        if (renewFailedOrder == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // The nested object writes its own fields into this parcel right after the flag.
            renewFailedOrder!!.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returns 0, so the contents declare no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
