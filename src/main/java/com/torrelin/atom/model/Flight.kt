/*
 * Holds one aircraft record: serial, product, status code, user binding, flight totals and
 * care-plan details. Status checks and binding checks read the integer fields directly, and
 * realActiveTime and account pick one of two fields. update() overwrites identity fields from its
 * arguments but takes flight totals from ParamHolder's current flight record.
 */
package com.torrelin.atom.model

import android.text.TextUtils
import com.lorrovia.common.model.CareInfo
import com.lorrovia.common.model.CareReplaceInfo
import com.torrelin.atom.utils.LoginUtil
import unnamed.ParamHolder

class Flight(

    var flightSN: String = "",

    var flightProduct: String = "",

    var status: Int = -1,

    var userId: Long = 0,

    var activateTime: Long = 0,

    var flySeconds: Long = 0,

    var flyMetre: Long = 0,

    var careInfo: CareInfo? = null,

    var bindUserId: Long = 0,

    var bindTime: Long = 0,

    var bindUserMail: String? = null,

    var bindPhoneNumber: String? = null,

    var restartBuyTime: Long = 0,

    var used: Int = 0,

    var buyCareSwitch: Int = 0,

    var currentTime: Long = 0,

    var schoolName: String = "",

    var pendingCare: CareInfo? = null,

    var historyCareList: List<CareInfo>? = null,

    var renewEndMinutes: Int? = null,

    var processingReplaceInfo: CareReplaceInfo? = null,

    var toWrittenCare: CareInfo? = null,

    var careTimeLimit: Int = 72
) {

    /**
     * Falls back to the phone number when the mail is null or empty, so it is null only when the
     * mail is empty and the phone number is null.
     */
    val account: String?
        get() = if (TextUtils.isEmpty(bindUserMail)) {
            bindPhoneNumber
        } else {
            bindUserMail
        }

    /**
     * bindUserId cases: 1 passes both hasBelongs and hasBindUser because 1 > 0; -1 passes only
     * hasNoBelongs; the default 0 passes none of the three.
     */
    fun hasBelongs(): Boolean {
        return bindUserId == 1L
    }

    fun hasBindUser(): Boolean {
        return bindUserId > 0
    }

    fun hasNoBelongs(): Boolean {
        return bindUserId == -1L
    }

    fun isActive(): Boolean {
        return status == 2
    }

    /**
     * Compares against the id LoginUtil currently reports, so the result changes when the
     * logged-in user changes.
     */
    fun isBindUser(): Boolean {
        return bindUserId == LoginUtil.getUserId()
    }

    val isDamage: Boolean
        get() = status == 5

    fun isLost(): Boolean {
        return status == 4
    }

    val isNotActive: Boolean
        get() = status == 1

    /**
     * A nonzero restartBuyTime wins: restartBuyTime 500 with activateTime 100 gives 500, and
     * restartBuyTime 0 gives activateTime.
     */
    val realActiveTime: Long
        get() {
            return if (restartBuyTime != 0L) {
                restartBuyTime
            } else {
                activateTime
            }
        }

    /**
     * Leaves out flightProduct, currentTime, historyCareList, processingReplaceInfo and
     * careTimeLimit.
     */
    override fun toString(): String {
        return "Flight(flightSN='$flightSN', schoolName='$schoolName', status=$status, userId=$userId, activateTime=$activateTime, flySeconds=$flySeconds, flyMetre=$flyMetre, careInfo=$careInfo, bindUserId=$bindUserId, bindTime=$bindTime, bindUserMail=$bindUserMail, bindPhoneNumber=$bindPhoneNumber, restartBuyTime=$restartBuyTime, used=$used, buyCareSwitch=$buyCareSwitch, pendingCare=$pendingCare, renewEndMinutes=$renewEndMinutes, toWrittenCare=$toWrittenCare)"
    }

    /**
     * flightName is stored in schoolName, and flight totals come from ParamHolder rather than the
     * arguments. Fields not assigned here keep their values.
     */
    fun update(
        flightSN: String,
        flightName: String,
        status: Int,
        activateTime: Long,
        bindUserId: Long,
        careInfo: CareInfo?
    ) {
        this.flightSN = flightSN
        this.schoolName = flightName
        this.status = status
        this.activateTime = activateTime
        // A missing flight record or a null total leaves the value at 0.
        this.flySeconds = ParamHolder.instance().flightRecord()?.totalFlightDuration?.toLong() ?: 0L
        this.flyMetre = ParamHolder.instance().flightRecord()?.totalMileageFlown?.toLong() ?: 0L
        this.bindUserId = bindUserId
        this.careInfo = careInfo
    }
}
