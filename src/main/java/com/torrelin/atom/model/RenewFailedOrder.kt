/*
 * Holds an order id and two optional status codes, and moves them into and out of an Android
 * Parcel by hand. writeToParcel and createFromParcel must keep the same order: the id, then each
 * status as a presence flag followed by its value when present.
 */
package com.torrelin.atom.model

import android.os.Parcel
import android.os.Parcelable

data class RenewFailedOrder(
    var orderId: String = "",
    var orderStatus: Int? = null,
    var renewStatus: Int? = null

) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        // A null status is written as the flag 0 alone, while a status of 5 is written as 1 then
        // 5.
        if (orderStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(orderStatus!!)
        }
        if (renewStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(renewStatus!!)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RenewFailedOrder> {
        override fun createFromParcel(parcel: Parcel): RenewFailedOrder {
            val orderId = parcel.readString()
            val orderStatusInt = parcel.readInt()

            // The value is read only after a non-zero flag, so a null status leaves the next read
            // on the renew flag.
            val orderStatus = if (orderStatusInt == 0) null else parcel.readInt()
            val renewStatusInt = parcel.readInt()
            val renewStatus = if (renewStatusInt == 0) null else parcel.readInt()
            return RenewFailedOrder(orderId!!, orderStatus, renewStatus)
        }

        override fun newArray(size: Int): Array<RenewFailedOrder?> {
            return arrayOfNulls(size)
        }
    }
}
