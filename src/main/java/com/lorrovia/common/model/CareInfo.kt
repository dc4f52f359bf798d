/*
 * Holds one care plan's counts, its validity window as epoch-millisecond start and end times, and
 * the replacement and use records linked to it, and implements Serializable. isCareSame turns the
 * two timestamps into calendar dates and checks them against the dates carried by an event object.
 * toString leaves out the replacement, first-id and flag fields.
 */
package com.lorrovia.common.model

import java.io.Serializable
import java.util.Calendar

import unnamed.SessionFailedEvent

class CareInfo(
    val id: String = "",
    val userId: Long = 0,
    val flightProduct: String = "",
    var flightSN: String? = null,
    var rcSN: String? = null,
    val times: Int = 0,
    val remainTimes: Int = 0,
    val startTime: Long = 0,
    val endTime: Long = 0,
    val duration: Int = 0,

    var useRecords: Array<CareUseRecord>? = null,
    var written: Int = 0,
    var processingReplaceInfo: CareReplaceInfo? = null,
    var firstId: String = "",
    var careReplace: CareUseRecord? = null,
    var isCareReplace: Boolean = false,
    var isPendCare: Boolean = false,
    var isHistoryCare: Boolean = false,
) : Serializable {

    // Compares the start and end dates (year, month, day) with those reported by the aircraft.
    fun isCareSame(flightCare: SessionFailedEvent?): Boolean {
        // A null event, or one whose isValid() is false, never matches.
        if (flightCare != null && flightCare.isValid()) {
            // Calendar.getInstance uses the device's default time zone, so one timestamp can give
            // different dates on different devices.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = startTime
            val yearS = calendar[Calendar.YEAR]
            // Calendar.MONTH is zero-based (January = 0), so a March time gives 2 + 1 = 3.
            val monthS = calendar[Calendar.MONTH] + 1
            val dayS = calendar[Calendar.DAY_OF_MONTH]
            // Reuses the same Calendar; the start fields are already held in locals.
            calendar.timeInMillis = endTime
            val yearE = calendar[Calendar.YEAR]
            val monthE = calendar[Calendar.MONTH] + 1
            val dayE = calendar[Calendar.DAY_OF_MONTH]
            // All six values must match, and time of day is ignored: 09:00 and 23:59 on one day
            // count as equal.
            if (yearS == flightCare.startYear() && monthS == flightCare.startMonth() && dayS == flightCare.startDay()
                && yearE == flightCare.endYear() && monthE == flightCare.endMonth() && dayE == flightCare.endDay()
            ) {
                return true
            }
        }
        return false
    }

    /**
     * useRecords?.contentToString() lists the array's elements, and prints null when useRecords is
     * null.
     */
    override fun toString(): String {
        return "CareInfo(id='$id', userId=$userId, flightProduct='$flightProduct', flightSN='$flightSN', rcSN=$rcSN, times=$times, remainTimes=$remainTimes, startTime=$startTime, endTime=$endTime, duration=$duration, useRecords=${useRecords?.contentToString()}, written=$written)"
    }

}
