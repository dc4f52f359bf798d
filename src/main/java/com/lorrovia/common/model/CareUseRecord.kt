/*
 * Holds a fault type and use time; isLost checks for FLY_AWAY, null-safely.
 */
package com.lorrovia.common.model

class CareUseRecord {

    var faultType: String? = null
    var useTime: Long = 0

    fun isLost(): Boolean {
        return "FLY_AWAY" == faultType //飞丢
    }
}
