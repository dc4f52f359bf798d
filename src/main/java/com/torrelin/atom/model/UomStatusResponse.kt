/*
 * Decodes a parcelable UOM status reply into yes-or-no checks on its three integer codes.
 */
package com.torrelin.atom.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UomStatusResponse(
    val flightSN: String,
    //设备注册状态：0：已进行设备注册
    var registrationStatus: Int,
    //uom激活状态：1：已激活
    var activateStatus: Int,
    //设备激活状态：1：未激活 2：激活
    var status: Int
) : Parcelable {

    fun isFlightActivate() = status == 2

    /**
     * A status other than 1 or 2 makes both checks false.
     */
    fun isFlightNotActivate() = status == 1

    //uom的激活状态
    fun isUomActive() = activateStatus == 1

    fun isUomRegistered() = registrationStatus ==0

    /**
     * This makes isUomRegistered and isUomActive both false and leaves status unchanged.
     */
    fun setUnregister() {
        registrationStatus = 3
        activateStatus = 2
    }

}
