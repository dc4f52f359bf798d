/*
 * Carries tip display timing and two tip lists, made Parcelable so Android can pass them between
 * components.
 */
package com.torrelin.atom.model

import android.os.Parcel
import android.os.Parcelable

data class FlyTipsResponseData constructor(

    var showDuration: Int = 0,
    var showInterval: Int = 0,
    val flyPageTips: List<String>?,
    val firmUpgradePageTips: List<String>?

): Parcelable{
    /**
     * Must read in writeToParcel's order: two ints, then two string lists. A null list is written
     * as a null marker and read back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(showDuration)
        parcel.writeInt(showInterval)
        parcel.writeStringList(flyPageTips)
        parcel.writeStringList(firmUpgradePageTips)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the Parcelable framework can find it. newArray returns an
     * array of the requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<FlyTipsResponseData> {
        override fun createFromParcel(parcel: Parcel): FlyTipsResponseData {
            return FlyTipsResponseData(parcel)
        }

        override fun newArray(size: Int): Array<FlyTipsResponseData?> {
            return arrayOfNulls(size)
        }
    }
}
